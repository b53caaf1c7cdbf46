/*
 * Fourteen mutable public int fields, declared in ascending value order from 2131231436 to
 * 2131233096, that other code reads by name.
 */
package app.resid;

public abstract class IconIds {
    public static int iconId7f0802cc=2131231436;
    public static int iconId7f080529=2131232041;
    public static int iconId7f0805ee=2131232238;
    public static int iconId7f080690=2131232400;
    public static int iconId7f080903=2131233027;
    public static int iconId7f080905=2131233029;
    /**
     * These three values, 2131233057 through 2131233059, are consecutive.
     */
    public static int iconId7f080921=2131233057;
    public static int iconId7f080922=2131233058;
    public static int iconId7f080923=2131233059;
    public static int iconId7f08092c=2131233068;
    public static int iconId7f08092d=2131233069;
    public static int iconId7f08092f=2131233071;
    public static int iconId7f080935=2131233077;
    public static int iconId7f080948=2131233096;
}
