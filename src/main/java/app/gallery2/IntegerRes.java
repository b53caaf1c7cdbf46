package app.gallery2;

public abstract class IntegerRes {
    public static int resId1 = 2131427476;
    public static int resId2 = 2131427477;
    /**
     * GalleryAdapter reads its column count from resId3.
     */
    public static int resId3 = 2131427478;
}
