/*
 * Hosts a GLES 2.0 FlowerRenderer in a translucent GLSurfaceView and runs it only for particle
 * effects. setLiveEffectItem passes the spec to the renderer and shows or hides the view. The
 * setVisibility override turns showing and hiding into onResume and onPause, which resume or pause
 * the renderer together with the GL thread. The renderEnabled and resumed flags keep onResume from
 * resuming twice or while no particle effect is set.
 */
package com.tortadex.lite;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import app.flower.FlowerCatalog;
import app.flower.FlowerConfig;
import app.flower.FlowerRenderer;

import particles.ParticleSpec;

import wallpaper.LiveEffectPrefs;

public class LiveEffectGLSurfaceView extends GLSurfaceView {
    private boolean renderEnabled;
    private boolean resumed;
    private FlowerRenderer renderer;
    private int[] lastSize = new int[2];

    public LiveEffectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Client version and config chooser must be set before setRenderer, since GLSurfaceView
        // throws if they are set after it.
        setEGLContextClientVersion(2);
        configureEgl();
        setPreserveEGLContextOnPause(true);
        this.renderer = new FlowerRenderer(context);
        setRenderer(this.renderer);
        // Starts on the stored selection; a spec that is null or not a particle effect hides the
        // view.
        setLiveEffectItem(FlowerCatalog.findSpecByKey(LiveEffectPrefs.getSelectedKey(getContext())));
    }

    private void configureEgl() {
        // RGBA 8 bits each, 16-bit depth, no stencil. The alpha channel together with the
        // TRANSLUCENT format lets the surface show what lies beneath it.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(false);
        setZOrderMediaOverlay(true);
    }

    public FlowerRenderer getRender() {
        return this.renderer;
    }

    @Override // android.opengl.GLSurfaceView
    public void onPause() {
        if (this.renderer != null) {
            this.renderer.pause();
        }
        super.onPause();
        this.resumed = false;
    }

    @Override // android.opengl.GLSurfaceView
    public void onResume() {
        // Resumes only once per pause, and only while a particle spec is set.
        if (this.renderEnabled && !this.resumed) {
            if (this.renderer != null) {
                this.renderer.resume();
            }
            super.onResume();
            this.resumed = true;
        }
    }

    @Override // android.view.SurfaceView, android.view.View
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (this.renderer != null) {
            this.renderer.setMode(screenState);
        }
    }

    public void setLiveEffectItem(FlowerConfig spec) {
        if (this.renderer != null && spec != null) {
            this.renderer.setSpec(spec);
        }
        // Only particle effects are drawn by this GL view.
        if (spec instanceof ParticleSpec) {
            // The flag is set before setVisibility because the override calls onResume, which
            // checks it.
            this.renderEnabled = true;
            setVisibility(View.VISIBLE);
            return;
        }
        this.renderEnabled = false;
        setVisibility(View.GONE);
    }

    @Override // android.view.SurfaceView, android.view.View
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE and 8 is View.GONE; INVISIBLE (4) neither pauses nor resumes.
        if (visibility == 0) {
            onResume();
        } else if (visibility == 8) {
            onPause();
        }
    }
}
