/*
 * Holds one public static, non-final int field set from an integer literal.
 */
package app.progress;

public abstract class ColorRes {
    public static int resId1 = 2131100654;
}
