package app.gallery2;

/**
 * These fields are not final, so each use reads the current value.
 */
public abstract class DimenRes {
    public static int resId1 = 2131165348;
    public static int resId2 = 2131165349;
    public static int resId3 = 2131166946;
    public static int resId4 = 2131166947;
    public static int resId5 = 2131167023;
    public static int resId6 = 2131167026;
    public static int resId7 = 2131167153;
    public static int resId8 = 2131167160;
}
