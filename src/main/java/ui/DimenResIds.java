/*
 * Raw dimension resource IDs for left and right text margins, as mutable static ints.
 */
package ui;

public abstract class DimenResIds {

    public static int textMarginLeftRes = 2131166946;
    public static int textMarginRightRes = 2131166947;
}
