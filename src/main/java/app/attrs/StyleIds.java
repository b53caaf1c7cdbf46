/*
 * Static int identifier for a style, kept as a mutable public field.
 */
package app.attrs;

public abstract class StyleIds {
    public static int secondaryStyle = 2131034135;
}
