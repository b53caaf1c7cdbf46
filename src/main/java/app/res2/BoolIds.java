/*
 * Holds three int literals and eight ids from the app's R class: six bool resources, including the
 * section flags, and two colour resources, pageIndicatorTint and toolbarBackground, that have to
 * be read as colours even though they sit in this class. The fields carry only ids, so every flag
 * value is looked up from resources when it is needed.
 */
package app.res2;

public abstract class BoolIds {

    public static int boolLowerA = 2131099710;
    public static int boolLowerB = 2131099747;
    public static int boolLowerC = 2131100819;

    // The customization picker.
    public static int pageIndicatorTint = com.velmero.launcher.R.color.page_indicator_tint;
    /**
     * toolbarBackground takes an R.color entry like the line above it, so it must be loaded as a
     * colour resource, not a boolean one.
     */
    public static int toolbarBackground = com.velmero.launcher.R.color.toolbar_background;
    public static int iconStrokeEnabled = com.velmero.launcher.R.bool.icon_stroke_enabled;
    public static int strokeSwitchMode = com.velmero.launcher.R.bool.stroke_switch_mode;

    // The picker's sections (app.wallpaper.SectionFactory).
    public static int showRecommendSection = com.velmero.launcher.R.bool.show_recommend_section;
    public static int showIconPackPicker = com.velmero.launcher.R.bool.show_icon_pack_picker;
    public static int iconPackSectionOnly = com.velmero.launcher.R.bool.icon_pack_section_only;
    public static int showIconStyleSections = com.velmero.launcher.R.bool.show_icon_style_sections;
}
