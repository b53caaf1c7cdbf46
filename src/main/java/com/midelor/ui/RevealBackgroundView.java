/*
 * Draws a filled shape behind its children to animate a circular reveal or hide. startFromLocation
 * and startFromLocationWithWH build three ObjectAnimators and return them without starting them.
 * Together they grow the circle from an initial radius to half the view diagonal while moving its
 * center from a given point to the view center. hideFromLocation builds the same path in reverse
 * toward a point. The animators reach setCurrentRadius, setCenterX and setCenterY by property
 * name, and only the radius setter invalidates, so each radius step triggers the redraw.
 * setToFinishedFrame switches onDraw to filling the whole padded area.
 */
package com.midelor.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.midelor.util.LogDecelerateInterpolator;

public class RevealBackgroundView extends FrameLayout {

  /**
   * Background view has not started expanding
   */
  public static final int STATE_NOT_STARTED = 0;
  /**
   * Background view has started to expand, but its duration {@link #FILL_TIME} has not elapsed yet
   */
  public static final int STATE_FILL_STARTED = 1;
  /**
   * Background view has finished expanding, duration {@link #FILL_TIME} has elapsed
   */
  public static final int STATE_FINISHED = 2;

  /**
   * Shared by all three animators of every reveal and hide.
   */
  private static final LogDecelerateInterpolator INTERPOLATOR =
      new LogDecelerateInterpolator(100, 0);

  public interface OnStateChangeListener {

    void onStateChanged(int state);
  }

  /**
   * Duration in milliseconds used for animators built after setDuration; animators already built
   * keep theirs.
   */
  private int FILL_TIME = 400;
  private int mDelayTime = 0;

  private Paint fillPaint;

  private int currentRadius;

  private int centerX;
  private int centerY;

  private OnStateChangeListener onStateChangeListener;
  private int state = STATE_NOT_STARTED;

  /**
   * Radius at which the circle stops being drawn; it starts at -1, which differs from the initial
   * radius 0, so the check in onDraw passes before any animation.
   */
  private int mEndRadius = -1;
  private Rect mRect = new Rect();
  private Rect mPaddingRect = new Rect();

  private Path mPath = new Path();
  private RectF rectF = new RectF();

  ObjectAnimator revealAnimator;
  ObjectAnimator centerXAnimator;
  ObjectAnimator centerYAnimator;

  Canvas mCanvas = null;
  Bitmap mBitmap = null;

  public RevealBackgroundView(Context context) {
    super(context);
    init();
  }

