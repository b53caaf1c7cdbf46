package app.ui;

/**
 * These static fields are not final and can be reassigned at runtime by any code.
 */
public abstract class LauncherCallbacks2 {
    public static int id1 = 2131099890;

    public static int id2 = 2131100664;

    public static int id3 = 2131100834;

    public static int id4 = 2131100835;
}
