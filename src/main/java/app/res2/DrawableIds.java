/*
 * Holds drawable resource ids: four runs of int literals named by case and letter, with or without
 * a trailing 0, then ids from the app's R class for the customization picker's icon masks, icon
 * shapes, icon strokes, page indicator and back arrow, the recommended wallpaper thumbnails, and
 * the icon pack and icon colour sections. Callers read the fields by name; because they are not
 * final, a write to any of them changes what every later reader sees.
 */
package app.res2;

public abstract class DrawableIds {

    /**
     * Read in the order lowercase, uppercase, lowercase-0, uppercase-0, the literal values rise
     * strictly, so no two literals in this class repeat; for example drawableLowerZ is 2131232347
     * and drawableUpperA here is 2131232348.
     */
    public static int drawableUpperA  = 2131232348;
    /**
     * A letter and the same letter with 0 share only a name stem: drawableUpperA is 2131232348 and
     * drawableUpperA0 is 2131233846, and nothing in this class ties one to the other.
     */
    public static int drawableUpperA0 = 2131233846;
    public static int drawableUpperB  = 2131232349;
    public static int drawableUpperB0 = 2131233847;
    public static int drawableUpperC  = 2131232350;
    public static int drawableUpperC0 = 2131233848;
    public static int drawableUpperD  = 2131232351;
    public static int drawableUpperD0 = 2131233968;
    public static int drawableUpperE  = 2131232352;
    public static int drawableUpperE0 = 2131233969;
    public static int drawableUpperF  = 2131232353;
    public static int drawableUpperF0 = 2131233970;
    public static int drawableUpperG  = 2131232354;
    /**
     * From G on, the uppercase fields have no 0 partner, since the uppercase-0 series stops at F0:
     * six fields against twenty-six plain uppercase ones.
     */
    public static int drawableUpperH  = 2131232355;
    public static int drawableUpperI  = 2131232356;
    public static int drawableUpperJ  = 2131232357;
    public static int drawableUpperK  = 2131232358;
    public static int drawableUpperL  = 2131232359;
    public static int drawableUpperM  = 2131232360;
    public static int drawableUpperN  = 2131232361;
    public static int drawableUpperO  = 2131232362;
    public static int drawableUpperP  = 2131232363;
    public static int drawableUpperQ  = 2131232364;
    public static int drawableUpperR  = 2131232365;
    /**
     * The uppercase literals step by one from A at 2131232348 to R at 2131232365, then skip a
     * value before S at 2131232367, so a letter cannot be turned into an id by adding an offset to
     * drawableUpperA.
     */
    public static int drawableUpperS  = 2131232367;
    public static int drawableUpperT  = 2131232368;
    public static int drawableUpperU  = 2131232369;
    public static int drawableUpperV  = 2131232370;
    public static int drawableUpperW  = 2131232371;
    public static int drawableUpperX  = 2131232372;
    public static int drawableUpperY  = 2131232373;
    public static int drawableUpperZ  = 2131232374;

    /**
     * Every lowercase letter from A to Z has a 0 partner, unlike the uppercase fields, and the
     * lowercase literals climb unevenly, from 2131231002 at A to 2131232347 at Z.
     */
    public static int drawableLowerA = 2131231002;
    public static int drawableLowerA0 = 2131232390;
    public static int drawableLowerB = 2131231004;
    public static int drawableLowerB0 = 2131232391;
    public static int drawableLowerC = 2131231060;
    public static int drawableLowerC0 = 2131232392;
    public static int drawableLowerD = 2131231061;
    public static int drawableLowerD0 = 2131232393;
    public static int drawableLowerE = 2131231062;
    public static int drawableLowerE0 = 2131232394;
    public static int drawableLowerF = 2131232065;
    public static int drawableLowerF0 = 2131233017;
    public static int drawableLowerG = 2131232066;
    public static int drawableLowerG0 = 2131233018;
    public static int drawableLowerH = 2131232067;
    public static int drawableLowerH0 = 2131233020;
    public static int drawableLowerI = 2131232068;
    public static int drawableLowerI0 = 2131233022;
    public static int drawableLowerJ = 2131232088;
    public static int drawableLowerJ0 = 2131233024;
    public static int drawableLowerK = 2131232285;
    public static int drawableLowerK0 = 2131233026;
    public static int drawableLowerL = 2131232288;
    public static int drawableLowerL0 = 2131233042;
    public static int drawableLowerM = 2131232298;
    public static int drawableLowerM0 = 2131233043;
    public static int drawableLowerN = 2131232335;
    public static int drawableLowerN0 = 2131233045;
    public static int drawableLowerO = 2131232336;
    public static int drawableLowerO0 = 2131233047;
    public static int drawableLowerP = 2131232337;
    public static int drawableLowerP0 = 2131233049;
    public static int drawableLowerQ = 2131232338;
    public static int drawableLowerQ0 = 2131233548;
    public static int drawableLowerR = 2131232339;
    public static int drawableLowerR0 = 2131233807;
    public static int drawableLowerS = 2131232340;
    public static int drawableLowerS0 = 2131233808;
    public static int drawableLowerT = 2131232341;
    public static int drawableLowerT0 = 2131233809;
    public static int drawableLowerU = 2131232342;
    public static int drawableLowerU0 = 2131233810;
    public static int drawableLowerV = 2131232343;
    public static int drawableLowerV0 = 2131233841;
    public static int drawableLowerW = 2131232344;
    public static int drawableLowerW0 = 2131233842;
    public static int drawableLowerX = 2131232345;
    public static int drawableLowerX0 = 2131233843;
    public static int drawableLowerY = 2131232346;
    public static int drawableLowerY0 = 2131233844;
    public static int drawableLowerZ = 2131232347;
    public static int drawableLowerZ0 = 2131233845;