  public RevealBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RevealBackgroundView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public RevealBackgroundView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init();
  }

  private void changeState(int state) {
    // Repeated states are ignored, so the listener sees each change once even though the start
    // methods call this twice.
    if (this.state == state) {
      return;
    }

    this.state = state;
    if (onStateChangeListener != null) {
      onStateChangeListener.onStateChanged(state);
    }
  }

  private void init() {
    fillPaint = new Paint();
    fillPaint.setStyle(Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(Color.WHITE);
    // Lets onDraw run, since a FrameLayout otherwise skips its own drawing.
    setWillNotDraw(false);
  }

  /**
   * Starts hide animation toward given location.
   */
  public ValueAnimator[] hideFromLocation(int[] location, int startRadius) {
    changeState(STATE_FILL_STARTED);
    // Half the diagonal reaches every corner from the center: for 1080 by 1920 it is sqrt(291600 +
    // 921600), truncated to 1101.
    int finishRadius = (int) Math
        .sqrt(Math.pow(getWidth(), 2) / 4 + Math.pow(getHeight(), 2) / 4);
    // Drawing stops once the radius shrinks to startRadius.
    mEndRadius = startRadius;

    revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", finishRadius, startRadius)
        .setDuration(FILL_TIME);
    revealAnimator.setInterpolator(INTERPOLATOR);
    revealAnimator.setDuration(FILL_TIME);
    revealAnimator.setStartDelay(mDelayTime);
    // The center moves from the view center to the target point while the radius shrinks.
    centerXAnimator = ObjectAnimator
        .ofInt(this, "centerX", getWidth() / 2, location[0])
        .setDuration(FILL_TIME);
    centerXAnimator.setDuration(FILL_TIME);
    centerXAnimator.setInterpolator(INTERPOLATOR);
    centerXAnimator.setStartDelay(mDelayTime);
    centerYAnimator = ObjectAnimator
        .ofInt(this, "centerY", getHeight() / 2, location[1])
        .setDuration(FILL_TIME);
    centerYAnimator.setDuration(FILL_TIME);
    centerYAnimator.setInterpolator(INTERPOLATOR);
    centerYAnimator.setStartDelay(mDelayTime);
    return new ObjectAnimator[]{revealAnimator, centerXAnimator, centerYAnimator};
  }

  @Override
  protected void onDraw(Canvas canvas) {

    // The clip bounds read here are overwritten with the view's padded content area on the next
    // lines.
    canvas.getClipBounds(mRect);
    mRect.left = getPaddingLeft();
    mRect.right = getWidth() - getPaddingRight();
    mRect.top = getPaddingTop();
    mRect.bottom = getHeight() - getPaddingBottom();
    // Once finished, the whole padded area is filled. Otherwise a circle clipped to that area is
    // drawn only while currentRadius differs from mEndRadius, so at the final animated radius
    // nothing is painted until setToFinishedFrame.
    if (state == STATE_FINISHED) {
      // Default fill background view
      canvas.drawRect(mRect.left, mRect.top, mRect.right, mRect.bottom, fillPaint);
    } else if (mEndRadius > currentRadius || mEndRadius < currentRadius) {
      canvas.clipRect(mRect);
      canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);
    }

  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    // The null checks matter because the superclass constructor can set the background before this
    // class's field initializers have run.
    if (d != null && mRect != null && mPaddingRect != null) {
      mRect.set(d.getBounds());
      d.getPadding(mPaddingRect);
    }
    super.setBackgroundDrawable(d);
  }

  /**
   * No invalidate here: the moved center shows only when the radius setter redraws.
   */
  public void setCenterX(int centerX) {
    this.centerX = centerX;
  }

  public void setCenterY(int centerY) {
    this.centerY = centerY;
  }

  /**
   * Called by the radius animator through the "currentRadius" property name; invalidating here
   * schedules each frame.
   */
  public void setCurrentRadius(int radius) {
    currentRadius = radius;
    invalidate();
  }

  public void setDelay(int delay) {
    mDelayTime = delay;
  }

  public void setDuration(int duration) {
    FILL_TIME = duration;
  }

  public void setFillPaintAlpha(int alpha) {
    fillPaint.setAlpha(alpha);
  }

  public void setFillPaintColor(int color) {
    fillPaint.setColor(color);
  }

  public void setOnStateChangeListener(OnStateChangeListener listener) {
    onStateChangeListener = listener;
  }

  /**
   * Jumps straight to the full fill without any animation.
   */
  public void setToFinishedFrame() {
    changeState(STATE_FINISHED);
    invalidate();
  }

  /**
   * Starts reveal animation from given location.
   */
  public ValueAnimator[] startFromLocation(int[] location, int initialRadius) {
    // startFromLocationWithWH calls changeState again, and that second call is then a no-op.
    changeState(STATE_FILL_STARTED);

    int viewWidth = getWidth();
    int viewHeight = getHeight();

    return startFromLocationWithWH(location, initialRadius, viewWidth, viewHeight);
  }

  /**
   * Starts reveal animation from given location and view width and height.
   */
  public ObjectAnimator[] startFromLocationWithWH(int[] location, int initialRadius, int viewWidth,
      int viewHeight) {
    changeState(STATE_FILL_STARTED);

    // The target radius is half the diagonal of the given size, so a circle centered in the view
    // covers every corner.
    mEndRadius = (int) Math
        .sqrt(Math.pow(viewWidth, 2) / 4 + Math.pow(viewHeight, 2) / 4);
    revealAnimator = ObjectAnimator
        .ofInt(this, "currentRadius", initialRadius, mEndRadius)
        .setDuration(FILL_TIME);
    revealAnimator.setInterpolator(INTERPOLATOR);
    revealAnimator.setDuration(FILL_TIME);
    revealAnimator.setStartDelay(mDelayTime);

    // Setting the center now means the circle starts from the given point even before the center
    // animators first update it.
    centerX = location[0];
    centerY = location[1];
    centerXAnimator = ObjectAnimator
        .ofInt(this, "centerX", centerX, viewWidth / 2)
        .setDuration(FILL_TIME);
    centerXAnimator.setDuration(FILL_TIME);
    centerXAnimator.setInterpolator(INTERPOLATOR);
    centerXAnimator.setStartDelay(mDelayTime);

    centerYAnimator = ObjectAnimator
        .ofInt(this, "centerY", centerY, viewHeight / 2)
        .setDuration(FILL_TIME);
    centerYAnimator.setDuration(FILL_TIME);
    centerYAnimator.setInterpolator(INTERPOLATOR);
    centerYAnimator.setStartDelay(mDelayTime);

    return new ObjectAnimator[]{revealAnimator, centerXAnimator, centerYAnimator};
  }
}
