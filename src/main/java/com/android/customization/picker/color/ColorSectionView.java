package com.android.customization.picker.color;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's colour section (its layout's top element). */
public class ColorSectionView extends SectionView {
    public ColorSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
