/*
 * Integer ids that the roll view passes to getDimensionPixelOffset and RoundedBitmaps.
 */
package app.nortavik;

public abstract class Dimens {
    public static int frameRadius = 0x7f0701e7;
    public static int edgeMargin = 0x7f070208;
    public static int themeSize = 0x7f070221;
    public static int itemGap = 0x7f070321;
}
