/*
 * Holds layout-related integer constants: sixteen fixed literals, layoutA to layoutP, followed by
 * fields that copy R.layout entries of the wallpaper generator when the class initializes. All
 * fields are public, static and mutable, so a write from anywhere changes the value for every
 * reader.
 */
package app.palette;

import com.velmero.launcher.R;

public abstract class LayoutIds {
    /**
     * These literals are written out directly and do not follow later changes to R.
     */
    public static int layoutA = 2131558449;
    public static int layoutB = 2131558450;
    public static int layoutC = 2131558453;
    public static int layoutD = 2131558454;
    public static int layoutE = 2131558465;
    public static int layoutF = 2131558625;
    public static int layoutG = 2131558656;
    public static int layoutH = 2131558757;
    public static int layoutI = 2131558758;
    public static int layoutJ = 2131558759;
    public static int layoutK = 2131558767;
    public static int layoutL = 2131558768;
    public static int layoutM = 2131558769;
    public static int layoutN = 2131558995;
    public static int layoutO = 2131559128;
    public static int layoutP = 2131559129;
    // Named resources, from the app's R.
    public static int colorPickerItem = R.layout.color_picker_item;
    public static int thumbnailItem = R.layout.generator_thumbnail_item;
    public static int activity_show_by_type = R.layout.generator_show_by_type;
    public static int activity_preview = R.layout.generator_preview;
    public static int activity_check_save = R.layout.generator_check_save;
    public static int item_saved_image = R.layout.generator_saved_item;
    public static int activity_color_selected = R.layout.generator_color_selected;
    public static int dialog_color_filter = R.layout.generator_color_filter_dialog;
    public static int paletteTitleItem = R.layout.generator_palette_title;
    public static int paletteColorsItem = R.layout.generator_palette_colors;
    /**
     * ITEM_LAYOUT and GROUP_LAYOUT read the generator tab item and tab group layouts; the
     * upper-case names do not make them final, and they can still be reassigned like every other
     * field here.
     */
    public static int ITEM_LAYOUT = R.layout.generator_tab_item;
    public static int GROUP_LAYOUT = R.layout.generator_tab_group;
    public static int activity_geometry = R.layout.generator_geometry;
    public static int activity_test = R.layout.generator_test;
}
