package com.android.customization.picker.iconpack;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's iconpack section (its layout's top element). */
public class IconPackSectionView extends SectionView {
    public IconPackSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
