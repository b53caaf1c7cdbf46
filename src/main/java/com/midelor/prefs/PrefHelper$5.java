package com.midelor.prefs;

import android.content.SharedPreferences;

class PrefHelper$5 implements Runnable {
    PrefHelper helper;

    // Reads frequently used values from the default preferences ahead of time.
    public void run() {
        // Loads the default preferences file and caches it under its name.
        String prefsName = PrefHelper.getPrefsName(PrefHelper.getContext(helper));
        SharedPreferences pref = (SharedPreferences) PrefHelper.getPreferencesCache(helper).get(prefsName);
        if (pref == null) {
            pref = PrefHelper.getContext(helper).getSharedPreferences(prefsName, 0);
            PrefHelper.getPreferencesCache(helper).put(prefsName, pref);
        }
        // The results are discarded. The first read waits for the file to load, so later reads on
        // the main thread find it in memory. The defaults passed here do not bind later callers.
        try {
            pref.getBoolean("notification_is_transparent", false);
            pref.getBoolean("desktop_hide_notification_bar", false);
            pref.getBoolean("notification_icons_is_dark", false);
            pref.getBoolean("desktop_lock_desktop", false);
            pref.getBoolean("is_first_run_welcome", true);
            pref.getBoolean("key_already_bind_shortcut", false);
            pref.getString("pref_drawer_bg_color_style", "dark_style");
            pref.getBoolean("eye_protection", false);
            pref.getBoolean("protection_timing", false);
        } catch (Exception e) {
        }
    }
}
