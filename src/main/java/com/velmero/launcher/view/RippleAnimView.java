/*
 * Draws a repeating ripple: a filled circle that grows from the center while fading out, plus a
 * second circle trailing it at a fixed gap. Two infinite linear animators with equal duration
 * drive it, one for radius and one for alpha. Only the alpha listener invalidates, so both values
 * are drawn together once per alpha frame. Animation starts on the first measure with a nonzero
 * size; stopAnimations cancels the animators and detaches their listeners, and resumeAnimations
 * rebuilds or restarts them.
 */
package com.velmero.launcher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.velmero.launcher.FeatureFlags;

public class RippleAnimView extends View {

    private float radius;
    private int alpha;
    /**
     * Peak alpha on the 0 to 255 scale for both circles; the alpha animator runs from this down to
     * 0.
     */
    private final int maxAlpha = 42;

    private float centerX;
    private float centerY;
    private float maxRadius;
    private int innerColor = 0xff65a7f0;
    private int outerColor = 0xff5a97d6;

    private Paint innerPaint;
    private Paint outerPaint;

    private ValueAnimator radiusAnimator;
    private ValueAnimator alphaAnimator;

    private final int initialOffset = 0;

    private boolean running;

    /**
     * Gap in pixels between the inner and outer circles; it is also added to half the width to get
     * maxRadius.
     */
    private float spread = 100f;
    private int width;
    private int height;
    private int duration = 1500;

    public RippleAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        innerPaint.setAlpha(maxAlpha);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(outerColor);
        outerPaint.setAlpha(maxAlpha);
    }

    private void startAnimations() {
        // Clears any earlier pair first, so repeated starts never leave two sets of animators
        // running.
        stopAnimations();

        // Example: a view 200 pixels wide gives maxRadius 100 + 100 = 200, so the radius climbs
        // from 0 to 200 over 1500 ms, then repeats.
        radiusAnimator = ValueAnimator.ofInt(initialOffset, (int) maxRadius);
        radiusAnimator.setDuration(duration);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // No invalidate here: the alpha listener redraws, and the two animators share a
                // duration and start together.
                radius = (int) valueAnimator.getAnimatedValue();
            }
        });

        alphaAnimator = ValueAnimator.ofInt(maxAlpha, 0);
        alphaAnimator.setDuration(duration);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                alpha = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        alphaAnimator.start();
        radiusAnimator.start();
        running = true;

    }

    public void stopAnimations() {
        // Nothing to stop before the first measure has created the animators.
        if (alphaAnimator == null || radiusAnimator == null)
            return;
        alphaAnimator.cancel();
        radiusAnimator.cancel();
        alphaAnimator.removeAllUpdateListeners();
        radiusAnimator.removeAllUpdateListeners();
        running = false;
    }

    public void resumeAnimations() {
        if (running) return;
        if (alphaAnimator == null || radiusAnimator == null)
            return;
        // Stopping cancels both animators and removes their listeners, so when neither is started
        // the pair is rebuilt with fresh listeners rather than restarted.
        if (!alphaAnimator.isStarted() && !radiusAnimator.isStarted()) {
            startAnimations();
            return;
        }
        if (!alphaAnimator.isStarted())
            alphaAnimator.start();
        else
            if (FeatureFlags.CAN_RESUME_ANIMATORS)
            alphaAnimator.resume();
            else {
                alphaAnimator.cancel();
                alphaAnimator.start();
            }

        if (!radiusAnimator.isStarted())
            radiusAnimator.start();
        else
            if (FeatureFlags.CAN_RESUME_ANIMATORS)
            alphaAnimator.resume();
            else {
                alphaAnimator.cancel();
                alphaAnimator.start();
            }
        running = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        innerPaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius, innerPaint);
        // The outer circle appears only once the radius exceeds spread, so its radius is never
        // negative; at radius 150 it is drawn at 50.
        if (radius > spread) {
            outerPaint.setAlpha(alpha);
            canvas.drawCircle(centerX, centerY, radius - spread, outerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure with a nonzero size sets the center and starts the animation;
        // later size changes keep those first values.
        if (width == 0 || height == 0) {

            width = getMeasuredWidth();
            height = getMeasuredHeight();
            centerX = width / 2f;
            centerY = height / 2f;
            maxRadius = width / 2f + spread;
            startAnimations();

            new StringBuilder().append("onMeasure: w=").append(width);
            new StringBuilder().append("onMeasure: H=").append(height);
        }

    }

}
