/*
 * Reads the colour from the stored JSON array each time it is asked. It listens to the preferences
 * only while at least one listener is attached, and a change to the key re-reads the colour and
 * passes it to every listener.
 */
package injection;

import android.content.Context;
import android.content.SharedPreferences;

import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The icon colour the launcher draws with: the seed colour of the applied colour option
 * ("color_source" of the colour section's stored overlay packages), and the listeners told when it
 * changes.
 */
public class IconSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public interface ColorListener {
        void onColorChanged(int color);
    }

    private static final String KEY = "theme_customization_overlay_packages";
    private final SharedPreferences prefs;
    private final List<ColorListener> listeners = new ArrayList<>();

    /**
     * Uses the application context, so holding this object keeps no activity alive.
     */
    IconSettings(Context context) {
        prefs = Utilities.getPrefs(context.getApplicationContext());
    }

    public int getCurrentColor() {
        String json = prefs.getString(KEY, "");
        try {
            org.json.JSONArray arr = new org.json.JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                String seed = arr.getJSONObject(i).optString("android.theme.customization.system_palette", "");
                if (!seed.isEmpty()) {
                    // The seed is hex with an optional '#', and alpha is forced to 0xFF, so
                    // "#1A73E8" gives 0xFF1A73E8; a result of this kind is never 0, which leaves 0
                    // free to mean no colour.
                    return (int) Long.parseLong(seed.replace("#", ""), 16) | 0xFF000000;
                }
            }
        } catch (Exception e) {
            // no colour applied
        }
        // Reached when any entry fails to parse or when no entry carries a seed.
        return 0;
    }

    public void addListener(ColorListener listener) {
        // Registers on the first listener only, so the preferences hold this object only while
        // someone listens.
        if (listeners.isEmpty()) {
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        listeners.add(listener);
    }

    public void removeListener(ColorListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (KEY.equals(key)) {
            int color = getCurrentColor();
            // Iterates over a copy, so a listener may add or remove listeners from inside its
            // callback.
            for (ColorListener l : new ArrayList<>(listeners)) {
                l.onColorChanged(color);
            }
        }
    }
}
