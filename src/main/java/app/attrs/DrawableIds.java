package app.attrs;

/**
 * Static int identifiers for several drawables, kept as mutable public fields in an abstract
 * holder class.
 */
public abstract class DrawableIds {
    public static int iconDrawable = 2131230884;
    public static int emptyDrawable = 2131230887;
    public static int bannerDrawable = 2131230891;
    public static int placeholderDrawable = 2131230892;
    public static int shadowDrawable = 2131233551;
}
