/*
 * Four mutable public int fields with consecutive values, 2130772015 through 2130772018, that
 * other code reads by name.
 */
package app.resid;

public abstract class AttrIds {
    public static int attrId7f01002f=2130772015;
    public static int attrId7f010030=2130772016;
    public static int attrId7f010031=2130772017;
    public static int attrId7f010032=2130772018;
}
