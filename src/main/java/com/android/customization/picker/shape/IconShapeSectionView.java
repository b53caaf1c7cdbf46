package com.android.customization.picker.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's shape section (its layout's top element). */
public class IconShapeSectionView extends SectionView {
    public IconShapeSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
