/*
 * Base class for picker section layouts. Once inflated, on devices where BlurSupport reports
 * support, it gives itself a rounded background using the section corner radius. It also holds a
 * plain title string for subclasses and callers.
 */
package com.android.wallpaper.picker;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.res2.DimenIds;

import com.google.android.material.shape.MaterialShapeDrawable;

import blur.BlurSupport;

public abstract class SectionView extends LinearLayout {

    private String title;

    public SectionView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (BlurSupport.isSupported(getContext())) {
            MaterialShapeDrawable drawable = new MaterialShapeDrawable();
            drawable.setCornerSize(getResources().getDimension(DimenIds.sectionCornerRadius));
            // A fill color of -1 is 0xFFFFFFFF, which is opaque white.
            drawable.setFillColor(ColorStateList.valueOf(-1));
            setBackground(drawable);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewListener(ViewListener viewListener) {
    }

    public interface ViewListener {
    }
}
