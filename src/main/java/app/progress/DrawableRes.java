package app.progress;

/**
 * These fields are not final, so they are read at run time.
 */
public abstract class DrawableRes {
    public static int resId1 = 2131231856;
    public static int resId2 = 2131233658;
}
