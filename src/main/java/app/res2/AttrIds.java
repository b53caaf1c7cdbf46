package app.res2;

/**
 * Fields are not final, so they cannot serve as switch case labels.
 */
public abstract class AttrIds {

    public static int attrLowerA = 2130772009;
    public static int attrLowerB = 2130772011;
}
