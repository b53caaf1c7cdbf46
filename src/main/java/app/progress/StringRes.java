package app.progress;

/**
 * These fields are not final, so they are read at run time.
 */
public abstract class StringRes {
    public static int resId1 = 2131951887;
    public static int resId2 = 2131952189;
    public static int resId3 = 2131952591;
    public static int resId4 = 2131952669;
    public static int resId5 = 2131952996;
}
