/*
 * Paints a round button itself: onDraw fills the largest circle that fits the view with
 * circlePaint's colour, then lets ImageView draw the icon over it. setBackgroundColor and setStyle
 * recolour that circle, not the view's background. setRadius fixes the view at a square of twice
 * the radius when measuring, and setIconSize centres the icon with equal padding, which
 * onSizeChanged works out again once the real size is known.
 */
package com.material.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round action button: a filled circle of its background colour with an icon in the middle.
 * The drawer's floating menu, its header button and the floating sort spinner are made of these.
 */
public class FloatingActionButton extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;
    /**
     * Both stay -1 (unset) until their setters run; onMeasure and onSizeChanged only act on values
     * above 0.
     */
    private int iconSize = -1;
    private int radius = -1;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.TRANSPARENT);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        setFocusable(true);
        icon = getDrawable();
    }

    public Drawable getIcon() {
        return icon;
    }

    /** Shows the drawable as the button's icon; animated is accepted for the caller's choice. */
    public void setIconDrawable(Drawable drawable, boolean animated) {
        icon = drawable;
        setImageDrawable(drawable);
    }

    public void setIconSize(int size) {
        iconSize = size;
        // Before the first layout the width is 0, so size 24 gives (0 - 24) / 2 = -12, clamped to
        // 0, and onSizeChanged sets the real padding later; at 56 px wide it is (56 - 24) / 2 =
        // 16.
        int pad = Math.max(0, (Math.min(getWidth(), getHeight()) - size) / 2);
        setPadding(pad, pad, pad, pad);
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** Takes the fill colour (android:colorBackground) and elevation of the given style. */
    public void setStyle(int styleRes) {
        TypedArray a = getContext().obtainStyledAttributes(styleRes,
                new int[]{android.R.attr.colorBackground, android.R.attr.elevation});
        if (a.hasValue(0)) {
            setBackgroundColor(a.getColor(0, Color.TRANSPARENT));
        }
        if (a.hasValue(1)) {
            setElevation(a.getDimension(1, 0));
        }
        a.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the circle drawn in onDraw instead of setting a background drawable, so the
        // button stays round.
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (radius > 0) {
            // A radius of 28 gives an exact 56 x 56 whatever size the parent offered.
            int size = MeasureSpec.makeMeasureSpec(radius * 2, MeasureSpec.EXACTLY);
            super.onMeasure(size, size);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (iconSize > 0) {
            int pad = Math.max(0, (Math.min(w, h) - iconSize) / 2);
            setPadding(pad, pad, pad, pad);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
        super.onDraw(canvas);
    }
}
