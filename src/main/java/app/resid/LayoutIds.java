/*
 * Three mutable public int fields that other code reads by name.
 */
package app.resid;

public abstract class LayoutIds {
    public static int layoutId7f0b0002=2131427330;
    public static int layoutId7f0b006c=2131427436;
    public static int layoutId7f0b0078=2131427448;
}
