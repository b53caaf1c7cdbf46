/*
 * Holds dimension resource ids: twenty-two int literals and then ids from the app's R class for
 * the picker's page indicator and section corners, the wallpaper preview card, the recommended
 * wallpapers, and the icon pack and icon colour sections. The fields are non-final statics, so
 * they are read at run time, any code can overwrite them, and none can serve as a switch case
 * label.
 */
package app.res2;

public abstract class DimenIds {

    /**
     * The literals, A to V, rise with the letter from 2131165459 to 2131167260 with uneven steps,
     * so a letter cannot be turned into an id by adding an offset to dimenLowerA.
     */
    public static int dimenLowerA = 2131165459;
    public static int dimenLowerB = 2131165461;
    public static int dimenLowerC = 2131165462;
    public static int dimenLowerD = 2131165488;
    public static int dimenLowerE = 2131165489;
    public static int dimenLowerF = 2131165495;
    public static int dimenLowerG = 2131165511;
    public static int dimenLowerH = 2131166213;
    public static int dimenLowerI = 2131166899;
    public static int dimenLowerJ = 2131166900;
    public static int dimenLowerK = 2131166904;
    public static int dimenLowerL = 2131166908;
    public static int dimenLowerM = 2131166948;
    public static int dimenLowerN = 2131166949;
    public static int dimenLowerO = 2131167038;
    public static int dimenLowerP = 2131167041;
    public static int dimenLowerQ = 2131167182;
    public static int dimenLowerR = 2131167253;
    public static int dimenLowerS = 2131167254;
    public static int dimenLowerT = 2131167256;
    public static int dimenLowerU = 2131167259;
    public static int dimenLowerV = 2131167260;

    // The customization picker.
    public static int pageIndicatorWidth = com.velmero.launcher.R.dimen.page_indicator_width;
    public static int pageIndicatorHeight = com.velmero.launcher.R.dimen.page_indicator_height;
    public static int sectionCornerRadius = com.velmero.launcher.R.dimen.section_corner_radius;

    // The wallpaper preview card and the recommended wallpapers.
    public static int wallpaperCardRadius = com.velmero.launcher.R.dimen.wallpaper_card_radius;
    /**
     * itemSpacing and recommendItemSpacing both take recommend_item_spacing, so changing that
     * resource moves both, while reassigning one field at run time leaves the other as it was.
     */
    public static int itemSpacing = com.velmero.launcher.R.dimen.recommend_item_spacing;
    public static int recommendItemSpacing = com.velmero.launcher.R.dimen.recommend_item_spacing;
    /**
     * cardRadius takes recommend_card_radius, a separate resource from the wallpaper_card_radius
     * behind wallpaperCardRadius, so the two radii can differ.
     */
    public static int cardRadius = com.velmero.launcher.R.dimen.recommend_card_radius;
    public static int recommendPaddingHorizontal = com.velmero.launcher.R.dimen.recommend_padding_horizontal;
    public static int recommendTitleHeight = com.velmero.launcher.R.dimen.recommend_title_height;
    public static int recommendTitleMargin = com.velmero.launcher.R.dimen.recommend_title_margin;
    public static int recommendBottomPadding = com.velmero.launcher.R.dimen.recommend_bottom_padding;
    // The icon pack and icon colour sections.
    public static int iconPackItemWidth = com.velmero.launcher.R.dimen.icon_pack_item_width;
    public static int iconPackHorizontalPadding = com.velmero.launcher.R.dimen.icon_pack_horizontal_padding;
    /**
     * tilePadding and tilePaddingActive come from two distinct resources,
     * color_option_tile_padding and its _selected form, so the two paddings are set independently.
     */
    public static int tilePadding = com.velmero.launcher.R.dimen.color_option_tile_padding;
    public static int tilePaddingActive = com.velmero.launcher.R.dimen.color_option_tile_padding_selected;
}