    // The customization picker.
    public static int maskDefault = com.velmero.launcher.R.drawable.mask_default;
    /**
     * maskBig and maskColorful hold the same drawable, icon_back_colorful_mask, so comparing their
     * values gives true; the same holds for maskSmall and maskBird, which both take
     * iconback_bird_mask.
     */
    public static int maskBig = com.velmero.launcher.R.drawable.icon_back_colorful_mask;
    /**
     * maskMedium is the only field here that takes the spirograph mask.
     */
    public static int maskMedium = com.velmero.launcher.R.drawable.icon_back_spirograph_mask;
    public static int maskSmall = com.velmero.launcher.R.drawable.iconback_bird_mask;
    public static int maskColorful = com.velmero.launcher.R.drawable.icon_back_colorful_mask;
    public static int maskBird = com.velmero.launcher.R.drawable.iconback_bird_mask;
    /**
     * maskColorful, maskBird and maskPureColor each have a matching Title field in StringIds;
     * maskDefault, maskBig, maskMedium and maskSmall have none.
     */
    public static int maskPureColor = com.velmero.launcher.R.drawable.iconback_purecolor_mask;
    /**
     * pageIndicatorDot and pageIndicator, further down, both take page_indicator_dot, so either
     * name loads the same drawable.
     */
    public static int pageIndicatorDot = com.velmero.launcher.R.drawable.page_indicator_dot;
    public static int icArrowBack = com.velmero.launcher.R.drawable.ic_arrow_back;
    /**
     * Each shape field from shape1 to shapeToast has a field of the same name in StringIds holding
     * its title, in the same order: fifteen numbered shapes and twenty-four named ones,
     * thirty-nine pairs in all.
     */
    public static int shape1 = com.velmero.launcher.R.drawable.icon_shape_1;
    public static int shape2 = com.velmero.launcher.R.drawable.icon_shape_2;
    public static int shape3 = com.velmero.launcher.R.drawable.icon_shape_3;
    public static int shape4 = com.velmero.launcher.R.drawable.icon_shape_4;
    public static int shape5 = com.velmero.launcher.R.drawable.icon_shape_5;
    public static int shape6 = com.velmero.launcher.R.drawable.icon_shape_6;
    public static int shape7 = com.velmero.launcher.R.drawable.icon_shape_7;
    public static int shape8 = com.velmero.launcher.R.drawable.icon_shape_8;
    public static int shape9 = com.velmero.launcher.R.drawable.icon_shape_9;
    public static int shape10 = com.velmero.launcher.R.drawable.icon_shape_10;
    public static int shape11 = com.velmero.launcher.R.drawable.icon_shape_11;
    public static int shape12 = com.velmero.launcher.R.drawable.icon_shape_12;
    public static int shape13 = com.velmero.launcher.R.drawable.icon_shape_13;
    public static int shape14 = com.velmero.launcher.R.drawable.icon_shape_14;
    public static int shape15 = com.velmero.launcher.R.drawable.icon_shape_15;
    public static int shapeAmber = com.velmero.launcher.R.drawable.icon_shape_amber;
    public static int shapeButterfly = com.velmero.launcher.R.drawable.icon_shape_butterfly;
    public static int shapeCircle = com.velmero.launcher.R.drawable.icon_shape_circle;
    public static int shapeCloud = com.velmero.launcher.R.drawable.icon_shape_cloud;
    public static int shapeFire = com.velmero.launcher.R.drawable.icon_shape_fire;
    public static int shapeFriedEgg = com.velmero.launcher.R.drawable.icon_shape_fried_egg;
    public static int shapeHeart = com.velmero.launcher.R.drawable.icon_shape_heart;
    public static int shapeHexagon = com.velmero.launcher.R.drawable.icon_shape_hexagon;
    public static int shapeHive = com.velmero.launcher.R.drawable.icon_shape_hive;
    public static int shapeLemon = com.velmero.launcher.R.drawable.icon_shape_lemon;
    public static int shapeMango = com.velmero.launcher.R.drawable.icon_shape_mango;
    public static int shapeMilk = com.velmero.launcher.R.drawable.icon_shape_milk;
    public static int shapeOctagon = com.velmero.launcher.R.drawable.icon_shape_octagon;
    public static int shapeRoundPentagon = com.velmero.launcher.R.drawable.icon_shape_round_pentagon;
    public static int shapeRoundRectangle = com.velmero.launcher.R.drawable.icon_shape_round_rectangle;
    public static int shapeRoundSquare = com.velmero.launcher.R.drawable.icon_shape_round_square;
    public static int shapeSquare = com.velmero.launcher.R.drawable.icon_shape_square;
    public static int shapeSquareSmallCorner = com.velmero.launcher.R.drawable.icon_shape_square_small_corner;
    public static int shapeSquircle = com.velmero.launcher.R.drawable.icon_shape_squircle;
    public static int shapeStamp = com.velmero.launcher.R.drawable.icon_shape_stamp;
    public static int shapeStar = com.velmero.launcher.R.drawable.icon_shape_star;
    public static int shapeSugar = com.velmero.launcher.R.drawable.icon_shape_sugar;
    public static int shapeTeardrop = com.velmero.launcher.R.drawable.icon_shape_teardrop;
    public static int shapeToast = com.velmero.launcher.R.drawable.icon_shape_toast;
    /**
     * The eight stroke fields, strokeNone to strokeMore, have no same-named title fields in
     * StringIds; the only stroke string there is defaultIconStroke.
     */
    public static int strokeNone = com.velmero.launcher.R.drawable.icon_stroke_none;
    public static int strokeTranslucent = com.velmero.launcher.R.drawable.icon_stroke_translucent;
    public static int strokeWhite = com.velmero.launcher.R.drawable.icon_stroke_white;
    public static int strokeBlue = com.velmero.launcher.R.drawable.icon_stroke_blue;
    public static int strokeGreen = com.velmero.launcher.R.drawable.icon_stroke_green;
    public static int strokePink = com.velmero.launcher.R.drawable.icon_stroke_pink;
    public static int strokeAutoFit = com.velmero.launcher.R.drawable.icon_stroke_auto_fit;
    public static int strokeMore = com.velmero.launcher.R.drawable.icon_stroke_more;
    /**
     * shapeDefault has no title field in StringIds, unlike the thirty-nine shapes above it.
     */
    public static int shapeDefault = com.velmero.launcher.R.drawable.icon_shape_default;
    public static int pageIndicator = com.velmero.launcher.R.drawable.page_indicator_dot;

