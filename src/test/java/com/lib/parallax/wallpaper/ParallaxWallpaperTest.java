package com.lib.parallax.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.evmeria.LiveWallpaperService;
import com.evmeria.WallpaperRenderer;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.render.ViewIds;

/**
 * Parallax wallpaper (from its home shortcut): the picture picked is previewed (a settings row for
 * its layer, tilt and sensitivity reach the renderer) and applied through the live wallpaper
 * service, whose engine then renders it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w180dp-h320dp-mdpi")
public class ParallaxWallpaperTest {

    @Test
    public void pickPreviewTiltAndApply() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap layer = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        layer.eraseColor(Color.rgb(200, 30, 30));
        File file = new File(context.getExternalFilesDir("picked"), "layer.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            layer.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The Parallax shortcut asks the host's picker for the picture, then previews it.
        HostApps.install(context);
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        Views.tapHomeIcon(launcher, "Parallax");
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ParallaxPreviewActivity activity = Views.open(home, ParallaxPreviewActivity.class).get();
        PreviewGLSurfaceView preview = activity.findViewById(ViewIds.glSurfaceView);
        com.lib.parallax.wallpaper.WallpaperRenderer renderer = preview.getRenderer();
        // The GL thread's work, run here: the preview loads a layer for the picture.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 180, 320);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = activity.findViewById(ViewIds.layerContainer);
        assertEquals(1, rows.getChildCount());

        // Tilt and sensitivity: the gravity reading moves the layers, scaled by the sensitivity bar.
        ((SeekBar) activity.findViewById(ViewIds.sensitivityXSeekBar)).setProgress(20);
        preview.onGravityChanged(new float[]{4.9f, 0f, 9.8f});
        renderer.onDrawFrame(null);

        // Apply: with no live wallpaper of ours active, the system picker opens for our service.
        activity.findViewById(ViewIds.applyButton).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());

        // The chosen live wallpaper's engine renders the applied pictures.
        LiveWallpaperService wallpaperService = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.GLEngine engine = (LiveWallpaperService.GLEngine) wallpaperService.onCreateEngine();
        engine.onCreate(null);
        assertTrue(LiveWallpaperService.isRunning);
        WallpaperRenderer engineRenderer = engine.getRenderer();
        engineRenderer.onSurfaceCreated(null, null);
        engineRenderer.onSurfaceChanged(null, 180, 320);
        engineRenderer.onDrawFrame(null);
        WallpaperColors wallpaperColors = engineRenderer.getDominantColors();
        assertNotNull(wallpaperColors);
        // The palette comes from the applied layer (red); Palette quantizes it slightly.
        int primary = wallpaperColors.getPrimaryColor().toArgb();
        assertEquals(200, Color.red(primary), 8);
        assertEquals(30, Color.green(primary), 8);
        engine.onDestroy();
    }

    @Test
    public void leavingThePreviewStopsItsGravityListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir("picked"), "layer.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HostApps.install(context);
        ActivityController<Launcher> home = Views.home();
        Views.tapHomeIcon(home.get(), "Parallax");
        Intent pick = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        shadowOf(home.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ActivityController<ParallaxPreviewActivity> preview = Views.open(home, ParallaxPreviewActivity.class);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof GravitySensorListener));

        // Back home: the preview no longer listens to the sensor.
        Views.back(preview, home);
        assertFalse(shadowOf(sensors).getListeners().stream().anyMatch(l -> l instanceof GravitySensorListener));
    }
}
