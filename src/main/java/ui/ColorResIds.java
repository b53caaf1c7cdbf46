/*
 * Color resource IDs as raw ints; dialogColorRes colors the LoadingDialog message.
 */
package ui;

public abstract class ColorResIds {

    public static int dialogColorRes = 2131100808;
    public static int textColorRes = 2131100830;
}
