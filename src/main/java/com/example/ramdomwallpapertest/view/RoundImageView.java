/*
 * Clips an image view to a rounded rectangle, using an outline whose corner radius comes from a
 * styled attribute or from setRadius.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import app.palette.StyleableIds;

public class RoundImageView extends AppCompatImageView {
    private float radius ;
    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void setRadius(int radius) {
        // The outline provider reads radius on every call, so invalidating the outline is enough
        // to apply the new value.
        this.radius = radius;
        invalidateOutline();
    }

    public RoundImageView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ROUND_IMAGE_VIEW);
        radius = a.getDimension(StyleableIds.ROUND_IMAGE_VIEW_RADIUS, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is anchored at the top-left. Its width is the measured width minus
                // horizontal padding and its height is the full measured height.
                outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth() - view.getPaddingRight()
                        - view.getPaddingLeft(), view.getMeasuredHeight()), radius);
            }
        });
        setClipToOutline(true);
    }
}
