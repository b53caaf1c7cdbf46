/*
 * Holds eight public static int values that a static initializer assigns once, when the class is
 * first initialized; the class is abstract and never instantiated here.
 */
package app.resource.ids;

public abstract class DimenIds {
    public static int dimenA;
    public static int dimenB;
    public static int dimenC;
    public static int dimenD;
    public static int dimenE;
    public static int dimenF;
    public static int dimenG;
    public static int dimenH;

    static {
        dimenA = 2131165491;
        dimenB = 2131165492;
        dimenC = 2131165493;
        dimenD = 2131165494;
        dimenE = 2131165569;
        dimenF = 2131165607;
        dimenG = 2131166048;
        dimenH = 2131166049;
    }
}
