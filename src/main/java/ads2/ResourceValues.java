/*
 * Holds Android resource identifiers as public static int fields so layouts can be looked up
 * through one shared table.
 */
package ads2;

import com.velmero.launcher.R;

public abstract class ResourceValues {
    /**
     * These six are fixed literals, so they stay unchanged if generated identifiers shift after a
     * rebuild.
     */
    public static int resourceValueA = 2131558497;
    public static int resourceValueB = 2131558498;
    public static int resourceValueC = 2131558500;
    public static int resourceValueD = 2131558501;
    public static int resourceValueE = 2131558699;
    public static int resourceValueF = 2131558700;
    /**
     * The rest read generated R.layout constants.
     */
    public static int appRecommendLayout = R.layout.app_recommend_activity;
    public static int appRecommendWideLayout = R.layout.app_recommend_activity_wide;
    public static int mediaWebLayout = R.layout.media_web_view;
    public static int mediaFallbackLayout = R.layout.media_web_fallback;
    public static int nativeRootLayout = R.layout.native_root;
    public static int nativeAdLayout = R.layout.gnt_ad_native_layout;
    public static int mediumTemplateLayout = R.layout.gnt_medium_template_view;
}
