package app.gallery2;

/**
 * These fields are not final, so they are read at run time, not inlined.
 */
public abstract class ColorRes {
    public static int resId1 = 2131099766;
    public static int resId2 = 2131100794;
    public static int resId3 = 2131100826;
    public static int resId4 = 2131100830;
}
