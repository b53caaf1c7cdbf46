package com.android.customization.picker.mask;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's mask section (its layout's top element). */
public class IconMaskSectionView extends SectionView {
    public IconMaskSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
