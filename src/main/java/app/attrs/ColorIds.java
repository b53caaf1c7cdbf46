/*
 * Static int identifiers for colors, kept as mutable public fields.
 */
package app.attrs;

public abstract class ColorIds {
    public static int accentColor = 2131100688;
    public static int primaryColor = 2131100862;
    public static int dividerColor = 2131100869;
}
