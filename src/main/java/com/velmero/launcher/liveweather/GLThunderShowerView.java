/*
 * Hosts the thunder-shower animation on a translucent GL surface with a LiveWeatherRenderer4 and
 * touch and gestures off. Pausing clears the shared RenderFlags.overlayActive flag and resets that
 * renderer's streaks and icons.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import render.RenderFlags;

public class GLThunderShowerView extends LiveWeatherGLView {

    @Override
    public void onPause() {
        super.onPause();

        // Cleared before the renderer check, so every pause resets it whatever renderer is
        // attached.
        RenderFlags.overlayActive = false;
        if (glRenderer == null || !(glRenderer instanceof LiveWeatherRenderer4))
            return;
        ((LiveWeatherRenderer4) glRenderer).resetStreaks();
        ((LiveWeatherRenderer4) glRenderer).clearIcons();
    }

    public GLThunderShowerView(Context context) {
        super(context);
        configure(context);
    }

    public GLThunderShowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 208;
        touchEnabled = false;
        gestureEnabled = false;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setRenderer(new LiveWeatherRenderer4(context, this));
        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }
}
