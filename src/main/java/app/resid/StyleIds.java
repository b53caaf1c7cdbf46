/*
 * A single mutable public int field that other code reads by name.
 */
package app.resid;

public abstract class StyleIds {
    public static int styleId7f110003=2131820547;
}
