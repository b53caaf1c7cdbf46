/*
 * Maps layouts to public static int fields: the numbered ones hold fixed literals, and the named
 * ones read R.layout values at class initialization, so they follow the ids the resource build
 * assigns. Several named fields spell their resource differently from their own name, and two
 * pairs hold the same layout under two names. Because no field is final, callers read them as
 * ordinary variables rather than constants, and a reassignment anywhere is seen by every later
 * reader.
 */
package app.resources2;

public abstract class LayoutIds {
    /**
     * A literal stays as written whatever the resource build produces; only the R-backed fields
     * below are recomputed from R.
     */
    public static int layout1 = 2131558833;

    public static int layout2 = 2131558834;

    public static int layout3 = 2131558835;

    public static int layout4 = 2131558459;

    public static int layout5 = 2131558530;

    public static int layout6 = 2131558531;

    public static int layout7 = 2131558587;

    public static int layout8 = 2131558761;

    public static int layout9 = 2131558763;

    public static int layout10 = 2131558792;

    public static int layout11 = 2131558797;

    public static int layout12 = 2131558798;

    public static int layout13 = 2131558799;

    public static int layout14 = 2131558802;

    public static int layout15 = 2131558803;

    public static int layout16 = 2131558804;

    public static int layout17 = 2131558805;

    public static int layout18 = 2131558806;

    public static int layout19 = 2131558808;

    public static int layout20 = 2131558809;

    public static int layout21 = 2131558810;

    public static int layout22 = 2131558811;

    public static int layout23 = 2131558813;

    public static int layout24 = 2131558814;

    public static int layout25 = 2131558815;

    public static int layout26 = 2131558821;

    public static int layout27 = 2131558822;

    public static int layout28 = 2131558823;

    public static int layout29 = 2131558824;

    // The icon editor's layouts, from the app's R.
    public static int button_list = com.velmero.launcher.R.layout.button_list;

    public static int color_edit_settings = com.velmero.launcher.R.layout.color_edit_settings;

    public static int e = com.velmero.launcher.R.layout.icon_label;

    /**
     * g and spinner_seekbar below both read R.layout.spinner_seekbar, so inflating either gives
     * the same layout; reassigning one does not change the other.
     */
    public static int g = com.velmero.launcher.R.layout.spinner_seekbar;

    public static int icon_pack_item = com.velmero.launcher.R.layout.icon_pack_item;

    public static int icon_pack_select = com.velmero.launcher.R.layout.icon_pack_select;

    public static int imageItem = com.velmero.launcher.R.layout.image_item;

    public static int imageTextItem = com.velmero.launcher.R.layout.image_text_item;

    public static int presetItem = com.velmero.launcher.R.layout.preset_item;

    public static int radio_panel = com.velmero.launcher.R.layout.radio_panel;

    /**
     * recycler_list and recyclerList both hold R.layout.recycler_list, so either name inflates the
     * same layout.
     */
    public static int recycler_list = com.velmero.launcher.R.layout.recycler_list;

    /**
     * The resource read here is recycler_linear, not a name matching the field; renaming the
     * layout file means editing this right-hand side while callers keep using recyclerLinearItem.
     */
    public static int recyclerLinearItem = com.velmero.launcher.R.layout.recycler_linear;

    public static int recyclerList = com.velmero.launcher.R.layout.recycler_list;

    public static int s = com.velmero.launcher.R.layout.icon_text;

    public static int seek_bar_row = com.velmero.launcher.R.layout.seek_bar_row;

    public static int seekbar_list = com.velmero.launcher.R.layout.seekbar_list;

    public static int seekbar_panel = com.velmero.launcher.R.layout.seekbar_panel;

    public static int settings_panel = com.velmero.launcher.R.layout.settings_panel;

    public static int shapeItem = com.velmero.launcher.R.layout.shape_item;

    public static int spinner_item = com.velmero.launcher.R.layout.spinner_item;

    public static int spinner_seekbar = com.velmero.launcher.R.layout.spinner_seekbar;

    public static int switch_panel = com.velmero.launcher.R.layout.switch_panel;

    public static int switch_seekbars = com.velmero.launcher.R.layout.switch_seekbars;

    /**
     * t reads R.layout.color_edit, which is a different layout from color_edit_settings declared
     * above.
     */
    public static int t = com.velmero.launcher.R.layout.color_edit;

    public static int text_switch = com.velmero.launcher.R.layout.text_switch;

    public static int textRecyclerItem = com.velmero.launcher.R.layout.text_recycler;

    public static int textureOptionItem = com.velmero.launcher.R.layout.texture_option_item;

    public static int title_row = com.velmero.launcher.R.layout.title_row;

    public static int tool_icons = com.velmero.launcher.R.layout.tool_icons;
}
