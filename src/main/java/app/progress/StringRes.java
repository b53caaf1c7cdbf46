/*
 * Holds five literal int fields and five copied from R's string fields. noAppSelected copies
 * R.string.cleaner_no_app_selected, so its Java name omits a word of the R name; the other four
 * match.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class StringRes {
    public static int resId1 = 2131951887;
    public static int resId2 = 2131952189;
    public static int resId3 = 2131952591;
    public static int resId4 = 2131952669;
    public static int resId5 = 2131952996;
    public static int noAppSelected = R.string.cleaner_no_app_selected;
    public static int usageAccessButton = R.string.usage_access_button;
    public static int usageAccessMessage = R.string.usage_access_message;
    public static int usageAccessTitle = R.string.usage_access_title;
    public static int apps_installed = R.string.apps_installed;
}
