package com.evmeria;

import android.app.WallpaperColors;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import sensor.SensorHelper;

/**
 * The live wallpaper of the 3D store and of the parallax wallpaper: a GL engine running
 * WallpaperRenderer over the picture list saved under "picURL". The "setWallpaper" broadcast makes
 * it reload that list. isRunning is true while an engine of this service exists.
 */
public class LiveWallpaperService extends WallpaperService {

    public static final String ACTION_SET_WALLPAPER = "setWallpaper";

    public static volatile boolean isRunning = false;

    private static int engines;

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine implements WallpaperRenderer.RenderCallback, SensorHelper.OrientationListener {

        private WallpaperGLSurfaceView glView;
        private WallpaperRenderer renderer;
        private SensorHelper sensorHelper;
        private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (renderer != null) {
                    renderer.requestReload();
                    requestRender();
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            synchronized (LiveWallpaperService.class) {
                engines++;
                isRunning = true;
            }
            glView = new WallpaperGLSurfaceView(LiveWallpaperService.this);
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            renderer = new WallpaperRenderer(getApplicationContext(), this, false);
            renderer.requestReload();
            glView.setRenderer(renderer);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            sensorHelper = new SensorHelper(LiveWallpaperService.this, this);
            IntentFilter filter = new IntentFilter(ACTION_SET_WALLPAPER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(reloadReceiver, filter);
            }
        }

        public WallpaperRenderer getRenderer() {
            return renderer;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glView.onResume();
                renderer.start();
                sensorHelper.register();
            } else {
                sensorHelper.unregister();
                renderer.cancelUpdate();
                glView.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            // Home screen pages shift the layers a little, the middle page is the centre.
            renderer.setBaseOffset(xOffset - 0.5f, 0f);
        }

        @Override
        public WallpaperColors onComputeColors() {
            return renderer == null ? null : renderer.getDominantColors();
        }

        @Override
        public void onOrientationChanged(float[] values) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                renderer.setTilt(values[1], -values[0]);
            } else {
                renderer.setTilt(values[0], -values[1]);
            }
        }

        @Override
        public void requestRender() {
            if (glView != null) {
                glView.requestRender();
            }
        }

        @Override
        public void onLoaded(boolean loaded) {
            if (loaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                notifyColorsChanged();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                unregisterReceiver(reloadReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            sensorHelper.unregister();
            renderer.stop();
            glView.onDestroy();
            synchronized (LiveWallpaperService.class) {
                engines--;
                isRunning = engines > 0;
            }
        }

        /** A GLSurfaceView drawing on the wallpaper's surface instead of a window's. */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }
    }
}
