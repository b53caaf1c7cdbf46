package app.progress;

/**
 * These fields are not final, so they are read at run time.
 */
public abstract class LayoutRes {
    public static int resId1 = 2131558756;
    public static int resId2 = 2131559044;
    public static int resId3 = 2131559054;
}
