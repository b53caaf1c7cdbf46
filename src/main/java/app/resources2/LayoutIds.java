package app.resources2;

/**
 * layout1 to layout3 are larger than every later value, so field order is not value order. The
 * fields are non-final and can be reassigned, which changes what later readers get.
 */
public abstract class LayoutIds {
    public static int layout1 = 2131558833;

    public static int layout2 = 2131558834;

    public static int layout3 = 2131558835;

    public static int layout4 = 2131558459;

    public static int layout5 = 2131558530;

    public static int layout6 = 2131558531;

    public static int layout7 = 2131558587;

    public static int layout8 = 2131558761;

    public static int layout9 = 2131558763;

    public static int layout10 = 2131558792;

    public static int layout11 = 2131558797;

    public static int layout12 = 2131558798;

    public static int layout13 = 2131558799;

    public static int layout14 = 2131558802;

    public static int layout15 = 2131558803;

    public static int layout16 = 2131558804;

    public static int layout17 = 2131558805;

    public static int layout18 = 2131558806;

    public static int layout19 = 2131558808;

    public static int layout20 = 2131558809;

    public static int layout21 = 2131558810;

    public static int layout22 = 2131558811;

    public static int layout23 = 2131558813;

    public static int layout24 = 2131558814;

    public static int layout25 = 2131558815;

    public static int layout26 = 2131558821;

    public static int layout27 = 2131558822;

    public static int layout28 = 2131558823;

    public static int layout29 = 2131558824;
}
