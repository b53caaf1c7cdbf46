/*
 * Holds integer resource ids: twelve literals, A to L, that run without gaps from 2132148243 to
 * 2132148254, and two ids from the app's R class named for shape selection and shape rows.
 */
package app.res2;

public abstract class IntegerIds {

    public static int integerLowerA = 2132148243;
    public static int integerLowerB = 2132148244;
    public static int integerLowerC = 2132148245;
    public static int integerLowerD = 2132148246;
    public static int integerLowerE = 2132148247;
    public static int integerLowerF = 2132148248;
    public static int integerLowerG = 2132148249;
    public static int integerLowerH = 2132148250;
    public static int integerLowerI = 2132148251;
    public static int integerLowerJ = 2132148252;
    public static int integerLowerK = 2132148253;
    public static int integerLowerL = 2132148254;
    /**
     * maxSelectedShapes holds only the resource id; the limit itself has to be read from resources
     * before it can be compared with a count.
     */
    public static int maxSelectedShapes = com.velmero.launcher.R.integer.max_selected_shapes;
    public static int shapeRows = com.velmero.launcher.R.integer.shape_rows;
}
