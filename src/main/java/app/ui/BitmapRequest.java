package app.ui;

/**
 * Non-final fields are not compile-time constants, so they are unusable as case labels.
 */
public abstract class BitmapRequest {
    public static int id1 = 2131952487;

    public static int id2 = 2131953190;

    public static int id3 = 2131953191;

    public static int id4 = 2131953210;
}
