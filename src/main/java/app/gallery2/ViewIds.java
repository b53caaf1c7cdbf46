/*
 * Collects view ids as static ints named for their role, each copied from R.id when the class is
 * first initialised. The class is abstract with no abstract members, so it is never instantiated;
 * callers read the fields directly.
 */
package app.gallery2;

import com.velmero.launcher.R;

/**
 * View ids of the theme store's data-binding layouts (theme_activity, item_thumb,
 * theme_download_activity, wallpaper_online_activity and the tab items), read by app.binding.
 */
public abstract class ViewIds {
    /**
     * These fields are not final, so an assignment anywhere changes the id every later reader
     * gets.
     */
    public static int actionLayout = R.id.action_layout;
    public static int actionPanel = R.id.action_panel;
    public static int backImage = R.id.back_image;
    public static int badgeLayout = R.id.badge_layout;
    public static int bottomLayout = R.id.bottom_layout;
    public static int contentLayout = R.id.content_layout;
    public static int coverLayout = R.id.cover_layout;
    public static int detailList = R.id.detail_list;
    public static int detailTitle = R.id.detail_title;
    public static int downloadButton = R.id.download_button;
    /**
     * gridView and progressBar keep camel-case resource ids, unlike the rest.
     */
    public static int gridView = R.id.gridView;
    public static int headerLayout = R.id.header_layout;
    public static int iconImage = R.id.icon_image;
    public static int infoText = R.id.info_text;
    public static int itemIcon = R.id.item_icon;
    public static int itemTitle = R.id.item_title;
    public static int logoImage = R.id.logo_image;
    public static int mainContainer = R.id.main_container;
    public static int overlayLayout = R.id.overlay_layout;
    public static int previewImage = R.id.preview_image;
    public static int priceText = R.id.price_text;
    public static int progressBar = R.id.progressBar;
    public static int rootLayout = R.id.root_layout;
    public static int secondaryText = R.id.secondary_text;
    public static int statusText = R.id.status_text;
    public static int subtitleText = R.id.subtitle_text;
    public static int themeList = R.id.theme_list;
    /**
     * thumbIcon resolves to theme_preview_image, an id not named after the field.
     */
    public static int thumbIcon = R.id.theme_preview_image;
    public static int thumbLabel = R.id.thumb_label;
    public static int titleText = R.id.title_text;
    /**
     * toolbar likewise resolves to theme_toolbar.
     */
    public static int toolbar = R.id.theme_toolbar;
}
