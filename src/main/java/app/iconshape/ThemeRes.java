/*
 * Holds two public, non-final static theme values that any code can reassign.
 */
package app.iconshape;

public abstract class ThemeRes {
    public static int themeBase = 2132017516;
    public static int themeAlt = 2132017517;
}
