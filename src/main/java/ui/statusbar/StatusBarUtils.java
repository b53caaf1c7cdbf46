/*
 * Helpers for an activity's system bars: one reads the platform status bar height, the other
 * paints both bars one color. Both catch failures instead of throwing.
 */
package ui.statusbar;

import android.app.Activity;
import android.view.Window;

public abstract class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int height = 0;
        try {
            // Looks up the framework's status_bar_height dimen; a missing resource or any
            // exception leaves the result at 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = activity.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static void setSystemBarColors(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            int flags = 201326592; // FLAG_TRANSLUCENT_STATUS | FLAG_TRANSLUCENT_NAVIGATION
            // Translucent bar flags stop the colors below from showing, so they are cleared first,
            // and drawing system bar backgrounds is turned on.
            window.clearFlags(flags);
            window.addFlags(Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // These setters need API 21; on older platforms they throw NoSuchMethodError, which
            // the catch absorbs after the flags have already been changed.
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        } catch (Exception | NoSuchMethodError e) {
        }
    }
}
