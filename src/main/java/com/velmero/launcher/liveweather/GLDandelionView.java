/*
 * Hosts the dandelion animation on a translucent GL surface and ties a LiveWeatherRenderer's
 * timers to the view lifecycle: they stop on pause and on detach and start again on resume. The
 * renderer is kept in its own field, so these calls need no cast.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLDandelionView extends LiveWeatherGLView {

    private LiveWeatherRenderer renderer;

    public GLDandelionView(Context context) {
        super(context);
        configure(context);
    }

    public GLDandelionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 205;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 背景透明
        renderer = new LiveWeatherRenderer(context, this);
        this.setRenderer(renderer);
        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }

    @Override
    public void stopAnimation() {
        if (renderer == null)
            return;
        // Stopping the animation here means asking the renderer for an update, not halting its
        // timers.
        renderer.requestUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.stopTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.stopTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers restart only here, so a paused view stays idle until it is resumed.
        renderer.startTimers();
    }
}
