package com.android.customization.picker.decorator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.wallpaper.picker.SectionView;

/** The root view of the picker's decoration section (its layout's top element). */
public class DecoratorSectionView extends SectionView {
    public DecoratorSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
