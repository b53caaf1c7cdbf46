package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.midelor.prefs.PrefHelper;

import java.util.List;

public abstract class PrefUtils2 {
    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    /**
     * The default comes from an integer resource and is read on every call. A missing id throws
     * Resources.NotFoundException.
     */
    public static int getIntWithResDefault(Context context, String key, int defId) {
        return getInt(context, key, context.getResources()
                .getInteger(defId));
    }

    public static int getInt(Context context, String key, int defValue) {
        return getDefaultPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // Writes go to the file named by getPrefsName, while getInt reads the default preferences.
        PrefHelper.getInstance(context)
                .setInt(PrefHelper.getPrefsName(context), key, value);
    }

    /**
     * Stores a string list under key: key + "_size" and one entry key + "_" + i per item. Entries
     * of a longer earlier list are removed. Listeners see keys starting with key.
     */
    public static void saveList(List list, SharedPreferences prefs, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        int old = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < old; i++) {
            editor.remove(key + "_" + i);
        }
        editor.putInt(key + "_size", list.size());
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + "_" + i, String.valueOf(list.get(i)));
        }
        editor.commit();
    }

    /** Replaces the contents of list with the list stored under key (empty when none). */
    public static void loadList(List list, SharedPreferences prefs, String key) {
        list.clear();
        int size = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            String value = prefs.getString(key + "_" + i, null);
            if (value != null) {
                list.add(value);
            }
        }
    }

    /** Stores one string as a one-item list under key. */
    public static void saveString(String value, SharedPreferences prefs, String key) {
        saveList(java.util.Collections.singletonList(value), prefs, key);
    }

    /** Removes the preview list ("picPreURL") from the default preferences. */
    public static void clearPreviewList(Context context) {
        SharedPreferences prefs = getDefaultPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        int size = prefs.getInt("picPreURL_size", 0);
        for (int i = 0; i < size; i++) {
            editor.remove("picPreURL_" + i);
        }
        editor.remove("picPreURL_size");
        editor.commit();
    }

    /** Horizontal parallax sensitivity of the 3D wallpaper, 0..1 (default 1). */
    public static float getSensitivityX(Context context) {
        return getDefaultPrefs(context).getFloat("parallax_wallpaper_sensitivity_x", 1.0f);
    }

    public static void setSensitivityX(Context context, float value) {
        getDefaultPrefs(context).edit().putFloat("parallax_wallpaper_sensitivity_x", value).apply();
    }

    /** Vertical parallax sensitivity of the 3D wallpaper, 0..1 (default 1). */
    public static float getSensitivityY(Context context) {
        return getDefaultPrefs(context).getFloat("parallax_wallpaper_sensitivity_y", 1.0f);
    }

    public static void setSensitivityY(Context context, float value) {
        getDefaultPrefs(context).edit().putFloat("parallax_wallpaper_sensitivity_y", value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PrefHelper.getInstance(context)
                .setString(PrefHelper.getPrefsName(context), key, value);
    }
}
