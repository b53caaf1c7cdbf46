package com.android.customization.picker.iconback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's iconback section (its layout's top element). */
public class IconBackSectionView extends SectionView {
    public IconBackSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
