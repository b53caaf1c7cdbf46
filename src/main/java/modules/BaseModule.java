package modules;

import android.content.Context;

/** Base of the app's picker module (app.wallpaper.LauncherModule). */
public abstract class BaseModule implements Module {
    @Override
    public WallpaperColorCounts wallpaperColorCounts(Context context) {
        return new WallpaperColorCounts(context);
    }
}
