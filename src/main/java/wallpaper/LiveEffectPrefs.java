package wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The key of the live effect shown over the home screen (app.flower.FlowerCatalog keys; "none"
 * shows nothing).
 */
public final class LiveEffectPrefs {
    private static final String KEY = "live_effect_key";
    private static final String DEFAULT = "none";

    public static String getSelectedKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, DEFAULT);
    }

    public static String loadEffectKey(Context context) {
        return getSelectedKey(context);
    }

    public static void saveEffectKey(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, key).apply();
    }

    /** A theme picks its effect (the home screen shows it when it is next created). */
    public static void setEffect(Context context, String key) {
        saveEffectKey(context, key);
    }

    private LiveEffectPrefs() {
    }
}
