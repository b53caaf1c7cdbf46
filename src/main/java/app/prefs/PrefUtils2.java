package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.midelor.prefs.PrefHelper;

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

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getDefaultPrefs(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PrefHelper.getInstance(context)
                .setString(PrefHelper.getPrefsName(context), key, value);
    }
}
