/*
 * Holds string resource ids: the settings provider authority, three runs of int literals, then ids
 * from the app's R class for the picker's mask titles, icon-back prompt, back button description,
 * icon shape titles, selected-shape count, default stroke text and wallpaper preview card
 * description. Every field is a non-final static int, so it holds only an id, the text must be
 * fetched from resources, and no field can serve as a switch case label.
 */
package app.res2;

public abstract class StringIds {

    /** The authority of the launcher's settings provider the picker's stores write through. */
    public static int provider_authority = com.velmero.launcher.R.string.grid_control_authority;

    /**
     * The uppercase literals start one above stringLowerZ (2131952267 against 2131952266) and end
     * one below stringLowerA0 (2131952300 against 2131952301), so the three literal runs never
     * overlap.
     */
    public static int stringUpperA  = 2131952267;
    public static int stringUpperB  = 2131952268;
    /**
     * After B the uppercase values skip from 2131952268 to 2131952273, and they skip again before
     * O, S, V and W, so no letter's id can be computed from stringUpperA.
     */
    public static int stringUpperC  = 2131952273;
    public static int stringUpperD  = 2131952274;
    public static int stringUpperE  = 2131952275;
    public static int stringUpperF  = 2131952276;
    public static int stringUpperG  = 2131952277;
    public static int stringUpperH  = 2131952278;
    public static int stringUpperI  = 2131952279;
    public static int stringUpperJ  = 2131952280;
    public static int stringUpperK  = 2131952281;
    public static int stringUpperL  = 2131952282;
    public static int stringUpperM  = 2131952283;
    public static int stringUpperN  = 2131952284;
    public static int stringUpperO  = 2131952286;
    public static int stringUpperP  = 2131952287;
    public static int stringUpperQ  = 2131952288;
    public static int stringUpperR  = 2131952289;
    public static int stringUpperS  = 2131952291;
    public static int stringUpperT  = 2131952292;
    public static int stringUpperU  = 2131952293;
    public static int stringUpperV  = 2131952295;
    public static int stringUpperW  = 2131952297;
    public static int stringUpperX  = 2131952298;
    public static int stringUpperY  = 2131952299;
    public static int stringUpperZ  = 2131952300;

    /**
     * Each lowercase letter from A to Y has a 0 partner but stringLowerZ does not, and within a
     * pair the two values are unrelated, for example 2131951670 and 2131952301 for A.
     */
    public static int stringLowerA  = 2131951670;
    public static int stringLowerA0 = 2131952301;
    public static int stringLowerB  = 2131951671;
    public static int stringLowerB0 = 2131952302;
    public static int stringLowerC  = 2131951672;
    public static int stringLowerC0 = 2131952303;
    public static int stringLowerD  = 2131951673;
    public static int stringLowerD0 = 2131952304;
    public static int stringLowerE  = 2131951674;
    public static int stringLowerE0 = 2131952305;
    public static int stringLowerF  = 2131951701;
    public static int stringLowerF0 = 2131952306;
    public static int stringLowerG  = 2131951747;
    public static int stringLowerG0 = 2131952307;
    public static int stringLowerH  = 2131951806;
    public static int stringLowerH0 = 2131952308;
    public static int stringLowerI  = 2131951901;
    public static int stringLowerI0 = 2131952309;
    public static int stringLowerJ  = 2131951961;
    public static int stringLowerJ0 = 2131952311;
    public static int stringLowerK  = 2131951970;
    public static int stringLowerK0 = 2131952320;
    public static int stringLowerL  = 2131952080;
    /**
     * The 0 partners jump from 2131952320 at K0 to 2131952562 at L0, one of several large gaps, so
     * the 0 series is not contiguous either.
     */
    public static int stringLowerL0 = 2131952562;
    public static int stringLowerM  = 2131952089;
    public static int stringLowerM0 = 2131952614;
    public static int stringLowerN  = 2131952191;
    public static int stringLowerN0 = 2131952615;
    public static int stringLowerO  = 2131952232;
    public static int stringLowerO0 = 2131952621;
    public static int stringLowerP  = 2131952234;
    public static int stringLowerP0 = 2131952622;
    public static int stringLowerQ  = 2131952237;
    public static int stringLowerQ0 = 2131952624;
    public static int stringLowerR  = 2131952241;
    public static int stringLowerR0 = 2131952625;
    public static int stringLowerS  = 2131952243;
    public static int stringLowerS0 = 2131952783;
    public static int stringLowerT  = 2131952255;
    public static int stringLowerT0 = 2131952946;
    public static int stringLowerU  = 2131952260;
    public static int stringLowerU0 = 2131952950;
    public static int stringLowerV  = 2131952262;
    public static int stringLowerV0 = 2131953091;
    public static int stringLowerW  = 2131952263;
    public static int stringLowerW0 = 2131953164;
    public static int stringLowerX  = 2131952264;
    public static int stringLowerX0 = 2131953165;
    public static int stringLowerY  = 2131952265;
    public static int stringLowerY0 = 2131953173;
    public static int stringLowerZ  = 2131952266;

