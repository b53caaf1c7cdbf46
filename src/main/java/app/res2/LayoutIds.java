/*
 * Holds layout resource ids: twelve uppercase and twenty-six lowercase int literals, then ids from
 * the app's R class for the customization picker's activity and its mask, shape, stroke,
 * wallpaper, recommendation, icon pack and icon colour layouts. The fields are plain non-final
 * statics, so their values are read at run time rather than folded in by the compiler.
 */
package app.res2;

public abstract class LayoutIds {

    /**
     * The uppercase literals continue where the lowercase ones stop, since layoutLowerZ is
     * 2131558740 and layoutUpperA is 2131558741, so all thirty-eight literal values differ.
     */
    public static int layoutUpperA = 2131558741;
    public static int layoutUpperB = 2131558742;
    public static int layoutUpperC = 2131558743;
    public static int layoutUpperD = 2131558746;
    public static int layoutUpperE = 2131558747;
    public static int layoutUpperF = 2131558749;
    /**
     * Between F and G the uppercase values jump from 2131558749 to 2131559035, so the letters do
     * not map to evenly spaced ids.
     */
    public static int layoutUpperG = 2131559035;
    public static int layoutUpperH = 2131559037;
    public static int layoutUpperI = 2131559109;
    public static int layoutUpperJ = 2131559125;
    public static int layoutUpperK = 2131559126;
    public static int layoutUpperL = 2131559127;

    public static int layoutLowerA = 2131558451;
    public static int layoutLowerB = 2131558523;
    public static int layoutLowerC = 2131558530;
    public static int layoutLowerD = 2131558531;
    public static int layoutLowerE = 2131558565;
    public static int layoutLowerF = 2131558571;
    public static int layoutLowerG = 2131558572;
    public static int layoutLowerH = 2131558573;
    public static int layoutLowerI = 2131558575;
    public static int layoutLowerJ = 2131558576;
    public static int layoutLowerK = 2131558578;
    public static int layoutLowerL = 2131558579;
    public static int layoutLowerM = 2131558627;
    public static int layoutLowerN = 2131558629;
    public static int layoutLowerO = 2131558630;
    public static int layoutLowerP = 2131558671;
    public static int layoutLowerQ = 2131558729;
    public static int layoutLowerR = 2131558730;
    public static int layoutLowerS = 2131558732;
    public static int layoutLowerT = 2131558733;
    public static int layoutLowerU = 2131558734;
    public static int layoutLowerV = 2131558736;
    public static int layoutLowerW = 2131558737;
    public static int layoutLowerX = 2131558738;
    public static int layoutLowerY = 2131558739;
    public static int layoutLowerZ = 2131558740;

    // The customization picker.
    public static int activityCustomizationPicker = com.velmero.launcher.R.layout.activity_customization_picker;
    /**
     * The mask and shape parts each have a section, a page and an item layout, with the shape item
     * named shapeOptionItem; the stroke part has only an item layout here.
     */
    public static int iconMaskSection = com.velmero.launcher.R.layout.icon_mask_section;
    public static int iconMaskPage = com.velmero.launcher.R.layout.icon_mask_page;
    public static int iconMaskItem = com.velmero.launcher.R.layout.icon_mask_item;
    public static int iconShapeSection = com.velmero.launcher.R.layout.icon_shape_section;
    public static int shapeOptionItem = com.velmero.launcher.R.layout.shape_option_item;
    public static int shapePage = com.velmero.launcher.R.layout.shape_page;
    public static int strokeOptionItem = com.velmero.launcher.R.layout.stroke_option_item;

    // The wallpaper preview card and the recommended wallpapers.
    public static int wallpaperSection = com.velmero.launcher.R.layout.wallpaper_section;
    public static int recommendSection = com.velmero.launcher.R.layout.recommend_section;
    public static int recommendItem = com.velmero.launcher.R.layout.recommend_item;
    // The icon pack and icon colour sections.
    public static int iconPackItem = com.velmero.launcher.R.layout.image_text_item;
    /**
     * iconPackItem, just above, takes the image_text_item layout rather than one named for icon
     * packs, so any change to that shared layout also changes what iconPackItem inflates.
     */
    public static int iconPackSection = com.velmero.launcher.R.layout.icon_pack_section;
    public static int iconPackPage = com.velmero.launcher.R.layout.icon_pack_page;
    public static int iconPackTabPage = com.velmero.launcher.R.layout.icon_pack_tab_page;
    public static int iconColorOption = com.velmero.launcher.R.layout.icon_color_option;
}
