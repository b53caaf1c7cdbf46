/*
 * Holds mutable public int fields that other code reads by name; because they are non-final,
 * callers read them from this class at run time rather than having them copied in as constants.
 */
package app.resid;

public abstract class StringIds {
    /**
     * Values rise in two runs: this one from 2131558897 to 2131558907, and a second one from
     * 2131558608 that ends at 2131558895, just below this first value.
     */
    public static int stringId7f0d01f1=2131558897;
    public static int stringId7f0d01f2=2131558898;
    public static int stringId7f0d01f8=2131558904;
    public static int stringId7f0d01f9=2131558905;
    public static int stringId7f0d01fa=2131558906;
    public static int stringId7f0d01fb=2131558907;
    public static int stringId7f0d00d0=2131558608;
    public static int stringId7f0d00d1=2131558609;
    public static int stringId7f0d00d4=2131558612;
    public static int stringId7f0d00d5=2131558613;
    public static int stringId7f0d00d7=2131558615;
    /**
     * Seven consecutive values, 2131558616 through 2131558622, start here.
     */
    public static int stringId7f0d00d8=2131558616;
    public static int stringId7f0d00d9=2131558617;
    public static int stringId7f0d00da=2131558618;
    public static int stringId7f0d00db=2131558619;
    public static int stringId7f0d00dc=2131558620;
    public static int stringId7f0d00dd=2131558621;
    public static int stringId7f0d00de=2131558622;
    public static int stringId7f0d01cc=2131558860;
    public static int stringId7f0d01cd=2131558861;
    public static int stringId7f0d01ce=2131558862;
    public static int stringId7f0d01d0=2131558864;
    public static int stringId7f0d01d1=2131558865;
    public static int stringId7f0d01d2=2131558866;
    public static int stringId7f0d01e2=2131558882;
    public static int stringId7f0d01e3=2131558883;
    public static int stringId7f0d01e4=2131558884;
    public static int stringId7f0d01e6=2131558886;
    public static int stringId7f0d01e8=2131558888;
    public static int stringId7f0d01eb=2131558891;
    public static int stringId7f0d01ec=2131558892;
    public static int stringId7f0d01ef=2131558895;
}
