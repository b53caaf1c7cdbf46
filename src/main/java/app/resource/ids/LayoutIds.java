/*
 * Holds six public static int values set by a static initializer at class initialization; the
 * fields are not final, so only that block fixes them.
 */
package app.resource.ids;

public abstract class LayoutIds {
    public static int layoutA;
    public static int layoutB;
    public static int layoutC;
    public static int layoutD;
    public static int layoutE;
    public static int layoutF;

    static {
        layoutA = 2131558574;
        layoutB = 2131558777;
        layoutC = 2131558795;
        layoutD = 2131558800;
        layoutE = 2131558944;
        layoutF = 2131558953;
    }
}
