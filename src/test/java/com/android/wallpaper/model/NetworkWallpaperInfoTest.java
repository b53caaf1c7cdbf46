package com.android.wallpaper.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import com.velmero.launcher.host.StandInServerRule;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import assets.Asset;
import server.StandInServer;

/**
 * A recommended wallpaper's picture: fetched from the server once and kept, so a later preview
 * reads it without the server; a forced refresh fetches it again; a missing one gives nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkWallpaperInfoTest {
    private static final Uri WALLPAPER = Uri.parse("https://wallpapers.example/built-in-wp/1.jpg");
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void startServer() throws Exception {
        server.start(new File(StandInServer.DEFAULT_ROOT));
    }

    private static Bitmap decode(Asset asset) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Bitmap> result = new AtomicReference<>();
        asset.decodeBitmap(bitmap -> {
            result.set(bitmap);
            done.set(true);
        });
        for (int i = 0; i < 1500 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void fetchedOnceKeptAndRefreshedOnlyWhenForced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkWallpaperInfo info = new NetworkWallpaperInfo(WALLPAPER);
        Asset asset = info.getAsset(context);
        assertSame(asset, info.getThumbnailAsset(context));
        assertEquals(108, decode(asset).getWidth());

        assertNull(decode(new NetworkWallpaperInfo(Uri.parse("https://wallpapers.example/built-in-wp/9.jpg"))
                .getAsset(context)));

        // Without the server: a new preview of the same wallpaper reads the kept picture...
        server.stop();
        assertEquals(192, decode(new NetworkWallpaperInfo(WALLPAPER).getAsset(context)).getHeight());
        // ...and a forced refresh, which must fetch it, gets nothing.
        NetworkWallpaperInfo refreshed = new NetworkWallpaperInfo(WALLPAPER);
        refreshed.forceRefresh = true;
        assertNull(decode(refreshed.getAsset(context)));
    }
}