    // The customization picker.
    public static int maskColorfulTitle = com.velmero.launcher.R.string.mask_colorful_title;
    /**
     * maskColorfulTitle, maskBirdTitle and maskPureColorTitle are the only mask titles, so four of
     * the seven mask fields in DrawableIds have no title here.
     */
    public static int maskBirdTitle = com.velmero.launcher.R.string.mask_bird_title;
    public static int maskPureColorTitle = com.velmero.launcher.R.string.mask_pure_color_title;
    /**
     * selectIconBackFirst and backButtonDescription have no same-named field in DrawableIds,
     * unlike the shape titles below them.
     */
    public static int selectIconBackFirst = com.velmero.launcher.R.string.select_icon_back_first;
    public static int backButtonDescription = com.velmero.launcher.R.string.back_button_description;
    /**
     * The shape titles mirror DrawableIds name for name from shape1 to shapeToast, so
     * DrawableIds.shapeHeart pairs with StringIds.shapeHeart; shapeDefault has a drawable there
     * but no title here.
     */
    public static int shape1 = com.velmero.launcher.R.string.icon_shape_1_title;
    public static int shape2 = com.velmero.launcher.R.string.icon_shape_2_title;
    public static int shape3 = com.velmero.launcher.R.string.icon_shape_3_title;
    public static int shape4 = com.velmero.launcher.R.string.icon_shape_4_title;
    public static int shape5 = com.velmero.launcher.R.string.icon_shape_5_title;
    public static int shape6 = com.velmero.launcher.R.string.icon_shape_6_title;
    public static int shape7 = com.velmero.launcher.R.string.icon_shape_7_title;
    public static int shape8 = com.velmero.launcher.R.string.icon_shape_8_title;
    public static int shape9 = com.velmero.launcher.R.string.icon_shape_9_title;
    /**
     * The numbered titles run shape1 to shape15 and the named ones follow in the same order as the
     * shape drawables.
     */
    public static int shape10 = com.velmero.launcher.R.string.icon_shape_10_title;
    public static int shape11 = com.velmero.launcher.R.string.icon_shape_11_title;
    public static int shape12 = com.velmero.launcher.R.string.icon_shape_12_title;
    public static int shape13 = com.velmero.launcher.R.string.icon_shape_13_title;
    public static int shape14 = com.velmero.launcher.R.string.icon_shape_14_title;
    public static int shape15 = com.velmero.launcher.R.string.icon_shape_15_title;
    public static int shapeAmber = com.velmero.launcher.R.string.icon_shape_amber_title;
    public static int shapeButterfly = com.velmero.launcher.R.string.icon_shape_butterfly_title;
    public static int shapeCircle = com.velmero.launcher.R.string.icon_shape_circle_title;
    public static int shapeCloud = com.velmero.launcher.R.string.icon_shape_cloud_title;
    public static int shapeFire = com.velmero.launcher.R.string.icon_shape_fire_title;
    public static int shapeFriedEgg = com.velmero.launcher.R.string.icon_shape_fried_egg_title;
    public static int shapeHeart = com.velmero.launcher.R.string.icon_shape_heart_title;
    public static int shapeHexagon = com.velmero.launcher.R.string.icon_shape_hexagon_title;
    public static int shapeHive = com.velmero.launcher.R.string.icon_shape_hive_title;
    public static int shapeLemon = com.velmero.launcher.R.string.icon_shape_lemon_title;
    public static int shapeMango = com.velmero.launcher.R.string.icon_shape_mango_title;
    public static int shapeMilk = com.velmero.launcher.R.string.icon_shape_milk_title;
    public static int shapeOctagon = com.velmero.launcher.R.string.icon_shape_octagon_title;
    public static int shapeRoundPentagon = com.velmero.launcher.R.string.icon_shape_round_pentagon_title;
    public static int shapeRoundRectangle = com.velmero.launcher.R.string.icon_shape_round_rectangle_title;
    public static int shapeRoundSquare = com.velmero.launcher.R.string.icon_shape_round_square_title;
    public static int shapeSquare = com.velmero.launcher.R.string.icon_shape_square_title;
    public static int shapeSquareSmallCorner = com.velmero.launcher.R.string.icon_shape_square_small_corner_title;
    public static int shapeSquircle = com.velmero.launcher.R.string.icon_shape_squircle_title;
    public static int shapeStamp = com.velmero.launcher.R.string.icon_shape_stamp_title;
    public static int shapeStar = com.velmero.launcher.R.string.icon_shape_star_title;
    public static int shapeSugar = com.velmero.launcher.R.string.icon_shape_sugar_title;
    public static int shapeTeardrop = com.velmero.launcher.R.string.icon_shape_teardrop_title;
    public static int shapeToast = com.velmero.launcher.R.string.icon_shape_toast_title;
    /**
     * selectedShapeCount is a separate string from the integer maxSelectedShapes in IntegerIds, so
     * the count text and the limit are looked up independently.
     */
    public static int selectedShapeCount = com.velmero.launcher.R.string.selected_shape_count;
    /**
     * defaultIconStroke is the only stroke string; the eight stroke drawables in DrawableIds have
     * no titles here.
     */
    public static int defaultIconStroke = com.velmero.launcher.R.string.default_icon_stroke;

    // The wallpaper preview card.
    public static int previewCardDescription = com.velmero.launcher.R.string.wallpaper_preview_card_description;
}
