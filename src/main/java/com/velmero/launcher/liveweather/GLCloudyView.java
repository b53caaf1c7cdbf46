/*
 * Hosts the cloud animation: configure asks for an RGBA surface with a 16-bit depth buffer, makes
 * it translucent and on top, turns off touch and gestures, and attaches a CloudyRenderer. Pausing
 * resets that renderer's phase.
 */
package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

public class GLCloudyView extends LiveWeatherGLView {

    @Override
    public void onPause() {
        super.onPause();
        // instanceof also rejects null, so resetPhase runs only on a CloudyRenderer.
        if (glRenderer == null || !(glRenderer instanceof CloudyRenderer)) {
            return;
        }
        ((CloudyRenderer) glRenderer).resetPhase();
    }

    public GLCloudyView(Context context) {
        super(context);
        configure(context);
    }

    public GLCloudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        this.weatherType = 207;
        touchEnabled = false;
        gestureEnabled = false;
        // 设置 Renderer 之前必须这么来个查询表
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.setRenderer(new CloudyRenderer(context, this));
        // 设置透明背景
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Puts the surface above the window so its transparent pixels show what lies beneath.
        this.setZOrderOnTop(true);
    }
}
