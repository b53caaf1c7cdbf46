/*
 * Keeps the point where a press goes down, and on click animates a circle from it over 200 ms,
 * drawn after the children so it covers them. When the animation ends the circle is cleared and
 * the listener is told. The constructor sets the view's own click listener, so a later
 * setOnClickListener call would replace the ripple.
 */
package com.battery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame around a list row or tile: a tap spreads a circle from the touch point over it, and the
 * listener hears of the tap when the circle has filled the frame.
 */
public class RippleView extends FrameLayout {

    private static final int DURATION = 200;

    public interface OnRippleCompleteListener {
        void onRippleComplete(RippleView rippleView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private float centerX;
    private float centerY;
    private float fraction;
    private ValueAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x33000000);
        super.setOnClickListener(v -> startRipple());
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept; it becomes the circle's centre when a click follows.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void startRipple() {
        // A tap while a ripple runs is ignored, so the listener hears once per finished ripple.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // 0,0 means no touch point was kept, as for a click not made by touch, so the ripple
        // starts from the middle; a touch exactly at the top-left corner is handled the same way.
        if (centerX == 0 && centerY == 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            fraction = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Clearing the centre lets the next click that comes without a touch start from
                // the middle again.
                fraction = 0f;
                centerX = centerY = 0;
                invalidate();
                if (listener != null) {
                    listener.onRippleComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (fraction > 0f) {
            // The diagonal is the farthest any point can be from another inside the view, so at
            // fraction 1 the circle covers it from any start; e.g. 300x400 gives a final radius of
            // 500.
            float radius = (float) Math.hypot(getWidth(), getHeight()) * fraction;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
