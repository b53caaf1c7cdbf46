/*
 * Holds three public static int values, assigned once by a static initializer at class
 * initialization.
 */
package app.resource.ids;

public abstract class DrawableIds {
    public static int drawableA;
    public static int drawableB;
    public static int drawableC;

    static {
        drawableA = 2131231249;
        drawableB = 2131231250;
        drawableC = 2131232136;
    }
}
