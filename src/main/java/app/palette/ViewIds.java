/*
 * Holds view-related integer constants for lookups by field name. The first block sets fixed
 * literals: viewLowerA to viewLowerX each have a 0-suffixed partner, followed by unpaired
 * viewLowerY and viewLowerZ and by viewUpperA to viewUpperZ. These literals do not follow changes
 * to R. The second block copies R.id entries for the wallpaper generator screens when the class
 * initializes. Every field is public, static and not final, so an assignment anywhere is seen by
 * every reader.
 */
package app.palette;

import com.velmero.launcher.R;

public abstract class ViewIds {
    /**
     * Each letter from A to X has two fields on adjacent lines, the plain one and its 0 variant,
     * holding different literals, so the two are not interchangeable.
     */
    public static int viewLowerA = 2131361929;
    public static int viewLowerA0 = 2131363378;
    public static int viewLowerB = 2131361948;
    public static int viewLowerB0 = 2131363390;
    public static int viewLowerC = 2131362013;
    public static int viewLowerC0 = 2131363395;
    public static int viewLowerD = 2131362088;
    public static int viewLowerD0 = 2131363396;
    public static int viewLowerE = 2131362090;
    public static int viewLowerE0 = 2131363399;
    public static int viewLowerF = 2131362091;
    public static int viewLowerF0 = 2131363503;
    public static int viewLowerG = 2131362092;
    public static int viewLowerG0 = 2131363548;
    public static int viewLowerH = 2131362093;
    public static int viewLowerH0 = 2131363669;
    public static int viewLowerI = 2131362094;
    public static int viewLowerI0 = 2131363740;
    public static int viewLowerJ = 2131362095;
    public static int viewLowerJ0 = 2131363743;
    public static int viewLowerK = 2131362097;
    public static int viewLowerK0 = 2131363914;
    public static int viewLowerL = 2131362242;
    public static int viewLowerL0 = 2131363968;
    public static int viewLowerM = 2131362391;
    public static int viewLowerM0 = 2131363984;
    public static int viewLowerN = 2131362456;
    public static int viewLowerN0 = 2131363987;
    public static int viewLowerO = 2131362478;
    public static int viewLowerO0 = 2131364041;
    public static int viewLowerP = 2131362484;
    public static int viewLowerP0 = 2131364042;
    public static int viewLowerQ = 2131362557;
    public static int viewLowerQ0 = 2131364043;
    public static int viewLowerR = 2131362562;
    public static int viewLowerR0 = 2131364044;
    public static int viewLowerS = 2131362758;
    public static int viewLowerS0 = 2131364045;
    public static int viewLowerT = 2131362768;
    public static int viewLowerT0 = 2131364046;
    public static int viewLowerU = 2131362786;
    public static int viewLowerU0 = 2131364055;
    public static int viewLowerV = 2131362820;
    public static int viewLowerV0 = 2131364092;
    public static int viewLowerW = 2131362825;
    public static int viewLowerW0 = 2131364093;
    public static int viewLowerX = 2131362827;
    public static int viewLowerX0 = 2131364098;
    /**
     * Y and Z have no 0 partner, so the paired pattern ends at X.
     */
    public static int viewLowerY = 2131362828;
    public static int viewLowerZ = 2131362829;
    /**
     * Upper-case fields A to Z are single literals with no 0 variants.
     */
    public static int viewUpperA = 2131362831;
    public static int viewUpperB = 2131362832;
    public static int viewUpperC = 2131362835;
    public static int viewUpperD = 2131362910;
    public static int viewUpperE = 2131362926;
    public static int viewUpperF = 2131362929;
    public static int viewUpperG = 2131362930;
    public static int viewUpperH = 2131362932;
    public static int viewUpperI = 2131362933;
    public static int viewUpperJ = 2131362934;
    public static int viewUpperK = 2131362937;
    public static int viewUpperL = 2131362938;
    public static int viewUpperM = 2131362939;
    public static int viewUpperN = 2131362940;
    public static int viewUpperO = 2131362947;
    public static int viewUpperP = 2131362964;
    public static int viewUpperQ = 2131363142;
    public static int viewUpperR = 2131363162;
    public static int viewUpperS = 2131363219;
    public static int viewUpperT = 2131363340;
    public static int viewUpperU = 2131363343;
    public static int viewUpperV = 2131363344;
    public static int viewUpperW = 2131363359;
    public static int viewUpperX = 2131363370;
    public static int viewUpperY = 2131363372;
    public static int viewUpperZ = 2131363373;
    // Named resources, from the app's R.
    public static int colorSwatchImage = R.id.color_swatch_image;
    public static int colorSwatchCheck = R.id.color_swatch_check;
    public static int thumbnailImage = R.id.generator_thumbnail_image;
    public static int thumbnailAction = R.id.generator_thumbnail_action;
    public static int loadingIndicator = R.id.generator_loading;
    public static int root_layout = R.id.generator_root;
    public static int toolbar = R.id.generator_toolbar;
    public static int recycler_view = R.id.generator_list;
    /**
     * The refresh, close, share, details, toggle and delete button fields each copy their own
     * generator id, so none of them shares a value with another.
     */
    public static int refresh_button = R.id.generator_refresh;
    public static int close_button = R.id.generator_close;
    public static int controls_view = R.id.generator_controls;
    public static int confirm_layout = R.id.generator_confirm;
    public static int share_button = R.id.generator_share;
    public static int details_button = R.id.generator_details;
    public static int toggle_button = R.id.generator_toggle;
    public static int saved_list = R.id.generator_saved_list;
    public static int saved_image = R.id.generator_saved_image;
    public static int saved_label = R.id.generator_saved_label;
    public static int delete_button = R.id.generator_delete;
    /**
     * frame_top and frame_bottom are two separate frame ids; enabled_view and disabled_view
     * further down form a similar pair.
     */
    public static int frame_top = R.id.generator_frame_top;
    public static int frame_bottom = R.id.generator_frame_bottom;
    public static int toggle_image = R.id.generator_toggle_image;
    public static int round_button = R.id.generator_round_button;
    public static int enabled_view = R.id.generator_enabled;
    public static int disabled_view = R.id.generator_disabled;
    /**
     * The six switch ids run red, magenta, blue, cyan, green, yellow, the same order in which
     * PaletteMatcher reads the six colour-filter values.
     */
    public static int switch_red = R.id.generator_switch_red;
    public static int switch_magenta = R.id.generator_switch_magenta;
    public static int switch_blue = R.id.generator_switch_blue;
    public static int switch_cyan = R.id.generator_switch_cyan;
    public static int switch_green = R.id.generator_switch_green;
    public static int switch_yellow = R.id.generator_switch_yellow;
    public static int palette_list = R.id.generator_palette_list;
    /**
     * dialog_title reads R.id.generator_dialog_cancel, so a lookup through this field finds that
     * view, while dialog_confirm reads the confirm id.
     */
    public static int dialog_title = R.id.generator_dialog_cancel;
    public static int dialog_confirm = R.id.generator_dialog_confirm;
    public static int paletteTitle = R.id.generator_palette_title;
    public static int paletteContainer = R.id.generator_palette_container;
    public static int paletteCheck = R.id.generator_palette_check;
    /**
     * Five palette colour slots, paletteColor1 to paletteColor5, numbered from 1.
     */
    public static int paletteColor1 = R.id.generator_palette_color_1;
    public static int paletteColor2 = R.id.generator_palette_color_2;
    public static int paletteColor3 = R.id.generator_palette_color_3;
    public static int paletteColor4 = R.id.generator_palette_color_4;
    public static int paletteColor5 = R.id.generator_palette_color_5;
    public static int geometry_list = R.id.generator_geometry_list;
    /**
     * selectedMark and parallaxBadge read thumbnail ids from R, like thumbnailImage and
     * thumbnailAction above.
     */
    public static int selectedMark = R.id.generator_thumbnail_selected;
    public static int parallaxBadge = R.id.generator_thumbnail_parallax;
    /**
     * Seven test image ids, iv_gif1 to iv_gif7, each copying the generator test image id with the
     * same number.
     */
    public static int iv_gif1 = R.id.generator_test_image_1;
    public static int iv_gif2 = R.id.generator_test_image_2;
    public static int iv_gif3 = R.id.generator_test_image_3;
    public static int iv_gif4 = R.id.generator_test_image_4;
    public static int iv_gif5 = R.id.generator_test_image_5;
    public static int iv_gif6 = R.id.generator_test_image_6;
    public static int iv_gif7 = R.id.generator_test_image_7;
}
