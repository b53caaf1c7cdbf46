package modules;

import android.content.Context;

/** What the customization picker's parts get from the app: their preferences and wallpaper facts. */
public interface Module {
    ComponentPrefs getThemedIconPrefs(Context appContext);

    WallpaperColorCounts wallpaperColorCounts(Context context);

    /** The customization picker's section builder. */
    SectionProvider getSectionFactory();
}
