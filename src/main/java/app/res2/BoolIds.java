package app.res2;

/**
 * Abstract and never instantiated; only the static fields are read.
 */
public abstract class BoolIds {

    public static int boolLowerA = 2131099710;
    public static int boolLowerB = 2131099747;
    public static int boolLowerC = 2131100819;
}
