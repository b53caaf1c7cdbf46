/*
 * Hosts the rain animation: a translucent GL surface with touch and gestures off, drawn by a
 * LiveWeatherRenderer2. Each pause calls resetSnowflakes and clearClouds on that renderer.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLRainFallView extends LiveWeatherGLView {

    @Override
    public void onPause() {
        super.onPause();
        if (glRenderer == null)
            return;
        // Skips the reset when a different renderer type is attached.
        if (!(glRenderer instanceof LiveWeatherRenderer2))
            return;
        ((LiveWeatherRenderer2) glRenderer).resetSnowflakes();
        ((LiveWeatherRenderer2) glRenderer).clearClouds();
    }

    public GLRainFallView(Context context) {
        super(context);
        configure(context);
    }

    public GLRainFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 203;
        touchEnabled = false;
        gestureEnabled = false;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setRenderer(new LiveWeatherRenderer2(context, this));
        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }
}
