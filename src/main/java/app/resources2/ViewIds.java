/*
 * Gathers view ids into public static int fields for lookup by name. The numbered view fields are
 * written-out literals, while the named fields copy R.id values when the class first initializes.
 * Several named fields alias one R id under two names, and a number of one- or two-letter fields
 * hold ids whose resource names they do not spell. No field is final, so none can be a switch case
 * label, and reassigning one changes only that field, never its aliases.
 */
package app.resources2;

public abstract class ViewIds {
    /**
     * These literals are written out, not read from R, so a rebuilt resource table leaves them as
     * they are; renaming or reordering them affects only code that reads them by name.
     */
    public static int view1 = 2131362638;

    public static int view2 = 2131363567;

    public static int view3 = 2131362647;

    public static int view4 = 2131363636;

    public static int view5 = 2131362668;

    public static int view6 = 2131363710;

    public static int view7 = 2131362686;

    public static int view8 = 2131363722;

    public static int view9 = 2131362724;

    public static int view10 = 2131363775;

    public static int view11 = 2131362730;

    public static int view12 = 2131363782;

    public static int view13 = 2131362755;

    public static int view14 = 2131363831;

    public static int view15 = 2131362771;

    public static int view16 = 2131363832;

    public static int view17 = 2131362795;

    public static int view18 = 2131363833;

    public static int view19 = 2131362797;

    public static int view20 = 2131363878;

    public static int view21 = 2131362799;

    public static int view22 = 2131363881;

    public static int view23 = 2131362847;

    public static int view24 = 2131363882;

    public static int view25 = 2131362963;

    public static int view26 = 2131363914;

    public static int view27 = 2131363020;

    public static int view28 = 2131363922;

    public static int view29 = 2131363040;

    public static int view30 = 2131363979;

    public static int view31 = 2131363041;

    public static int view32 = 2131363985;

    public static int view33 = 2131363068;

    public static int view34 = 2131364023;

    public static int view35 = 2131363082;

    public static int view36 = 2131363083;

    public static int view37 = 2131363106;

    public static int view38 = 2131363107;

    public static int view39 = 2131363108;

    public static int view40 = 2131363111;

    public static int view41 = 2131363117;

    public static int view42 = 2131363139;

    public static int view43 = 2131363151;

    /**
     * The literal values do not rise in field order, so neighbouring fields need not hold
     * neighbouring ids.
     */
    public static int view44 = 2131361909;

    public static int view45 = 2131363152;

    public static int view46 = 2131361910;

    public static int view47 = 2131363211;

    public static int view48 = 2131361939;

    public static int view49 = 2131363212;

    public static int view50 = 2131361942;

    public static int view51 = 2131363219;

    public static int view52 = 2131361985;

    public static int view53 = 2131363231;

    public static int view54 = 2131362152;

    public static int view55 = 2131363288;

    public static int view56 = 2131362156;

    public static int view57 = 2131363289;

    public static int view58 = 2131362181;

    public static int view59 = 2131363297;

    public static int view60 = 2131362205;

    public static int view61 = 2131363298;

    public static int view62 = 2131362206;

    public static int view63 = 2131363339;

    public static int view64 = 2131362207;

    public static int view65 = 2131363346;

    public static int view66 = 2131362212;

    public static int view67 = 2131363353;

    public static int view68 = 2131362214;

    public static int view69 = 2131363388;

    public static int view70 = 2131362228;

    public static int view71 = 2131363394;

    public static int view72 = 2131362251;

    public static int view73 = 2131363397;

    public static int view74 = 2131362261;

    public static int view75 = 2131363398;

    public static int view76 = 2131362264;

    public static int view77 = 2131363404;

    public static int view78 = 2131362305;

    public static int view79 = 2131363508;

    public static int view80 = 2131362349;

    public static int view81 = 2131363510;

    public static int view82 = 2131362350;

    public static int view83 = 2131363512;

    public static int view84 = 2131362375;

    public static int view85 = 2131363513;

    public static int view86 = 2131362376;

