/*
 * Collects the app's R view ids for the sidebar cards: the clock and date texts, the shortcut
 * container, the storage card's root, progress, used, free and bottom views, and the weather
 * card's clock.
 */
package sidebar;

import com.velmero.launcher.R;

/** Ids of the sidebar's clock, storage, shortcut and weather cards. */
public abstract class IdRes {
    public static int clock = R.id.sidebar_clock;
    public static int date = R.id.sidebar_date;
    public static int shortcutContainer = R.id.shortcut_container;
    public static int storageBottom = R.id.storage_bottom;
    public static int storageFree = R.id.storage_free;
    public static int storageProgress = R.id.storage_progress;
    public static int storageRoot = R.id.storage_root;
    public static int storageUsed = R.id.storage_used;
    public static int weatherClock = R.id.sidebar_weather_clock;
}
