package app.palette;

/**
 * Fields are static but not final, so every read gets the current value and any code may reassign
 * them. Values rise strictly in declaration order, from drawableLowerA through drawableUpperW, so
 * no two fields share an ID. Keep new entries in order so that still holds.
 */
public abstract class DrawableIds {
    public static int drawableLowerA = 2131230949;
    public static int drawableLowerB = 2131230992;
    public static int drawableLowerC = 2131230993;
    public static int drawableLowerD = 2131230994;
    public static int drawableLowerE = 2131230995;
    public static int drawableLowerF = 2131230996;
    public static int drawableLowerG = 2131230997;
    public static int drawableLowerH = 2131231077;
    public static int drawableLowerI = 2131231078;
    public static int drawableLowerJ = 2131232252;
    public static int drawableLowerK = 2131232253;
    public static int drawableLowerL = 2131232254;
    public static int drawableLowerM = 2131232255;
    public static int drawableLowerN = 2131233487;
    public static int drawableLowerO = 2131233488;
    public static int drawableLowerP = 2131233666;
    public static int drawableLowerQ = 2131233667;
    public static int drawableLowerR = 2131233668;
    public static int drawableLowerS = 2131233669;
    public static int drawableLowerT = 2131233670;
    public static int drawableLowerU = 2131233671;
    public static int drawableLowerV = 2131233672;
    public static int drawableLowerW = 2131233673;
    public static int drawableLowerX = 2131233674;
    public static int drawableLowerY = 2131233675;
    public static int drawableLowerZ = 2131233676;
    public static int drawableUpperA = 2131233677;
    public static int drawableUpperB = 2131233678;
    public static int drawableUpperC = 2131233679;
    public static int drawableUpperD = 2131233680;
    public static int drawableUpperE = 2131233681;
    public static int drawableUpperF = 2131233682;
    public static int drawableUpperG = 2131233683;
    public static int drawableUpperH = 2131233684;
    public static int drawableUpperI = 2131233685;
    public static int drawableUpperJ = 2131233686;
    public static int drawableUpperK = 2131233687;
    public static int drawableUpperL = 2131233688;
    public static int drawableUpperM = 2131233689;
    public static int drawableUpperN = 2131233690;
    public static int drawableUpperO = 2131233691;
    public static int drawableUpperP = 2131233692;
    public static int drawableUpperQ = 2131233693;
    public static int drawableUpperR = 2131233694;
    public static int drawableUpperS = 2131233695;
    public static int drawableUpperT = 2131233696;
    public static int drawableUpperU = 2131233697;
    public static int drawableUpperV = 2131233701;
    public static int drawableUpperW = 2131233856;
}
