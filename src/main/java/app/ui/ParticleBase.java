/*
 * Collects view ids as non-final public static ints, plus one static helper. The numbered particle
 * fields are written-out literals. The named fields are read from R.id when the class initializes
 * and cover the background and logo style options, the search bar's parts and the surrounding
 * controls. supportsStatusBarTint reports a flag held by a shared utility class.
 */
package app.ui;

import com.velmero.launcher.R;

public abstract class ParticleBase {
    /**
     * These literals are not in ascending order and are not read from R, so they stay fixed
     * whatever ids a resource build assigns.
     */
    public static int particle1 = 2131363476;

    public static int particle2 = 2131363477;

    public static int particle3 = 2131363480;

    public static int particle4 = 2131363481;

    public static int particle5 = 2131363482;

    public static int particle6 = 2131363483;

    public static int particle7 = 2131363484;

    public static int particle8 = 2131363490;

    public static int particle9 = 2131363491;

    public static int particle10 = 2131363492;

    public static int particle11 = 2131363495;

    public static int particle12 = 2131363496;

    public static int particle13 = 2131363498;

    public static int particle14 = 2131363551;

    /**
     * particle15 holds the same literal as ViewIds.view8, so both names yield one id.
     */
    public static int particle15 = 2131363722;

    public static int particle16 = 2131364067;

    public static int particle17 = 2131364202;

    public static int particle18 = 2131363029;

    public static int particle19 = 2131363234;

    public static int particle20 = 2131363235;

    public static int particle21 = 2131363236;

    public static int particle22 = 2131363246;

    public static int particle23 = 2131363247;

    public static int particle24 = 2131363248;

    public static int particle25 = 2131363249;

    public static int particle26 = 2131363252;

    public static int particle27 = 2131363253;

    public static int particle28 = 2131363261;

    public static int particle29 = 2131363443;

    public static int particle30 = 2131363444;

    public static int particle31 = 2131363445;

    public static int particle32 = 2131363449;

    public static int particle33 = 2131363453;

    public static int particle34 = 2131363454;

    public static int particle35 = 2131363455;

    public static int particle36 = 2131363458;

    public static int particle37 = 2131363460;

    public static int particle38 = 2131363466;

    public static int particle39 = 2131363467;

    public static int particle40 = 2131363468;

    public static int particle41 = 2131363470;

    public static int particle42 = 2131363472;

    public static int particle43 = 2131363473;

    // Search bar style screen (SearchStyleActivity) and the search bar it styles.
    public static int background_style_0 = R.id.background_style_0;
    /**
     * background_style_0 to background_style_5 give six ids numbered from 0, one fewer than the
     * logo_style set that follows.
     */
    public static int background_style_1 = R.id.background_style_1;
    public static int background_style_2 = R.id.background_style_2;
    public static int background_style_3 = R.id.background_style_3;
    public static int background_style_4 = R.id.background_style_4;
    public static int background_style_5 = R.id.background_style_5;
    /**
     * logo_style_0 to logo_style_6 give seven ids, numbered from 0.
     */
    public static int logo_style_0 = R.id.logo_style_0;
    public static int logo_style_1 = R.id.logo_style_1;
    public static int logo_style_2 = R.id.logo_style_2;
    public static int logo_style_3 = R.id.logo_style_3;
    public static int logo_style_4 = R.id.logo_style_4;
    public static int logo_style_5 = R.id.logo_style_5;
    public static int logo_style_6 = R.id.logo_style_6;
    /**
     * search_bar_layout and search_bar_alt_layout are two distinct container ids, and search_logo,
     * search_voice and search_icon are three distinct views.
     */
    public static int search_bar_layout = R.id.search_bar_layout;
    public static int search_logo = R.id.search_logo;
    public static int search_voice = R.id.search_voice;
    public static int style_frame = R.id.style_frame;
    public static int search_icon = R.id.search_icon;
    public static int logo_frame = R.id.logo_frame;
    public static int date_text = R.id.date_text;
    public static int calendar_text = R.id.calendar_text;
    public static int search_bar_alt_layout = R.id.search_bar_alt_layout;
    public static int left_icon = R.id.left_icon;
    public static int right_icon = R.id.right_icon;
    /**
     * right_logo differs from both right_icon and search_logo; each resolves only within a
     * hierarchy that declares it.
     */
    public static int right_logo = R.id.right_logo;
    public static int style_group = R.id.style_group;
    public static int color_button = R.id.color_button;
    public static int color_preview = R.id.color_preview;
    public static int logo_group = R.id.logo_group;
    public static int voice_spinner = R.id.voice_spinner;
    public static int bottom_padding_view = R.id.bottom_padding_view;

    /** Whether the window can colour the status bar itself (H5GameBrowser's status bar style). */
    public static boolean supportsStatusBarTint(android.app.Activity activity) {
        // Returns Utilities.canColorSystemBars as it stands at call time; the activity argument is
        // not read, so the answer is the same for every window.
        return com.midelor.util.Utilities.canColorSystemBars;
    }
}