    public static int view87 = 2131363514;

    public static int view88 = 2131362391;

    public static int view89 = 2131363515;

    public static int view90 = 2131362495;

    public static int view91 = 2131363521;

    public static int view92 = 2131362556;

    public static int view93 = 2131363523;

    public static int view94 = 2131362624;

    public static int view95 = 2131363566;

    // The icon editor's views (its bindings and sheets), from the app's R.
    public static int action_button = com.velmero.launcher.R.id.action_button;

    /**
     * b reads R.id.action_icon, an id separate from action_button above.
     */
    public static int b = com.velmero.launcher.R.id.action_icon;

    public static int button_recycler = com.velmero.launcher.R.id.button_recycler;

    /**
     * c reads R.id.seekbar_first, which is distinct from first_seekbar and seek_bar_one below; the
     * three seek bar sets are not interchangeable, and findViewById on a hierarchy lacking the
     * requested id returns null.
     */
    public static int c = com.velmero.launcher.R.id.seekbar_first;

    public static int caption_text = com.velmero.launcher.R.id.caption_text;

    public static int check_box = com.velmero.launcher.R.id.check_box;

    public static int color_label = com.velmero.launcher.R.id.color_label;

    public static int color_picker_view = com.velmero.launcher.R.id.color_picker_view;

    /**
     * The six color_seek_bar fields are declared alphabetically rather than in number order, so
     * five and four come before one.
     */
    public static int color_seek_bar_five = com.velmero.launcher.R.id.color_seek_bar_five;

    public static int color_seek_bar_four = com.velmero.launcher.R.id.color_seek_bar_four;

    public static int color_seek_bar_one = com.velmero.launcher.R.id.color_seek_bar_one;

    public static int color_seek_bar_six = com.velmero.launcher.R.id.color_seek_bar_six;

    public static int color_seek_bar_three = com.velmero.launcher.R.id.color_seek_bar_three;

    public static int color_seek_bar_two = com.velmero.launcher.R.id.color_seek_bar_two;

    public static int color_spinner = com.velmero.launcher.R.id.color_spinner;

    public static int color_value = com.velmero.launcher.R.id.color_value;

    public static int content_layout = com.velmero.launcher.R.id.content_layout;

    /**
     * D reads R.id.icon, which differs from iconImage, icon_start and icon_end.
     */
    public static int D = com.velmero.launcher.R.id.icon;

    public static int d0 = com.velmero.launcher.R.id.empty_text;

    public static int e = com.velmero.launcher.R.id.footer_text;

    public static int E = com.velmero.launcher.R.id.hint_text;

    /**
     * Java names are case-sensitive, so e0 and E0 are separate fields, as are e and E: e reads
     * footer_text while E reads hint_text.
     */
    public static int e0 = com.velmero.launcher.R.id.container;

    /**
     * E0 reads R.id.tabs, while r reads R.id.tab_container and q reads R.id.pager; these are three
     * separate ids.
     */
    public static int E0 = com.velmero.launcher.R.id.tabs;

    /**
     * The ordinal seekbar fields run from first_seekbar to eighth_seekbar but are listed
     * alphabetically, so eighth appears before fifth and first.
     */
    public static int eighth_seekbar = com.velmero.launcher.R.id.eighth_seekbar;

    public static int f = com.velmero.launcher.R.id.badge_text;

    public static int fifth_seekbar = com.velmero.launcher.R.id.fifth_seekbar;

    public static int first_button = com.velmero.launcher.R.id.first_button;

    public static int first_checkbox = com.velmero.launcher.R.id.first_checkbox;

    public static int first_image = com.velmero.launcher.R.id.first_image;

    public static int first_seekbar = com.velmero.launcher.R.id.first_seekbar;

    public static int fourth_image = com.velmero.launcher.R.id.fourth_image;

    public static int fourth_seekbar = com.velmero.launcher.R.id.fourth_seekbar;

    public static int fourth_switch = com.velmero.launcher.R.id.fourth_switch;

