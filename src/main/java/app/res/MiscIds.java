/*
 * Holds resource ids as mutable static ints: fixed numbers whose resource kinds the names only
 * hint at, then R.layout references for the search screen, its cards, list rows and shortcut
 * popup.
 */
package app.res;

import com.velmero.launcher.R;

public abstract class MiscIds {
    public static int permission_large = 2131558544;
    public static int permission_present = 2131558545;

    public static int config_animTime = 2131558714;
    public static int config_activityfadeinDuration = 2131558715;
    public static int immutable_apps = 2131558985;
    public static int credential_management_app = 2131558986;
    public static int contact_banned_feature_setting = 2131558996;
    public static int contact_defalult_feature_setting = 2131558997;
    public static int contact_recover_data_source = 2131559010;
    public static int contact_download_setting_array = 2131559014;
    public static int config_lidControlsDisplayFold = 2131559052;
    public static int global_titles_text = 2131559100;
    public static int global_keys_text = 2131559101;

    // Search screen layouts; the data-binding ones are named as their binding tags say.
    public static int search = R.layout.search;
    public static int card_manager = R.layout.card_manager;
    /**
     * This is not the same as StringIds.hot_word: this one is a layout id, and reading the wrong
     * class yields an id of the wrong resource type.
     */
    public static int hot_word = R.layout.hot_word;
    public static int recent_apps = R.layout.recent_apps;
    public static int top_sites = R.layout.top_sites;
    public static int taboola_news_layout = R.layout.taboola_news_layout;
    public static int card_item = R.layout.card_item;
    /**
     * Row layouts share prefixes with row view ids in ViewIds, for example news_source_item with
     * news_source_icon and news_source_name.
     */
    public static int hot_word_item = R.layout.hot_word_item;
    public static int news_source_item = R.layout.news_source_item;
    public static int pinned_app_item = R.layout.pinned_app_item;
    public static int recent_app_item = R.layout.recent_app_item;
    public static int popupLayout = R.layout.shortcut_popup;
    public static int popupItemLayout = R.layout.shortcut_popup_item;
}
