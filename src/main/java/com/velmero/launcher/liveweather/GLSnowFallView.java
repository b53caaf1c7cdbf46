/*
 * Hosts the snow animation with a WeatherRenderer on a translucent GL surface. The renderer's
 * ticking stops on pause and on detach and starts on resume, and stopAnimation forwards to its
 * onTouched.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLSnowFallView extends LiveWeatherGLView {

    /**
     * Set once in configure, so lifecycle calls reach the renderer without a cast.
     */
    WeatherRenderer renderer = null;

    public GLSnowFallView(Context context) {
        super(context);
        configure(context);
    }

    public GLSnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 202;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 背景透明
        renderer = new WeatherRenderer(context, this);
        this.setRenderer(renderer);

        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }

    @Override
    public void stopAnimation() {
        if (renderer != null) {
            renderer.onTouched();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.stopTicking();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.stopTicking();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.startTicking();
    }
}
