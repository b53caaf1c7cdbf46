package injection;

import android.content.Context;

import com.android.wallpaper.util.WallpaperColorWrap;

/**
 * The picker's app-wide helpers: the icon colour settings and the cache of the current
 * wallpaper's colours, which a fresh picker clears to read them anew.
 */
public class ServiceContainer {
    private IconSettings iconSettings;

    public synchronized IconSettings getIconSettings(Context context) {
        if (iconSettings == null) {
            iconSettings = new IconSettings(context);
        }
        return iconSettings;
    }

    public CacheHelper getCacheHelper(Context context) {
        return new CacheHelper(context.getApplicationContext());
    }

    /** The current wallpaper's colours as the picker keeps them. */
    public static class CacheHelper {
        private final Context context;

        CacheHelper(Context context) {
            this.context = context;
        }

        public void clearCache() {
            WallpaperColorWrap.sCached = null;
        }
    }
}
