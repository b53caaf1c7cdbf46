/*
 * Holds fifteen colour resource ids, lettered A to O with values that rise with the letter, plus
 * the page indicator tint taken from the app's R class.
 */
package app.res2;

public abstract class ColorIds {

    public static int colorLowerA = 2131034115;
    public static int colorLowerB = 2131034116;
    public static int colorLowerC = 2131034127;
    public static int colorLowerD = 2131034128;
    public static int colorLowerE = 2131034130;
    public static int colorLowerF = 2131034131;
    public static int colorLowerG = 2131034132;
    public static int colorLowerH = 2131034133;
    public static int colorLowerI = 2131034136;
    public static int colorLowerJ = 2131034163;
    public static int colorLowerK = 2131034164;
    public static int colorLowerL = 2131034165;
    public static int colorLowerM = 2131034166;
    public static int colorLowerN = 2131034168;
    public static int colorLowerO = 2131034169;
    /**
     * Takes the same colour resource as BoolIds.pageIndicatorTint, so both names read the same id
     * unless one of the non-final fields is reassigned.
     */
    public static int pageIndicatorTint = com.velmero.launcher.R.color.page_indicator_tint;
}
