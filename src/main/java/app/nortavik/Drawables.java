/*
 * Drawable ids that NortaVikView decodes: theme icons chosen by number in setTheme, and four
 * default photos used when no photo decodes.
 */
package app.nortavik;

public abstract class Drawables {
    /**
     * Declaration order is not numeric order. setTheme picks each icon by the number in its name,
     * so the ids for 9 to 14 fall between those for 0 and 1.
     */
    public static int themeIcon0 = 0x7f0800b6;
    public static int themeIcon9 = 0x7f0800b7;
    public static int themeIcon10 = 0x7f0800b8;
    public static int themeIcon11 = 0x7f0800b9;
    public static int themeIcon12 = 0x7f0800ba;
    public static int themeIcon13 = 0x7f0800bb;
    public static int themeIcon14 = 0x7f0800bc;
    public static int themeIcon1 = 0x7f0800bd;
    public static int themeIcon2 = 0x7f0800be;
    public static int themeIcon3 = 0x7f0800bf;
    public static int themeIcon4 = 0x7f0800c0;
    public static int themeIcon5 = 0x7f0800c1;
    public static int themeIcon6 = 0x7f0800c2;
    public static int themeIcon7 = 0x7f0800c3;
    public static int themeIcon8 = 0x7f0800c4;
    public static int defaultPhoto1 = 0x7f0802bd;
    public static int defaultPhoto2 = 0x7f0802be;
    public static int defaultPhoto3 = 0x7f0802bf;
    public static int defaultPhoto4 = 0x7f0802c0;
}
