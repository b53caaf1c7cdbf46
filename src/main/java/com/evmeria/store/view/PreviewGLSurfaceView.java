/*
 * Shows a live wallpaper preview as an OpenGL surface and feeds it device tilt and user settings.
 * The constructor sets up an OpenGL ES 2 surface that draws only on request, hands drawing to a
 * WallpaperRenderer, and starts either a SensorHelper or, when that is unavailable, a
 * PollingSensor whose angle callbacks become renderer tilt. Default shared preferences are watched
 * so that sensitivity changes and "picPreURL" entries update the renderer and the view's
 * visibility. Window visibility starts and cancels rendering, and release() undoes the sensor,
 * preference and renderer setup started in the constructor.
 */
package com.evmeria.store.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeria.WallpaperRenderer;
import com.evmeria.store.Wallpaper3dPreview;

import app.prefs.PrefUtils2;

import sensor.PollingSensor;
import sensor.SensorHelper;

/**
 * A sub-class of GLSurfaceView specific for the live wallpaper preview screen.
 *
 * It starts listening to the orientation sensors in the constructor so the wallpaper
 * can parallax when the phone is tilted, and stops in {@link #release()}.
 */
public class PreviewGLSurfaceView extends GLSurfaceView
        implements PollingSensor.VisibilityListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        SensorHelper.OrientationListener, WallpaperRenderer.RenderCallback {

    /**
     * Fallback sensor used when the sensor helper is not available; null otherwise.
     */
    private PollingSensor gyroSensor;

    /**
     * Preferred tilt source; its availability is checked again in release() to decide whether to
     * unregister.
     */
    private SensorHelper sensorHelper;

    /**
     * The actual OpenGL renderer.
     */
    private WallpaperRenderer renderer;

    private SharedPreferences preferences;

    public PreviewGLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Asks for 8 bits per RGBA channel, a 16-bit depth buffer and no stencil, and keeps the GL
        // context across pauses where the device allows it.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setPreserveEGLContextOnPause(true);
        renderer = new WallpaperRenderer(context.getApplicationContext(), this, true);

        setRenderer(renderer);

        // The translucent surface format, together with the alpha channel chosen above, lets
        // content behind the view show where the renderer leaves pixels transparent.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Frames are drawn only after requestRender(), not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // A non-null gyroSensor afterwards marks the fallback path, which onOrientationChanged and
        // release() both rely on.
        sensorHelper = new SensorHelper(context, this);
        if (sensorHelper.isAvailable())
            sensorHelper.register();
        else {
            gyroSensor = new PollingSensor(context, this, 60);
            gyroSensor.start();
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Failures while registering are ignored, and the saved sensitivities are then pushed to
        // the renderer once so it starts with them.
        try {
            preferences.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }

        setSensitivityX(PrefUtils2.getSensitivityX(getContext()));
        setSensitivityY(PrefUtils2.getSensitivityY(getContext()));
    }

    @Override
    public void onOrientationChanged(float[] angles) {
        // The two sources use different angle layouts: the polling fallback goes through
        // setTiltFromAngles with indices 1 and 2, the helper through setTilt with indices 0 and 1.
        // Portrait swaps the axes; for example, a fallback reading of {a0, a1, a2} in portrait
        // becomes setTiltFromAngles(-a2, a1).
        if (gyroSensor != null) {
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                renderer.setTiltFromAngles(angles[1], angles[2]);
            } else {
                renderer.setTiltFromAngles(-angles[2], angles[1]);
            }
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            renderer.setTilt(angles[1], -angles[0]);
        } else {
            renderer.setTilt(angles[0], -angles[1]);
        }
    }

    @Override
    public void onLoaded(final boolean visible) {
        // Posting moves the visibility change onto the UI thread, whatever thread the renderer
        // reports from.
        post(new Runnable() {

            @Override
            public void run() {
                setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        });
    }

    /**
     * Call once when the preview is discarded; it mirrors the constructor, stopping whichever tilt
     * source was started, dropping the preference listener and stopping the renderer.
     */
    public void release() {
        if (gyroSensor != null) {
            gyroSensor.stop();
        }

        if (sensorHelper.isAvailable()) {
            sensorHelper.unregister();
        }
        try {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
        }
        if (renderer != null)
            renderer.stop();
    }

    public void reload() {
        if (renderer != null)
            renderer.requestReload();
    }

    public WallpaperRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // When a "picPreURL" key is set, the renderer reloads and the view is shown; inside
        // Wallpaper3dPreview the reload is skipped. When the key is removed the view is hidden,
        // except inside Wallpaper3dPreview, where visibility is left unchanged.
        if (key.startsWith("picPreURL")) {
            if (sharedPreferences.contains(key)) {
                if (!(getContext() instanceof Wallpaper3dPreview))
                    reload();
                setVisibility(VISIBLE);
            } else if (!(getContext() instanceof Wallpaper3dPreview)) {
                setVisibility(INVISIBLE);
            }

        } else if (TextUtils.equals(key, "parallax_wallpaper_sensitivity_x")) {
            setSensitivityX(PrefUtils2.getSensitivityX(getContext()));
        } else if (TextUtils.equals(key, "parallax_wallpaper_sensitivity_y")) {
            setSensitivityY(PrefUtils2.getSensitivityY(getContext()));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Resume rendering when the window becomes visible, pause it otherwise.
            renderer.start();
        } else {
            renderer.cancelUpdate();
        }
    }

    @Override
    public void requestRender() {
        super.requestRender();
    }

    /**
     * Sensitivity becomes the renderer's scale on that axis and is ignored if there is no
     * renderer.
     */
    public void setSensitivityX(float f) {
        if (renderer != null)
            renderer.setScaleX(f);
    }

    public void setSensitivityY(float f) {
        if (renderer != null)
            renderer.setScaleY(f);
    }
}
