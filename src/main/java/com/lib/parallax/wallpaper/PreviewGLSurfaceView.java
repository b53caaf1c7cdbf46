/*
 * A GLSurfaceView that previews the wallpaper through WallpaperRenderer. It uses an ES 2 context
 * with an RGBA 8888, 16-bit-depth config on a translucent surface and renders only on request.
 * Gravity readings are turned to match the display rotation and passed to the renderer as tilt.
 * Touch events are copied and replayed on the GL thread. Window visibility starts and stops both
 * the renderer and the sensor.
 */
package com.lib.parallax.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;

public class PreviewGLSurfaceView extends GLSurfaceView
        implements WallpaperRenderer.RenderCallback,
        SharedPreferences.OnSharedPreferenceChangeListener,
        GravitySensorListener.OnGravityChangedListener {

    private WallpaperRenderer renderer;
    private int[] screenLocation = new int[2];

    private WindowManager windowManager;
    private GravitySensorListener gravityListener;
    private SharedPreferences preferences;

    public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView needs the client version and config chooser set before setRenderer;
        // calling them afterwards throws.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderer = new WallpaperRenderer(context.getApplicationContext(), this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setRenderer(renderer);
        // A translucent format matches the 8-bit alpha requested above.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        gravityListener = new GravitySensorListener(context, this);
        // Also started and stopped by onWindowVisibilityChanged; the listening flag makes the
        // extra start a no-op.
        gravityListener.startListening();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Any failure to register is ignored, and onSharedPreferenceChanged does nothing.
        try {
            preferences.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }
    }

    private void dispatchTouch(MotionEvent motionEvent) {
        if (renderer != null) {
            getLocationOnScreen(screenLocation);
            renderer.onTouch(motionEvent, screenLocation);
            // Recycles the copy made in queueTouchEvent once the renderer has used it.
            motionEvent.recycle();
        }
    }

    @Override
    public void onGravityChanged(float[] gravity) {
        // Rotation values 0–3 are Surface.ROTATION_0 to ROTATION_270. Quarter turns swap the x and
        // y axes and negate one of them before they reach the renderer.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case 0:
                renderer.setTiltFromAccel(gravity[0], gravity[1]);
                return;
            case 1:
                renderer.setTiltFromAccel(-gravity[1], gravity[0]);
                return;
            case 2:
                renderer.setTiltFromAccel(gravity[0], gravity[1]);
                return;
            case 3:
                renderer.setTiltFromAccel(gravity[1], -gravity[0]);
                return;
            default:
        }
    }

    @Override
    public void onLayersLoaded(final boolean loaded) {
        // post queues the visibility change on the view's UI thread, so the renderer can call this
        // from another thread.
        post(new Runnable() {
            public void run() {
                setVisibility(loaded ? VISIBLE : INVISIBLE);
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Renderer work and the gravity listener start and stop with the window's visibility.
        if (visibility == VISIBLE) {
            renderer.start();
            gravityListener.startListening();
        } else {
            renderer.stopTask();
            gravityListener.stopListening();
        }
    }

    public void queueTouchEvent(MotionEvent motionEvent) {
        // The event is copied because the caller may recycle the original before the GL thread
        // runs the queued task.
        final MotionEvent obtain = MotionEvent.obtain(motionEvent);
        queueEvent(new Runnable() {
            public void run() {
                PreviewGLSurfaceView.this.dispatchTouch(obtain);
            }
        });
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    public void setSensitivityX(float f) {
        WallpaperRenderer wallpaperRenderer = renderer;
        if (wallpaperRenderer != null) {
            wallpaperRenderer.setScaleX(f);
        }
    }

    public void setSensitivityY(float f) {
        WallpaperRenderer wallpaperRenderer = renderer;
        if (wallpaperRenderer != null) {
            wallpaperRenderer.setScaleY(f);
        }
    }

    public void setWallpaperPaths(ArrayList<String> arrayList) {
        WallpaperRenderer wallpaperRenderer = renderer;
        if (wallpaperRenderer != null) {
            // The paths are handed over first, then a reload is requested so the renderer picks
            // them up.
            wallpaperRenderer.setSurfaceData(arrayList);
            renderer.requestReload();
        }
    }

    public WallpaperRenderer getRenderer() {
        return renderer;
    }
}
