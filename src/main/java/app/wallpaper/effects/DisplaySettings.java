/*
 * Static accessors for display preferences kept in the default SharedPreferences: a night dimming
 * window, a brightness factor, and per-color filter levels with an on/off switch. Reads fall back
 * to defaults when a key is absent, giving a 21:00 to 7:00 night window, filter level 100,
 * brightness 1.0 and both switches off. The setters use apply, so the write reaches memory at once
 * and disk later.
 */
package app.wallpaper.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class DisplaySettings {

	/**
	 * Each constant carries its own preference key, so every color keeps one int level.
	 */
	public enum ColorFilter2 {
		Red("color_filter_red"), Magenta("color_filter_magenta"), Blue("color_filter_blue"),
		Cyan("color_filter_cyan"), Green("color_filter_green"), Yellow("color_filter_yellow");

		ColorFilter2(String key) { prefKey = key; }

		public String prefKey;
	}

	/**
	 * Hour part of the night end; with the minutes default of 0 the end is 07:00.
	 */
	static int getDarkAtNightEndHours(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("dark_at_night_end_hours", 7);
	}

	static int getDarkAtNightEndMinutes(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("dark_at_night_end_minutes", 0);
	}

	static int getDarkAtNightStartHours(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("dark_at_night_start_hours", 21);
	}

	static int getDarkAtNightStartMinutes(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("dark_at_night_start_minutes", 0);
	}

	public static int getColorFilterValue(Context context, DisplaySettings.ColorFilter2 filter) {
		// Level 100 is returned for a color never set.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(filter.prefKey, 100);
	}

	static float getColorSettingsBrightness(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("color_settings_brightness_value", 1.0F);
	}

	public static boolean isUseColorFilters(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_color_filters", false);
	}

	static boolean isDarkAtNight(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_at_night", false);
	}

	public static void setColorFilterValue(Context context, DisplaySettings.ColorFilter2 filter, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(filter.prefKey, value);
		editor.apply();
	}

	public static void setUseColorFilters(Context context, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("use_color_filters", enabled);
		editor.apply();
	}

}
