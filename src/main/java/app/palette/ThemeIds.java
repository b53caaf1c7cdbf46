/*
 * Holds one public, static, mutable integer field, themeAccent, set from a literal.
 */
package app.palette;

public abstract class ThemeIds {
    public static int themeAccent = 2131100804;
}
