/*
 * One flag in the default shared preferences under a single key; isExpanded gives false until
 * setExpanded has written it.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether the search screen's second row of recent apps is open. */
public final class ExpandPrefs {

    private static final String KEY = "search_recent_expanded";

    private ExpandPrefs() {
    }

    public static boolean isExpanded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
    }

    public static void setExpanded(Context context, boolean expanded) {
        // apply saves in the background; later reads see the new value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, expanded).apply();
    }
}
