/*
 * Holds public static, non-final int fields: sixty-one literals named resId1 to resId61, listed in
 * string order of their names, and twenty-eight values copied from R's id fields. Each is set at
 * class initialization, and any later assignment changes what every reader gets. A class of the
 * same name in app.progress holds a different set, so the import decides which one a caller reads.
 */
package app.gallery2;

import com.velmero.launcher.R;

public abstract class IdRes {
    public static int resId1 = 2131363187;
    public static int resId10 = 2131363803;
    public static int resId11 = 2131363834;
    public static int resId12 = 2131363835;
    public static int resId13 = 2131363836;
    public static int resId14 = 2131363837;
    public static int resId15 = 2131363840;
    public static int resId16 = 2131363842;
    public static int resId17 = 2131363843;
    public static int resId18 = 2131363844;
    public static int resId19 = 2131363845;
    public static int resId2 = 2131363265;
    public static int resId20 = 2131363864;
    public static int resId21 = 2131363873;
    public static int resId22 = 2131363914;
    public static int resId23 = 2131363915;
    public static int resId24 = 2131364009;
    public static int resId25 = 2131364063;
    public static int resId26 = 2131364064;
    public static int resId27 = 2131361796;
    public static int resId28 = 2131364070;
    public static int resId29 = 2131361797;
    public static int resId3 = 2131363286;
    public static int resId30 = 2131364071;
    public static int resId31 = 2131361799;
    public static int resId32 = 2131364078;
    public static int resId33 = 2131361985;
    public static int resId34 = 2131364079;
    public static int resId35 = 2131361987;
    public static int resId36 = 2131364080;
    public static int resId37 = 2131362061;
    public static int resId38 = 2131364110;
    public static int resId39 = 2131362062;
    public static int resId4 = 2131363347;
    /**
     * GalleryAdapter.getView looks this up with findViewById in each cell and casts the result to
     * ImageView, so the cell layout must contain an ImageView under this id.
     */
    public static int resId40 = 2131364113;
    public static int resId41 = 2131362174;
    public static int resId42 = 2131364114;
    public static int resId43 = 2131362259;
    public static int resId44 = 2131364115;
    public static int resId45 = 2131362260;
    public static int resId46 = 2131362264;
    public static int resId47 = 2131362287;
    public static int resId48 = 2131362404;
    public static int resId49 = 2131362434;
    public static int resId5 = 2131363376;
    public static int resId50 = 2131362457;
    public static int resId51 = 2131362549;
    public static int resId52 = 2131362603;
    public static int resId53 = 2131362685;
    public static int resId54 = 2131362762;
    public static int resId55 = 2131362764;
    public static int resId56 = 2131362767;
    public static int resId57 = 2131362776;
    public static int resId58 = 2131362795;
    public static int resId59 = 2131362797;
    public static int resId6 = 2131363430;
    public static int resId60 = 2131362945;
    public static int resId61 = 2131363186;
    public static int resId7 = 2131363722;
    public static int resId8 = 2131363739;
    public static int resId9 = 2131363741;

    // Names the theme store reads.
    public static int applyButton = R.id.apply_button;
    /**
     * cb_test_mode, content_layout, first_tab, page_switch_layout, second_tab, spinner_theme,
     * switch_to_first, switch_to_second and tab_group keep R's snake-case names unchanged.
     */
    public static int cb_test_mode = R.id.cb_test_mode;
    public static int content_layout = R.id.content_layout;
    /**
     * cropImageView copies R.id.crop_image_view; most camel-case fields here map to the snake-case
     * R name made of the same words.
     */
    public static int cropImageView = R.id.crop_image_view;
    public static int first_tab = R.id.first_tab;
    public static int loadingView = R.id.loading_view;
    public static int page_switch_layout = R.id.page_switch_layout;
    public static int previewContainer = R.id.preview_container;
    public static int progressView = R.id.progress_view;
    public static int radioDouble = R.id.radio_double;
    public static int radioGroup = R.id.radio_group;
    public static int radioStandard = R.id.radio_standard;
    public static int radioWide = R.id.radio_wide;
    public static int second_tab = R.id.second_tab;
    public static int spinner_theme = R.id.spinner_theme;
    public static int switch_to_first = R.id.switch_to_first;
    public static int switch_to_second = R.id.switch_to_second;
    public static int tab_group = R.id.tab_group;
    public static int themeApplied = R.id.theme_applied;
    public static int themePreview = R.id.theme_preview;
    public static int themePreviewImage = R.id.theme_preview_image;
    public static int themePrime = R.id.theme_prime;
    public static int themeRecyclerView = R.id.theme_recycler_view;
    public static int themeTabBar = R.id.theme_tab_bar;
    public static int themeTitle = R.id.theme_title;
    /**
     * toolbar copies R.id.store_toolbar, a different R field from the one the toolbar field in
     * app.progress.IdRes copies.
     */
    public static int toolbar = R.id.store_toolbar;
    /**
     * viewPager copies R.id.theme_view_pager and view_pager copies R.id.store_view_pager; the two
     * names differ only by an underscore, so check which one a caller uses.
     */
    public static int viewPager = R.id.theme_view_pager;
    public static int view_pager = R.id.store_view_pager;
}
