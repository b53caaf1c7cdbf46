/*
 * Stores the widget weather choice as one string in the default shared preferences, read and
 * written under the same key.
 */
package app.widget;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class WeatherPrefs {
    public static String getWeatherPreference(Context context) {
        // Returns "first" until a value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("widget_weather_preference", "first");
    }

    public static void setWeatherPreference(Context context, String preference) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("widget_weather_preference", preference).commit();
    }
}
