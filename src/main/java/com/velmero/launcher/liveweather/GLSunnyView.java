/*
 * Hosts the sunny animation: a translucent GL surface with touch and gestures off, drawn by a
 * LiveWeatherRenderer3 whose release is called on each pause.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLSunnyView extends LiveWeatherGLView {

    @Override
    public void onPause() {
        super.onPause();
        if (glRenderer == null)
            return;
        // release runs only when the attached renderer is a LiveWeatherRenderer3.
        if (!(glRenderer instanceof LiveWeatherRenderer3))
            return;
        ((LiveWeatherRenderer3) glRenderer).release();
    }

    public GLSunnyView(Context context) {
        super(context);
        configure(context);
    }

    public GLSunnyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 206;
        touchEnabled = false;
        gestureEnabled = false;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setRenderer(new LiveWeatherRenderer3(context, this));
        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }
}
