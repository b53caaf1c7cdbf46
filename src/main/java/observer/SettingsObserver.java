package observer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Watches the preference files while a settings screen is in front and keeps the keys that changed,
 * so the home screen can tell on its next resume what it has to reload.
 */
public final class SettingsObserver {
    private static final Set<String> changedKeys = new LinkedHashSet<>();
    private static SharedPreferences launcherPrefs;
    private static SharedPreferences defaultPrefs;

    private static final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    if (key != null) {
                        synchronized (changedKeys) {
                            changedKeys.add(key);
                        }
                    }
                }
            };

    private SettingsObserver() {
    }

    public static void onResume(Activity activity) {
        Context app = activity.getApplicationContext();
        launcherPrefs = app.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(app);
        launcherPrefs.registerOnSharedPreferenceChangeListener(listener);
        defaultPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void onPause(Activity activity) {
        if (launcherPrefs != null) {
            launcherPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
        if (defaultPrefs != null) {
            defaultPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /** The keys changed since the last call, in the order they first changed; clears them. */
    public static Set<String> takeChangedKeys() {
        synchronized (changedKeys) {
            Set<String> keys = new LinkedHashSet<>(changedKeys);
            changedKeys.clear();
            return keys;
        }
    }
}
