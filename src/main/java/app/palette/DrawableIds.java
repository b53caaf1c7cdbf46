/*
 * Collects drawable-related integer constants in one holder for the palette and
 * wallpaper-generator code to read by field name. The first block assigns fixed integer literals,
 * so those values stay as written whatever the generated R class later contains. The later blocks
 * copy R.drawable entries once, when the class is initialized. Every field is public, static and
 * not final, so any caller can overwrite a value and every other reader then sees the new one. The
 * class is abstract and declares no methods, so it is used only through its static fields.
 */
package app.palette;

import com.velmero.launcher.R;

/**
 * Being abstract with only static members, the class is never instantiated; code reads its fields
 * as DrawableIds.name.
 */
public abstract class DrawableIds {
    /**
     * Fixed literals from here through drawableUpperW: 26 lower-case fields A to Z, then 23
     * upper-case fields A to W. None of them refers to R, so renaming or removing a resource
     * neither updates these values nor fails the build.
     */
    public static int drawableLowerA = 2131230949;
    public static int drawableLowerB = 2131230992;
    public static int drawableLowerC = 2131230993;
    public static int drawableLowerD = 2131230994;
    public static int drawableLowerE = 2131230995;
    public static int drawableLowerF = 2131230996;
    public static int drawableLowerG = 2131230997;
    public static int drawableLowerH = 2131231077;
    public static int drawableLowerI = 2131231078;
    public static int drawableLowerJ = 2131232252;
    public static int drawableLowerK = 2131232253;
    public static int drawableLowerL = 2131232254;
    public static int drawableLowerM = 2131232255;
    public static int drawableLowerN = 2131233487;
    public static int drawableLowerO = 2131233488;
    public static int drawableLowerP = 2131233666;
    public static int drawableLowerQ = 2131233667;
    public static int drawableLowerR = 2131233668;
    public static int drawableLowerS = 2131233669;
    public static int drawableLowerT = 2131233670;
    public static int drawableLowerU = 2131233671;
    public static int drawableLowerV = 2131233672;
    public static int drawableLowerW = 2131233673;
    public static int drawableLowerX = 2131233674;
    public static int drawableLowerY = 2131233675;
    public static int drawableLowerZ = 2131233676;
    public static int drawableUpperA = 2131233677;
    public static int drawableUpperB = 2131233678;
    public static int drawableUpperC = 2131233679;
    public static int drawableUpperD = 2131233680;
    public static int drawableUpperE = 2131233681;
    public static int drawableUpperF = 2131233682;
    public static int drawableUpperG = 2131233683;
    public static int drawableUpperH = 2131233684;
    public static int drawableUpperI = 2131233685;
    public static int drawableUpperJ = 2131233686;
    public static int drawableUpperK = 2131233687;
    public static int drawableUpperL = 2131233688;
    public static int drawableUpperM = 2131233689;
    public static int drawableUpperN = 2131233690;
    public static int drawableUpperO = 2131233691;
    public static int drawableUpperP = 2131233692;
    public static int drawableUpperQ = 2131233693;
    public static int drawableUpperR = 2131233694;
    public static int drawableUpperS = 2131233695;
    public static int drawableUpperT = 2131233696;
    public static int drawableUpperU = 2131233697;
    public static int drawableUpperV = 2131233701;
    public static int drawableUpperW = 2131233856;

    // Named drawables of the wallpaper generator, from the app's R.
    public static int background1 = R.drawable.wallpaper_background_1;
    /**
     * Together with background1 above, these form six background fields numbered 1 to 6, while the
     * swatch fields below start at 0, so the same number picks differently placed entries in the
     * two groups.
     */
    public static int background2 = R.drawable.wallpaper_background_2;
    public static int background3 = R.drawable.wallpaper_background_3;
    public static int background4 = R.drawable.wallpaper_background_4;
    public static int background5 = R.drawable.wallpaper_background_5;
    public static int background6 = R.drawable.wallpaper_background_6;
    /**
     * Thirty-two swatch fields, colorSwatch0 to colorSwatch31, each copying the R.drawable entry
     * with the same index; a number n maps to a field only for n from 0 to 31.
     */
    public static int colorSwatch0 = R.drawable.color_swatch_0;
    public static int colorSwatch1 = R.drawable.color_swatch_1;
    public static int colorSwatch2 = R.drawable.color_swatch_2;
    public static int colorSwatch3 = R.drawable.color_swatch_3;
    public static int colorSwatch4 = R.drawable.color_swatch_4;
    public static int colorSwatch5 = R.drawable.color_swatch_5;
    public static int colorSwatch6 = R.drawable.color_swatch_6;
    public static int colorSwatch7 = R.drawable.color_swatch_7;
    public static int colorSwatch8 = R.drawable.color_swatch_8;
    public static int colorSwatch9 = R.drawable.color_swatch_9;
    public static int colorSwatch10 = R.drawable.color_swatch_10;
    public static int colorSwatch11 = R.drawable.color_swatch_11;
    public static int colorSwatch12 = R.drawable.color_swatch_12;
    public static int colorSwatch13 = R.drawable.color_swatch_13;
    public static int colorSwatch14 = R.drawable.color_swatch_14;
    public static int colorSwatch15 = R.drawable.color_swatch_15;
    public static int colorSwatch16 = R.drawable.color_swatch_16;
    public static int colorSwatch17 = R.drawable.color_swatch_17;
    public static int colorSwatch18 = R.drawable.color_swatch_18;
    public static int colorSwatch19 = R.drawable.color_swatch_19;
    public static int colorSwatch20 = R.drawable.color_swatch_20;
    public static int colorSwatch21 = R.drawable.color_swatch_21;
    public static int colorSwatch22 = R.drawable.color_swatch_22;
    public static int colorSwatch23 = R.drawable.color_swatch_23;
    public static int colorSwatch24 = R.drawable.color_swatch_24;
    public static int colorSwatch25 = R.drawable.color_swatch_25;
    public static int colorSwatch26 = R.drawable.color_swatch_26;
    public static int colorSwatch27 = R.drawable.color_swatch_27;
    public static int colorSwatch28 = R.drawable.color_swatch_28;
    public static int colorSwatch29 = R.drawable.color_swatch_29;
    public static int colorSwatch30 = R.drawable.color_swatch_30;
    public static int colorSwatch31 = R.drawable.color_swatch_31;
    // Named resources, from the app's R.
    public static int thumbnailBorder = R.drawable.generator_thumbnail_border;
    /**
     * ic_switch1 holds the switch-on drawable and ic_switch2 the switch-off one, so the digit
     * marks the on and off states in that order.
     */
    public static int ic_switch1 = R.drawable.generator_switch_on;
    public static int ic_switch2 = R.drawable.generator_switch_off;
    /**
     * selectedForeground reads the selected thumbnail foreground from R and normalForeground the
     * normal one; each is copied once, when the class initializes.
     */
    public static int selectedForeground = R.drawable.generator_thumbnail_selected_foreground;
    public static int normalForeground = R.drawable.generator_thumbnail_normal_foreground;
}
