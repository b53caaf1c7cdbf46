/*
 * Keeps the themed icon setting and a separate preview value as booleans in the prefs object from
 * PrefsBase, each reading false until written. Also offers a static one-time check kept in the
 * "wallpaper" preferences file.
 */
package app.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import modules.PrefsBase;

/**
 * A SharedPreferences-backed {@link ThemedIconPrefs} implementation.
 */
public class ThemedIconPrefsImpl extends PrefsBase implements ThemedIconPrefs {

    public ThemedIconPrefsImpl(Context context) {
        super(context);
    }


    /**
     * Returns true on the first call only: it reads the default true, then writes false with a
     * blocking commit, so every later call returns false until the app's data is cleared.
     */
    public static boolean takeFirstSetColorSection(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
        boolean isFirst = sharedPref.getBoolean("first_set_color_section", true);
        if (isFirst) {
            sharedPref.edit().putBoolean("first_set_color_section", false).commit();
        }
        return isFirst;
    }

    @Override
    public void setPreviewThemedIcon(boolean isThemedIconEnabled) {
        prefs.edit()
                .putBoolean("themepicker_themed_icon_enabled_preview", isThemedIconEnabled)
                .apply();
    }

    @Override
    public void setThemedIconEnabled(boolean enabled) {
        prefs.edit()
                .putBoolean("themepicker_themed_icon_enabled", enabled)
                .apply();
    }

    @Override
    public boolean isThemedIconEnabled() {
        return prefs.getBoolean("themepicker_themed_icon_enabled", false);
    }

    @Override
    public boolean isPreviewThemedIcon() {
        return prefs.getBoolean("themepicker_themed_icon_enabled_preview", false);
    }
}
