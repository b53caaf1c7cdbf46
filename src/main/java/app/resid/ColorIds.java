/*
 * Sixteen mutable public int fields, declared in ascending value order from 2131099792 to
 * 2131100603, that other code reads by name.
 */
package app.resid;

public abstract class ColorIds {
    public static int colorId7f060090=2131099792;
    public static int colorId7f0600ac=2131099820;
    public static int colorId7f0600b0=2131099824;
    public static int colorId7f0600b1=2131099825;
    public static int colorId7f0600b2=2131099826;
    public static int colorId7f0600b3=2131099827;
    /**
     * The five values from 2131100529 to 2131100533 are consecutive, as are the four from
     * 2131099824 to 2131099827.
     */
    public static int colorId7f060371=2131100529;
    public static int colorId7f060372=2131100530;
    public static int colorId7f060373=2131100531;
    public static int colorId7f060374=2131100532;
    public static int colorId7f060375=2131100533;
    public static int colorId7f06037a=2131100538;
    public static int colorId7f06039c=2131100572;
    public static int colorId7f0603b7=2131100599;
    public static int colorId7f0603b8=2131100600;
    public static int colorId7f0603bb=2131100603;
}
