/*
 * Holds nineteen public static int values in an abstract holder class that has no methods; a
 * single static initializer assigns every field once, when the class is first initialized.
 */
package app.resource.ids;

public abstract class ViewIds {
    public static int viewA;
    public static int viewB;
    public static int viewC;
    public static int viewD;
    public static int viewE;
    public static int viewF;
    public static int viewG;
    public static int viewH;
    public static int viewI;
    public static int viewJ;
    public static int viewK;
    public static int viewL;
    public static int viewM;
    public static int viewN;
    public static int viewO;
    public static int viewP;
    public static int viewQ;
    public static int viewR;
    public static int viewS;

    static {
        // Values are set in the static block, which runs before any outside read of these fields;
        // the fields are not final, so later assignments elsewhere would replace them.
        viewA = 2131362057;
        viewB = 2131362223;
        viewC = 2131362224;
        viewD = 2131362225;
        viewE = 2131362226;
        viewF = 2131362227;
        viewG = 2131362228;
        viewH = 2131362512;
        viewI = 2131362646;
        viewJ = 2131362647;
        viewK = 2131362694;
        viewL = 2131363082;
        viewM = 2131363110;
        viewN = 2131363111;
        viewO = 2131363268;
        viewP = 2131363917;
        viewQ = 2131363950;
        viewR = 2131363951;
        viewS = 2131363952;
    }
}
