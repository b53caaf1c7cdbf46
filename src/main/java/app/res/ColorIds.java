/*
 * Holds one hard-coded color resource id in a mutable static field.
 */
package app.res;

public abstract class ColorIds {
    public static int colorPrimary = 2131100654;
}
