/*
 * Holds string ids as mutable static ints: fixed numbers for general labels, then R.string
 * references for the search screen's sections and app actions.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class StringIds {
    public static int app_name = 2131952228;
    public static int cancel = 2131952813;
    public static int ok = 2131952814;
    public static int next = 2131952815;
    public static int previous = 2131952816;
    public static int home = 2131952817;
    public static int suspend_prompt = 2131952853;
    public static int title_font_size = 2131952934;
    public static int status_bar_accessibility_bluetooth_connected = 2131953133;

    // Search screen.
    public static int recent = R.string.recent;
    /**
     * hot_word also names a layout in MiscIds; the two fields share a name but not a resource
     * type.
     */
    public static int hot_word = R.string.hot_word;
    public static int hot_site = R.string.hot_site;
    public static int desktop_action = R.string.desktop_action;
    public static int locate_app = R.string.locate_app;
    public static int open_app = R.string.open_app;
    public static int open_page = R.string.open_page;
    /**
     * send_to_desktop and sent_to_desktop differ by one letter but are separate strings, so
     * swapping them still compiles.
     */
    public static int send_to_desktop = R.string.send_to_desktop;
    public static int sent_to_desktop = R.string.sent_to_desktop;
}
