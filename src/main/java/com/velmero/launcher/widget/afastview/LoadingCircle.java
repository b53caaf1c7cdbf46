/*
 * Draws a circular loading gauge made of a disc or bitmap background, a light track, a colored
 * progress arc of currentValue degrees from the top, and a percentage. startAnimation runs the
 * animator up to sweepAngle at a fixed rate of 3000 ms per full turn, with 180 degrees as the
 * default target. Each frame stores the value and redraws, and the update listener cancels the
 * animator at the target. setCurrentSweepAngle only reshapes the path, which always passes through
 * 0, and the geometry comes from onSizeChanged.
 */
package com.velmero.launcher.widget.afastview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

public class LoadingCircle extends View {
    private Paint paint;
    private Context context;
    private float currentValue = 0;
    private float oldSweepAngle = 0;
    private float sweepAngle = 0;
    private float strokeWidth = 10;
    private float centerX;
    private float centerY;  //圆心坐标
    private float textHalfWidth = 0; //字体宽度一半
    /**
     * Set from a dimension in initPaint, scaled by 1.1 when bold and then halved; onDraw uses the
     * halved value to offset the text baseline.
     */
    private float textSize = 20;
    private RectF arcBounds;
    private float outerRadius;
    private float ringWidth = 3;
    private float innerRadius = 0;
    private ValueAnimator animator;
    private float arcRadius = 0;
    private Bitmap bitmap;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // In the large layout the stroke and ring widths come from separate dimensions; otherwise
        // both share one.
        if (FeatureFlags.useLargeLayout) {
            this.strokeWidth = (float) getResources().getDimension(R.dimen.n);
            this.ringWidth = (float) getResources().getDimension(R.dimen.l);
        } else {
            this.strokeWidth = this.ringWidth = (float) getResources().getDimension(R.dimen.m);
        }
        this.textSize = (float) getResources().getDimension(R.dimen.o);

        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.SANS_SERIF);
        if (FeatureFlags.useBoldTitle || FeatureFlags.useBoldSubtitle) {
            paint.setFakeBoldText(true);
            textSize *= 1.1f;
            paint.setTextSize(textSize);
        }
        textSize /= 2f;

        // The ofFloat(0, 180) path is used until setCurrentSweepAngle replaces it.
        animator = ValueAnimator.ofFloat(0, 180);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener( ) {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                setCurrentValue(currentValue);
                // Cancels when a frame lands exactly on sweepAngle, which the last frame of any
                // path ending there does.
                if (currentValue == sweepAngle)
                    animator.cancel();
            }
        });
        animator.setInterpolator(new LinearInterpolator());

        Resources resources = this.getResources();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.k4);
    }

    /**
     * Example: a sweepAngle of 180 gives (long) 180 * 3000 / 360 = 1500 ms, and a sweep of 0 or
     * less is first replaced by 180. Cancelling first makes the run restart from the beginning of
     * the current path.
     */
    public void startAnimation() {
        if (sweepAngle <= 0)
            sweepAngle = 180;
        animator.cancel();
        animator.setDuration((long) sweepAngle * 3000 / 360);
        animator.start();
    }

    public float getCurrentSweepAngle() {
        return sweepAngle;
    }
    public float getOldSweepAngle() {
        // Only setCurrentSweepAngle updates oldSweepAngle here, so it holds the value reached
        // before the last retarget; while it is 0, currentValue is returned.
        return oldSweepAngle == 0 ? currentValue : oldSweepAngle;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (FeatureFlags.useLargeLayout) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, null, canvas.getClipBounds(), paint);
        } else {
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }
        //画外圈
        paint.setColor(0XFFF3F3F3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        //画进度圈
        if (currentValue >= 280)
            paint.setColor(0XFFFF7366);
        else if (currentValue >= 180)
            paint.setColor(0XFFFBA400);
        else
            paint.setColor(0XFF00C176);

        canvas.drawArc(arcBounds, -90, currentValue, false, paint);
        //画内容
        paint.setStrokeWidth(0);
        // Uses the same truncating scale, so 180 degrees gives 1800 / 36 = 50 and "50%". The paint
        // color is still the arc color, so the text follows the arc's color thresholds.
        String centerText = ((int) currentValue * 10 / 36) + "%";
        textHalfWidth = paint.measureText(centerText) / 2;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The baseline sits below centerY by the halved text size minus half of the R.dimen.o0
        // pixel offset, with that half taken by integer division.
        canvas.drawText(centerText, centerX - textHalfWidth, centerY + textSize - context.getResources().getDimensionPixelOffset(R.dimen.o0) / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius subtracts only the left padding from integer halves of w and h.
        this.outerRadius = Math.min(w / 2, h / 2) - getPaddingLeft();// 获取外圆半径
        this.innerRadius = this.outerRadius * 0.9f;
        this.arcRadius = this.innerRadius - ringWidth - strokeWidth;
        this.centerX = getMeasuredWidth() / 2;// 获取圆心的x坐标
        this.centerY = getMeasuredHeight() / 2;// 获取圆心的y坐标
        //注意这里设置画弧时的RectF时，strokeWidth取半
        arcBounds = new RectF();
        // Each edge is inset by padding and half of both ringWidth and strokeWidth so the centered
        // stroke stays inside the view.
        arcBounds.left = getPaddingLeft() + this.ringWidth / 2 + this.strokeWidth / 2; // 左上角x
        arcBounds.top = getPaddingTop() + this.ringWidth / 2 + this.strokeWidth / 2; // 左上角y
        arcBounds.right = w - getPaddingRight() - this.ringWidth / 2 - this.strokeWidth / 2; // 右下角x
        arcBounds.bottom = h - getPaddingBottom() - this.ringWidth / 2 - this.strokeWidth / 2; // 右下角y
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The path always runs from the last reached value down to 0 and back up to the target, so
     * even a first call from 0 opens with a zero-length segment. This only configures the path;
     * startAnimation runs it.
     */
    public void setCurrentSweepAngle(float currentSweepAngle) {
        oldSweepAngle = currentValue;
        sweepAngle = currentSweepAngle;
        animator.setFloatValues(oldSweepAngle, 0, sweepAngle);
    }


    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    /**
     * Adds the listener alongside the update listener; null is ignored.
     */
    public void setListener(Animator.AnimatorListener listener){
        if(listener != null){
            animator.addListener(listener);
        }
    }
}
