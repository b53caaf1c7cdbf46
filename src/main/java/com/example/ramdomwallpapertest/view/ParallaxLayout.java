/*
 * Shifts each child of a frame layout in proportion to how far the device has rotated since the
 * rotation-vector sensor was registered, which gives a parallax effect. Sensor readings flow from
 * onSensorChanged into targetTranslations. updateChildTranslations then turns those angles into
 * per-child offsets, scaled by each child's ParallaxLayoutParams and eased toward the target.
 * Registration follows attachment, visibility, screen state and a per-frame pre-draw visibility
 * check. Unregistering clears the reference orientation and puts every child back at zero offset.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.palette.StyleableIds;

public class ParallaxLayout extends FrameLayout implements SensorEventListener,
        ViewTreeObserver.OnPreDrawListener
{
    private SensorManager            sensorManager;
    private Sensor                   sensor;
    /**
     * Reference orientation, captured by the first reading after registration. Angle changes are
     * measured against it, and null means the next reading becomes the new reference.
     */
    private float[]                  lastRotationMatrix;
    private Rect                     visibleRect;
    /**
     * Guards against registering or unregistering the listener twice.
     */
    private boolean                  sensorRegistered = false;
    /**
     * Read once in the constructor. It picks which rotation axes drive X and Y.
     */
    private boolean                  landscape        = false;
    /**
     * Angles in radians for X and Y, written by onSensorChanged and read by
     * updateChildTranslations.
     */
    private float[]                  targetTranslations = new float[2] ;
    /**
     * Time of the last applied update; zero means no update has run yet.
     */
    private long                     lastUpdateTime= 0 ;

    // 计算插值
    private static float lerp(float start, float end, float fraction) {
        // Moves a fraction of the way from start to end, e.g. lerp(0, 10, 0.3) = 3.
        return start * (1 - fraction) + end * fraction;
    }

    //注册打开传感器开关
    private void registerSensor() {
        // sensor is null when there is no SensorManager or no rotation-vector sensor, and the
        // layout then stays static.
        if (sensor != null && !sensorRegistered) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            sensorRegistered = true;
        }
    }
    //关闭传感器开关
    private void unregisterSensor() {
        if (sensor != null && sensorRegistered) {
            sensorManager.unregisterListener(this, sensor);
            sensorRegistered = false;
            // Dropping the reference makes the next registration recalibrate to the orientation at
            // that moment instead of jumping to an old delta.
            lastRotationMatrix = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
        }
    }
    //更新子视图偏移位置
    private void updateChildTranslations() {
        // The first call only stamps the clock, so it never applies offsets. Later calls act only
        // when more than 16 ms have passed since the last applied update.
        if(lastUpdateTime == 0){
            lastUpdateTime = System.currentTimeMillis();
        }
        if(System.currentTimeMillis() - lastUpdateTime > 16) {
            // Skips the work while the layout has no on-screen area; the timestamp still advances.
            if (getGlobalVisibleRect(visibleRect)) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child               = getChildAt(i);
                    // The cast holds for children added through addView, because checkLayoutParams
                    // makes it convert any other params through generateLayoutParams.
                    ParallaxLayoutParams lp  = (ParallaxLayoutParams) child.getLayoutParams();
                    // sin keeps the offset within plus or minus parallaxX pixels; e.g. parallaxX
                    // 40 and an angle of 0.5 rad give about 19.2 px.
                    float   targetTranslateX = (float) (lp.parallaxX * Math.sin(targetTranslations[0]));
                    StringBuilder tmpSb = new StringBuilder();
                    tmpSb.append("updateChildTranslate: ").append("layoutParams.targetTranslationX=")
                            .append(targetTranslateX).append(" ").append(targetTranslations[0]);
                    float targetTranslationY     = (float) (lp.parallaxY * Math.sin(targetTranslations[1]));
                    // Eases 30% of the way toward the target on each update. From 0 toward 19.2
                    // that is about 5.8 px, so motion settles over several sensor events.
                    float smoothedTranslationX   = lerp(child.getTranslationX(), targetTranslateX,
                            0.3f);
                    float smoothedTranslationY   = lerp(child.getTranslationY(), targetTranslationY,
                            0.3f);
                    // Changes under 0.1 px are skipped so tiny differences do not set the
                    // translation again.
                    if (Math.abs(smoothedTranslationX - child.getTranslationX()) > 0.1f ||
                            Math.abs(smoothedTranslationY - child.getTranslationY()) > 0.1f) {
                        child.setTranslationX(smoothedTranslationX);
                        child.setTranslationY(smoothedTranslationY);
                    }

                }
            }
            lastUpdateTime =System.currentTimeMillis();
        }
    }




    public ParallaxLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxLayout(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // getSystemService may return null, hence the check before asking for the sensor.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor =
                    sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR); // 获取旋转矢量传感器
        }
        visibleRect = new Rect();
        // Orientation is sampled only here and is not updated later.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
    }

    @Override
    protected ParallaxLayoutParams generateDefaultLayoutParams() {
        // Children without explicit params fill the layout and have zero parallax, so they never
        // move.
        return new ParallaxLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ParallaxLayoutParams(p);
    }

    @Override
    public ParallaxLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ParallaxLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ParallaxLayoutParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSensor();
        // The listener is added only to a live observer. The sensor registered here is released by
        // the first onPreDraw if the layout has no visible area.
        if(getViewTreeObserver().isAlive()){
            getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterSensor();
        if(getViewTreeObserver().isAlive()){
            getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        // Runs before every frame, so moving the layout off screen stops the sensor and resets
        // offsets, and bringing it back restarts it. Returning true lets the frame draw.
        if (getGlobalVisibleRect(visibleRect)) {
            registerSensor();
        } else {
            unregisterSensor();
        }
        return true;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_ON) {
            registerSensor();
        } else if (screenState == SCREEN_STATE_OFF) {
            unregisterSensor();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Only the rotation vector is registered, but the type check keeps any other event type
        // out.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] r = new float[9];
            // Converts the rotation-vector values into a 3x3 rotation matrix stored row-major in
            // r.
            SensorManager.getRotationMatrixFromVector(r, event.values);
            StringBuilder tmpSb = new StringBuilder();
            tmpSb.append("onSensorChanged: ").append("r== ").append(r[0]).append(" ").append(r[1]);
            float[] currentRotationMatrix = r;

            if (lastRotationMatrix == null) {
                //初始化校准值
                lastRotationMatrix = currentRotationMatrix;
                return;
            }

            float[] deltaRotation = new float[3];
            // Fills deltaRotation with the z, x and y angle changes (azimuth, pitch, roll) in
            // radians. The reference is never replaced while registered, so the angles are
            // cumulative since registration.
            SensorManager.getAngleChange(deltaRotation, currentRotationMatrix, lastRotationMatrix);
            // In landscape, negated pitch drives X and roll drives Y. In portrait, roll drives X
            // and negated pitch drives Y.
            if(landscape){
                //横屏
                targetTranslations[0] = -deltaRotation[1];
                targetTranslations[1] = deltaRotation[2];
            }else {
                //竖屏模式
                targetTranslations[0] = deltaRotation[2];
                targetTranslations[1] = -deltaRotation[1];
            }
            // Offsets are applied only from here, so children move only while sensor events
            // arrive.
            updateChildTranslations();

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding this view or an ancestor stops the sensor and zeroes every child's offset.
        if (visibility == View.VISIBLE) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    public static class ParallaxLayoutParams extends LayoutParams {
        public float parallaxX = 0f;
        public float parallaxY = 0f;

        public ParallaxLayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            TypedArray a =
                    c.obtainStyledAttributes(attrs, StyleableIds.PARALLAX_LAYOUT);
            // Offsets are read as whole pixels with a default of 0. They are the largest distance
            // a child moves on that axis.
            parallaxX = a.getDimensionPixelOffset(StyleableIds.PARALLAX_LAYOUT_OFFSET_X,0);
            parallaxY = a.getDimensionPixelOffset(StyleableIds.PARALLAX_LAYOUT_OFFSET_Y,0);
            a.recycle();
        }

        public ParallaxLayoutParams(int width, int height) {
            super(width, height);
        }

        public ParallaxLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