    /**
     * header_layout and o further down both read R.id.header_layout and so find the same view.
     */
    public static int header_layout = com.velmero.launcher.R.id.header_layout;

    /**
     * headerText, titleText and title_text read three different R ids despite their similar names.
     */
    public static int headerText = com.velmero.launcher.R.id.headerText;

    public static int hex_val = com.velmero.launcher.R.id.hex_val;

    public static int icon_end = com.velmero.launcher.R.id.icon_end;

    public static int icon_start = com.velmero.launcher.R.id.icon_start;

    public static int iconImage = com.velmero.launcher.R.id.iconImage;

    public static int iconLabel = com.velmero.launcher.R.id.iconLabel;

    public static int iconTag = com.velmero.launcher.R.id.iconTag;

    public static int imageView = com.velmero.launcher.R.id.imageView;

    public static int itemList = com.velmero.launcher.R.id.itemList;

    public static int k0 = com.velmero.launcher.R.id.button_bar;

    /**
     * L and title both read R.id.title, and l0 and title_text both read R.id.title_text, so each
     * pair is one id under two names.
     */
    public static int L = com.velmero.launcher.R.id.title;

    public static int l0 = com.velmero.launcher.R.id.title_text;

    public static int label_text = com.velmero.launcher.R.id.label_text;

    public static int linearContainer = com.velmero.launcher.R.id.linearContainer;

    public static int M0 = com.velmero.launcher.R.id.toolbar;

    public static int main = com.velmero.launcher.R.id.main;

    public static int main_seekbar = com.velmero.launcher.R.id.main_seekbar;

    public static int main_switch = com.velmero.launcher.R.id.main_switch;

    public static int N = com.velmero.launcher.R.id.logo;

    public static int new_color_panel = com.velmero.launcher.R.id.new_color_panel;

    /**
     * o repeats header_layout's value; since each field copies R on its own at initialization,
     * changing one field leaves the other untouched.
     */
    public static int o = com.velmero.launcher.R.id.header_layout;

    public static int old_color_panel = com.velmero.launcher.R.id.old_color_panel;

    public static int option_layout = com.velmero.launcher.R.id.option_layout;

    public static int option_text = com.velmero.launcher.R.id.option_text;

    public static int p0 = com.velmero.launcher.R.id.subtitle;

    public static int panel_button = com.velmero.launcher.R.id.panel_button;

    /**
     * Q reads R.id.label, which is not label_text, iconLabel or color_label.
     */
    public static int Q = com.velmero.launcher.R.id.label;

    public static int q = com.velmero.launcher.R.id.pager;

    /**
     * q0 reads R.id.seekbar_fourth; together with c, T and U it completes the seekbar_first to
     * seekbar_fourth set.
     */
    public static int q0 = com.velmero.launcher.R.id.seekbar_fourth;

    public static int r = com.velmero.launcher.R.id.tab_container;

    /**
     * radio_auto_color reads R.id.radio_two and radio_custom_color reads R.id.radio_one, so each
     * aliases radio_two or radio_one below, and a check against either name matches the same
     * button.
     */
    public static int radio_auto_color = com.velmero.launcher.R.id.radio_two;

    public static int radio_custom_color = com.velmero.launcher.R.id.radio_one;

    public static int radio_group = com.velmero.launcher.R.id.radio_group;

    public static int radio_one = com.velmero.launcher.R.id.radio_one;

    public static int radio_panel_button = com.velmero.launcher.R.id.radio_panel_button;

    public static int radio_two = com.velmero.launcher.R.id.radio_two;

    public static int randomRotationToggle = com.velmero.launcher.R.id.randomRotationToggle;

    public static int recycler_one = com.velmero.launcher.R.id.recycler_one;

    public static int recycler_two = com.velmero.launcher.R.id.recycler_two;

    public static int recyclerView = com.velmero.launcher.R.id.recyclerView;

    public static int root_panel = com.velmero.launcher.R.id.root_panel;

    /**
     * The row, switch and seek_bar_ fields numbered in words are also declared alphabetically, so
     * five comes before one.
     */
    public static int row_five = com.velmero.launcher.R.id.row_five;

