/*
 * Holds seven public static int values assigned in a static initializer, which runs once at first
 * class initialization; the abstract class only serves as a holder.
 */
package app.resource.ids;

public abstract class StringIds {
    public static int stringA;
    public static int stringB;
    public static int stringC;
    public static int stringD;
    public static int stringE;
    public static int stringF;
    public static int stringG;

    static {
        stringA = 2131951844;
        stringB = 2131951903;
        stringC = 2131951905;
        stringD = 2131951906;
        stringE = 2131951996;
        stringF = 2131952018;
        stringG = 2131952355;
    }
}
