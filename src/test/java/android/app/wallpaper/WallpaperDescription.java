package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its fields and
 * methods, and the API 35 android-all jar the tests run on lacks it, so every WallpaperManager call
 * failed with NoClassDefFoundError. This empty class lets the shadow load; nothing uses it.
 */
public final class WallpaperDescription {
}
