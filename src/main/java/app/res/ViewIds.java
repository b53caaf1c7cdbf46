/*
 * Holds view ids for launcher screens as mutable static ints. The upper fields are fixed numbers
 * that stay as written whatever the generated R class assigns; the search screen fields refer to
 * R.id and follow it. Several search fields are aliases: one name in the screen's style and one in
 * its binding's style carry the same R.id, so either finds the same view.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class ViewIds {
    public static int figure_a = 2131363322;
    public static int figure_b = 2131363324;
    public static int figure_c = 2131363325;
    public static int figure_d = 2131363343;

    public static int figure_e = 2131363456;
    public static int figure_f = 2131363457;
    public static int figure_g = 2131363459;
    public static int figure_h = 2131363464;

    public static int figure_i = 2131363474;
    public static int figure_j = 2131363475;
    public static int figure_k = 2131363493;
    public static int figure_l = 2131363494;

    public static int figure_m = 2131363776;
    public static int figure_n = 2131363777;
    public static int figure_o = 2131363899;
    public static int figure_p = 2131363914;

    public static int figure_q = 2131363923;
    public static int figure_r = 2131363926;
    public static int figure_s = 2131363927;
    public static int figure_t = 2131363928;

    public static int figure_u = 2131363929;
    public static int figure_v = 2131363931;
    public static int figure_w = 2131363932;
    public static int figure_x = 2131363933;

    public static int figure_y = 2131363937;
    public static int figure_z = 2131363954;
    /**
     * temp_a and temp_b hold smaller numbers than the figure_ run above, which rises from _a to
     * _z, so the fields are not kept in numeric order.
     */
    public static int temp_a = 2131362128;
    public static int temp_b = 2131362141;

    public static int key_bottom_bg_web = 2131362377;
    public static int key_bottom_bg_desktop = 2131362378;
    public static int key_bottom_bg_global = 2131362379;
    public static int key_bottom_bg_web_check = 2131362515;

    public static int key_bottom_bg = 2131362645;

    public static int icon_pack_list_item = 2131362660;
    public static int title_back = 2131362677;
    public static int webview = 2131362679;
    public static int web_bottom_bg = 2131362680;
    public static int bottom_bg = 2131362681;
    public static int animation = 2131362686;

    public static int icon_shape_list_item = 2131362949;
    public static int section_container = 2131363038;
    public static int section_title = 2131363098;
    public static int option_label = 2131363165;

    public static int option_thumbnail_image = 2131363270;
    public static int toolbar = 2131363287;
    public static int fab = 2131363307;
    public static int button_holder = 2131363308;

    public static int add_to_recent = 2131363309;
    public static int set_wallpaper_button = 2131363310;
    public static int set_as_wallpaper_button = 2131363311;
    public static int permission_row1 = 2131363312;

    public static int permission_bottom_bg = 2131363321;

    // Search screen (layout search). The screen's own names and the names of its data binding
    // (SearchHomeBinding) point at the same views.
    public static int SEARCH_ROOT = R.id.search_root;
    public static int TOOLBAR_LAYOUT = R.id.toolbar_layout;
    public static int SCROLL_VIEW = R.id.scroll_view;
    public static int scrollView = R.id.scroll_view;
    public static int CONTENT_CONTAINER = R.id.content_container;
    public static int contentContainer = R.id.content_container;
    public static int RECENT_CONTAINER = R.id.recent_container;
    public static int ENGINE_ICON = R.id.engine_icon;
    /**
     * iconOne to iconFour are numbered, not named; the uppercase twin on the line before each says
     * which view it is.
     */
    public static int iconOne = R.id.engine_icon;
    public static int SEARCH_INPUT = R.id.search_input;
    public static int searchEditText = R.id.search_input;
    public static int SEARCH_PIC_BUTTON = R.id.search_pic_button;
    public static int iconTwo = R.id.search_pic_button;
    public static int CLEAR_BUTTON = R.id.clear_button;
    public static int iconThree = R.id.clear_button;
    public static int CARD_MANAGER_BUTTON = R.id.card_manager_button;
    public static int iconFour = R.id.card_manager_button;
    public static int ENGINE_GROUP = R.id.engine_group;
    /**
     * Each radio id stands for one engine and lines up by name, one to one, with the six ICON_
     * logos in DrawableIds.
     */
    public static int ENGINE_RADIO_GROUP = R.id.engine_radio_group;
    public static int RADIO_GOOGLE = R.id.radio_google;
    public static int RADIO_BING = R.id.radio_bing;
    public static int RADIO_YAHOO = R.id.radio_yahoo;
    public static int RADIO_YANDEX = R.id.radio_yandex;
    public static int RADIO_DUCKDUCKGO = R.id.radio_duckduckgo;
    public static int RADIO_BAIDU = R.id.radio_baidu;
    public static int NOTIFY_CHECKBOX = R.id.notify_checkbox;
    public static int SUGGESTIONS_LAYOUT = R.id.suggestions_layout;
    public static int RESULTS_LIST = R.id.results_list;
    public static int SEARCH_BUTTON = R.id.search_button;
    public static int NIGHT_MODE_ROW = R.id.night_mode_row;
    public static int HIDDEN_BAR = R.id.hidden_bar;
    /**
     * These lowercase fields have no uppercase twin here and are reached only under their
     * binding-style names.
     */
    public static int topDivider = R.id.top_divider;
    public static int separator = R.id.separator;
    public static int bottomDivider = R.id.bottom_divider;
    public static int overlayFrame = R.id.overlay_frame;
    public static int footerLayout = R.id.footer_layout;

    // Search cards: hot words (the refresh frame is the card's refresh button), recent apps (the
    // expand icon is the card's expand button), hot sites and the news feed.
    public static int REFRESH_BUTTON = R.id.refresh_button;
    public static int hotWordsFrame = R.id.refresh_button;
    public static int hotWordsButton = R.id.hot_words_button;
    public static int hotWordsImage = R.id.hot_words_image;
    public static int hotWordsList = R.id.hot_words_list;
    public static int EXPAND_BUTTON = R.id.expand_button;
    public static int recentAppsIcon = R.id.expand_button;
    public static int recentAppsList = R.id.recent_apps_list;
    public static int recentAppsSecondList = R.id.recent_apps_second_list;
    public static int recyclerView = R.id.recycler_view;
    public static int classicUnit = R.id.classic_unit;
    public static int progressBar = R.id.progress_bar;
    /**
     * Here the field names and the ids differ: constraintLayout is the news container and
     * imageView the news loading icon.
     */
    public static int constraintLayout = R.id.news_container;
    public static int imageView = R.id.news_loading_icon;

    // Search list items, the card manager's rows and the app popup.
    public static int item_text = R.id.item_text;
    public static int news_source_icon = R.id.news_source_icon;
    public static int news_source_name = R.id.news_source_name;
    public static int pinned_app_icon = R.id.pinned_app_icon;
    public static int recent_app_icon = R.id.recent_app_icon;
    public static int recent_app_label = R.id.recent_app_label;
    /**
     * title, toggle and icon are generic ids, so one field can match views in several layouts;
     * which view is found depends on the view that findViewById is called on.
     */
    public static int title = R.id.title;
    public static int toggle = R.id.toggle;
    public static int icon = R.id.icon;
    /**
     * The four popup item ids share the popupItem prefix with MiscIds.popupItemLayout.
     */
    public static int popupItemContainer = R.id.popup_item_container;
    public static int popupItemText = R.id.popup_item_text;
    public static int popupItemIcon = R.id.popup_item_icon;
    public static int popupItemSeparator = R.id.popup_item_separator;
}
