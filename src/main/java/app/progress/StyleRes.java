package app.progress;

/**
 * This field is not final, so it is read at run time.
 */
public abstract class StyleRes {
    public static int resId1 = 2132017966;
}
