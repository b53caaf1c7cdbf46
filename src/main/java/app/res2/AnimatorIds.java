/*
 * Keeps eight animator resource ids, A to H, as int literals in public static fields that callers
 * read through the class name, since an abstract class cannot be created with new.
 */
package app.res2;

public abstract class AnimatorIds {

    public static int animatorLowerA = 2131427340;
    public static int animatorLowerB = 2131427341;
    public static int animatorLowerC = 2131427402;
    public static int animatorLowerD = 2131427403;
    public static int animatorLowerE = 2131427404;
    public static int animatorLowerF = 2131427405;
    public static int animatorLowerG = 2131427406;
    public static int animatorLowerH = 2131427465;
}
