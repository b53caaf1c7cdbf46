package app.gallery2;

/**
 * These fields are not final, so uses read the current value. Suffixes sort as text, not by
 * number.
 */
public abstract class StringRes {
    public static int resId1 = 2131951761;
    public static int resId10 = 2131952664;
    public static int resId11 = 2131952665;
    public static int resId12 = 2131952666;
    public static int resId13 = 2131952667;
    public static int resId14 = 2131952905;
    public static int resId15 = 2131953051;
    public static int resId16 = 2131953052;
    public static int resId17 = 2131953066;
    public static int resId18 = 2131953069;
    public static int resId19 = 2131953073;
    public static int resId2 = 2131951844;
    public static int resId20 = 2131953088;
    public static int resId21 = 2131953089;
    public static int resId3 = 2131952019;
    public static int resId4 = 2131952026;
    public static int resId5 = 2131952075;
    public static int resId6 = 2131952076;
    public static int resId7 = 2131952078;
    public static int resId8 = 2131952570;
    public static int resId9 = 2131952580;
}
