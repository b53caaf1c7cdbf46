/*
 * Holds resource ids in public static int fields that other classes read by name. The numbered
 * fields carry written-out literals, and the named fields copy R.drawable values when this class
 * first initializes. No field is final, so none is a compile-time constant usable as a switch case
 * label, and any code may reassign one and change what every later reader gets.
 */
package app.resources2;

public abstract class DrawableIds {
    /**
     * These literals are not read from R, so a rebuilt resource table does not update them; only
     * the R-backed fields further down follow the build.
     */
    public static int drawable1 = 2131231408;

    public static int drawable2 = 2131231409;

    public static int drawable3 = 2131231410;

    public static int drawable4 = 2131231411;

    public static int drawable5 = 2131231412;

    public static int drawable6 = 2131231413;

    public static int drawable7 = 2131232034;

    public static int drawable8 = 2131232092;

    public static int drawable9 = 2131232141;

    public static int drawable10 = 2131232163;

    public static int drawable11 = 2131232211;

    public static int drawable12 = 2131232256;

    public static int drawable13 = 2131232313;

    public static int drawable14 = 2131232315;

    public static int drawable15 = 2131232322;

    public static int drawable16 = 2131232950;

    public static int drawable17 = 2131233038;

    public static int drawable18 = 2131233748;

    public static int drawable19 = 2131233749;

    // The icon editor's pictures, from the app's R.
    public static int decoration01 = com.velmero.launcher.R.drawable.decoration01;

    public static int decoration02 = com.velmero.launcher.R.drawable.decoration02;

    public static int decoration03 = com.velmero.launcher.R.drawable.decoration03;

    public static int decoration04 = com.velmero.launcher.R.drawable.decoration04;

    public static int decoration05 = com.velmero.launcher.R.drawable.decoration05;

    public static int decoration06 = com.velmero.launcher.R.drawable.decoration06;

    public static int ic_seek_default = com.velmero.launcher.R.drawable.ic_seek_default;

    /**
     * The field names here use camel case while the resources they read use underscores, so a
     * renamed drawable means editing the right-hand side only.
     */
    public static int iconPlaceholder = com.velmero.launcher.R.drawable.icon_placeholder;

    public static int imagePlaceholder = com.velmero.launcher.R.drawable.image_placeholder;
}
