/*
 * Collects Android view identifiers as public static int fields so other code can find views
 * through one shared table. The fields are not final, so any code can reassign them, and every
 * reader then sees the new value.
 */
package ads2;

import com.velmero.launcher.R;

public abstract class ViewIds {
    /**
     * The first two fields and the last sixteen read generated R.id constants, so they follow the
     * identifiers of each build.
     */
    public static int viewIdA = R.id.com_smaato_soma_bannerview;
    public static int viewIdB = R.id.com_smaato_soma_interstitial_banner;
    /**
     * These twenty-three fields hold fixed literals instead, so they stay unchanged if the
     * generated identifiers shift after a rebuild.
     */
    public static int viewIdC = 2131362016;
    public static int viewIdD = 2131362056;
    public static int viewIdE = 2131362265;
    public static int viewIdF = 2131362289;
    public static int viewIdG = 2131362290;
    public static int viewIdH = 2131362612;
    public static int viewIdI = 2131362644;
    public static int viewIdJ = 2131362686;
    public static int viewIdK = 2131362999;
    public static int viewIdL = 2131363000;
    public static int viewIdM = 2131363001;
    public static int viewIdN = 2131363002;
    public static int viewIdO = 2131363003;
    public static int viewIdP = 2131363004;
    public static int viewIdQ = 2131363016;
    public static int viewIdR = 2131363262;
    public static int viewIdS = 2131363305;
    public static int viewIdT = 2131363330;
    public static int viewIdU = 2131363331;
    public static int viewIdV = 2131363333;
    public static int viewIdW = 2131363334;
    public static int viewIdX = 2131363383;
    public static int viewIdY = 2131363501;
    /**
     * Ids of the views on the recommendation screen, read from R.id.
     */
    public static int media = R.id.recommend_media;
    public static int title = R.id.recommend_title;
    public static int description = R.id.recommend_description;
    public static int cta = R.id.recommend_cta;
    public static int icon = R.id.recommend_icon;
    public static int close = R.id.recommend_close;
    public static int imageView = R.id.media_image;
    public static int gifView = R.id.media_gif;
    public static int videoView = R.id.media_video;
    public static int webView = R.id.media_web_view;
    public static int errorText = R.id.media_error_text;
    /**
     * Ids of the native root view, its close view and the native ad layout.
     */
    public static int nativeRootView = R.id.native_root_view;
    public static int nativeClose = R.id.native_close;
    public static int nativeAdLayout = R.id.native_ad_layout;
    public static int mediaContainer = R.id.gnt_media_container;
    public static int infoContainer = R.id.gnt_info_container;
}
