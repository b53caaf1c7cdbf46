/*
 * Draws a circular gauge made of a white disc or a stretched bitmap, a light full ring, a progress
 * arc of currentValue degrees starting at the top, and a percentage in the center. A ValueAnimator
 * drives currentValue through setCurrentValue, which redraws the view. setCurrentSweepAngle sets
 * the animation path toward a target angle, and the update listener cancels the animator once that
 * angle is reached. Both cancel and end record the reached value in oldSweepAngle for the next
 * path. arcBounds and the circle geometry are created in onSizeChanged.
 */
package com.velmero.launcher.widget.afastview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

public class ClearAdCircle extends View {
    private Paint paint;
    private Context context;
    private float currentValue = 0;
    private float oldSweepAngle = 0;
    private float sweepAngle = 0;
    private float strokeWidth = 20;
    private float centerX;
    private float centerY;  //圆心坐标
    private float textHalfWidth = 0; //字体宽度一半
    private float textSize = 70;
    private int centerTextColor = 0XFF757575;
    /**
     * Center text size in pixels, read from the styled attribute with a default of 25 and applied
     * to the paint on every draw.
     */
    private int textSizeAttr = 20;
    private RectF arcBounds;
    private float outerRadius;
    private float ringWidth = 0;
    private float innerRadius = 0;
    private ValueAnimator animator;
    private float arcRadius = 0;
    private float paddingOffset = 0;
    private Bitmap bitmap;
    Rect textBounds = new Rect();

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.context = context;
        //自定义样式属性，这些属性都是在attrs.xml中的styleable中声明了的
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Z);
        textSizeAttr = attributes.getDimensionPixelSize(R.styleable.Z_a0, 25);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // In the large layout the arc stroke and the ring inset come from separate dimensions;
        // otherwise both use one dimension.
        if (FeatureFlags.useLargeLayout) {
            strokeWidth = getResources().getDimension(R.dimen.n);
            ringWidth = (float) getResources().getDimension(R.dimen.l);
        } else {
            strokeWidth = ringWidth = (float) getResources().getDimension(R.dimen.m);
        }
        textSize = getResources().getDimension(R.dimen.o);

        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.SANS_SERIF);
        if (FeatureFlags.useBoldTitle || FeatureFlags.useBoldSubtitle) {
            paint.setFakeBoldText(true);
            textSize *= 1.1f;
            paint.setTextSize(textSize);
        }
        // The size is halved after any bold scaling; onDraw sets the paint size from textSizeAttr
        // instead.
        textSize /= 2f;

        animator = ValueAnimator.ofFloat(0, 270);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                setCurrentValue(currentValue);
                // Exact float comparison: the final frame of a path that ends at sweepAngle
                // delivers that value, so the animator is cancelled at the target.
                if (currentValue == sweepAngle)
                    animator.cancel();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Both callbacks store the reached angle so the next setCurrentSweepAngle starts
                // its path from it.
                oldSweepAngle = currentValue;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                oldSweepAngle = currentValue;
            }
        });
        animator.setInterpolator(new LinearInterpolator());

        Resources resources = this.getResources();
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.k4);
    }

    public float getCurrentSweepAngle() {
        return sweepAngle;
    }
    public float getOldSweepAngle() {
        // Falls back to currentValue while no angle has been recorded.
        return oldSweepAngle == 0 ? currentValue : oldSweepAngle;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (FeatureFlags.useLargeLayout) {
            // The filter turns on antialiasing and bitmap filtering for the background bitmap,
            // which is stretched across the clip bounds.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, null, canvas.getClipBounds(), paint);
        } else {
            canvas.drawCircle(centerX, centerY, innerRadius, paint);
        }
        //画外圈
        paint.setColor(0XFFF3F3F3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The full track is drawn first so that the progress arc paints over it; the arc's color
        // changes at 180 and 280 degrees.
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
        paint.setColor(centerTextColor);
        // The percentage truncates currentValue and then scales 360 degrees to 100, so 270 gives
        // 2700 / 36 = 75 and "75%", and 100 gives 27.
        paint.setStrokeWidth(0);
        paint.setTextSize(textSizeAttr);
        //文字画法居中，注意文字的实际高度取值
        String centerText = ((int) currentValue * 10 / 36) + "%";
        //获得字体的宽度，计算时使用
        textHalfWidth = paint.measureText(centerText) / 2;
        // Bounds are measured without the last character, the percent sign. Half their height is
        // added to centerY to place the baseline near the vertical center.
        paint.getTextBounds(centerText, 0, centerText.length() - 1, textBounds);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(centerText, centerX - textHalfWidth, centerY + textBounds.height() / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The halves use integer division. The inner disc radius is 90% of the outer radius left
        // after padding and paddingOffset.
        outerRadius = Math.min(w / 2, h / 2) - getPaddingLeft() - paddingOffset;// 获取外圆半径
        innerRadius = outerRadius * 0.9f;
        arcRadius = innerRadius - ringWidth - strokeWidth;
        centerX = getMeasuredWidth() / 2;// 获取圆心的x坐标
        centerY = getMeasuredHeight() / 2;// 获取圆心的y坐标
        //注意这里设置画弧时的RectF时，strokeWidth取半
        arcBounds = new RectF();
        // Each edge is inset by padding, paddingOffset and half of both ringWidth and strokeWidth,
        // because a stroke is centered on its path. With a width of 200, no padding and both
        // widths 10, the arc spans x from 10 to 190.
        arcBounds.left = getPaddingLeft() + paddingOffset + ringWidth / 2 + strokeWidth / 2; // 左上角x
        arcBounds.top = getPaddingTop() + paddingOffset + ringWidth / 2 + strokeWidth / 2; // 左上角y
        arcBounds.right = w - getPaddingRight() - paddingOffset - ringWidth / 2 - strokeWidth / 2; // 右下角x
        arcBounds.bottom = h - getPaddingBottom() - paddingOffset - ringWidth / 2 - strokeWidth / 2; // 右下角y
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setCenterTextColor(int color){
        centerTextColor = color;
    }

    /**
     * Sets the path from the last reached value. Starting from 0 it grows straight to the target,
     * a zero target shrinks straight to 0, and otherwise it drains to 0 and refills, so a move
     * from 120 to 200 animates 120 to 0 to 200. This only configures the animator and does not
     * start it.
     */
    public void setCurrentSweepAngle(float currentSweepAngle) {
        oldSweepAngle = currentValue;
        sweepAngle = currentSweepAngle;
        if (oldSweepAngle == 0)
            animator.setFloatValues(0, sweepAngle);
        else if (sweepAngle == 0)
            animator.setFloatValues(oldSweepAngle, 0);
        else
            animator.setFloatValues(oldSweepAngle, 0, sweepAngle);
    }


    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    /**
     * Adds the listener alongside the internal one; null is ignored.
     */
    public void setListener(Animator.AnimatorListener listener){
        if(listener != null){
            animator.addListener(listener);
        }
    }
}