    // The recommended wallpapers' thumbnails.
    public static int recommendWallpaper1 = com.velmero.launcher.R.drawable.recommend_wallpaper_1;
    public static int recommendWallpaper2 = com.velmero.launcher.R.drawable.recommend_wallpaper_2;
    public static int recommendWallpaper3 = com.velmero.launcher.R.drawable.recommend_wallpaper_3;
    // The icon pack and icon colour sections.
    public static int iconPackDefault = com.velmero.launcher.R.drawable.icon_pack_default;
    /**
     * iconPackCube3d and iconPackCube3d2 take two distinct resources, icon_pack_cube_3d and
     * icon_pack_cube_3d_2, so they can show different images.
     */
    public static int iconPackCube3d = com.velmero.launcher.R.drawable.icon_pack_cube_3d;
    public static int iconPackCube3d2 = com.velmero.launcher.R.drawable.icon_pack_cube_3d_2;
    public static int iconPackDefaultFurry = com.velmero.launcher.R.drawable.icon_pack_default_furry;
    /**
     * iconColorNone is the only drawable here for the icon colour section; the iconColor1 to
     * iconColor4 fields in ViewIds have no drawable field of their own.
     */
    public static int iconColorNone = com.velmero.launcher.R.drawable.icon_color_none;
}