    public static int row_four = com.velmero.launcher.R.id.row_four;

    public static int row_one = com.velmero.launcher.R.id.row_one;

    public static int row_three = com.velmero.launcher.R.id.row_three;

    public static int row_two = com.velmero.launcher.R.id.row_two;

    public static int second_button = com.velmero.launcher.R.id.second_button;

    public static int second_checkbox = com.velmero.launcher.R.id.second_checkbox;

    /**
     * second_content_layout and content_layout are distinct ids, as are second_title_text and
     * title_text.
     */
    public static int second_content_layout = com.velmero.launcher.R.id.second_content_layout;

    public static int second_image = com.velmero.launcher.R.id.second_image;

    public static int second_seekbar = com.velmero.launcher.R.id.second_seekbar;

    public static int second_switch = com.velmero.launcher.R.id.second_switch;

    public static int second_title_text = com.velmero.launcher.R.id.second_title_text;

    public static int seek_bar = com.velmero.launcher.R.id.seek_bar;

    /**
     * seek_bar_one through seek_bar_eight form a set of ids separate both from first_seekbar
     * through eighth_seekbar and from the color_seek_bar set.
     */
    public static int seek_bar_eight = com.velmero.launcher.R.id.seek_bar_eight;

    public static int seek_bar_five = com.velmero.launcher.R.id.seek_bar_five;

    public static int seek_bar_four = com.velmero.launcher.R.id.seek_bar_four;

    public static int seek_bar_one = com.velmero.launcher.R.id.seek_bar_one;

    public static int seek_bar_seven = com.velmero.launcher.R.id.seek_bar_seven;

    public static int seek_bar_six = com.velmero.launcher.R.id.seek_bar_six;

    public static int seek_bar_three = com.velmero.launcher.R.id.seek_bar_three;

    public static int seek_bar_two = com.velmero.launcher.R.id.seek_bar_two;

    public static int seekbar_recycler = com.velmero.launcher.R.id.seekbar_recycler;

    public static int settings_recycler = com.velmero.launcher.R.id.settings_recycler;

    public static int settings_title = com.velmero.launcher.R.id.settings_title;

    public static int seventh_seekbar = com.velmero.launcher.R.id.seventh_seekbar;

    public static int sixth_seekbar = com.velmero.launcher.R.id.sixth_seekbar;

    /**
     * The ordinal switch set has no first_switch field; main_switch sits with second_switch,
     * third_switch and fourth_switch, apart from switch_one through switch_five here.
     */
    public static int switch_five = com.velmero.launcher.R.id.switch_five;

    public static int switch_four = com.velmero.launcher.R.id.switch_four;

    public static int switch_one = com.velmero.launcher.R.id.switch_one;

    public static int switch_three = com.velmero.launcher.R.id.switch_three;

    public static int switch_two = com.velmero.launcher.R.id.switch_two;

    public static int T = com.velmero.launcher.R.id.seekbar_second;

    public static int third_image = com.velmero.launcher.R.id.third_image;

    public static int third_seekbar = com.velmero.launcher.R.id.third_seekbar;

    public static int third_switch = com.velmero.launcher.R.id.third_switch;

    public static int title = com.velmero.launcher.R.id.title;

    public static int title_layout = com.velmero.launcher.R.id.title_layout;

    public static int title_text = com.velmero.launcher.R.id.title_text;

    public static int titleText = com.velmero.launcher.R.id.titleText;

    public static int U = com.velmero.launcher.R.id.seekbar_third;

    public static int V = com.velmero.launcher.R.id.action_label;

    public static int value_text = com.velmero.launcher.R.id.value_text;

    /**
     * x reads R.id.toggle_switch, an id separate from main_switch and both numbered switch sets.
     */
    public static int x = com.velmero.launcher.R.id.toggle_switch;

    /**
     * Y reads R.id.bottom_bar, which is distinct from button_bar held by k0.
     */
    public static int Y = com.velmero.launcher.R.id.bottom_bar;
}
