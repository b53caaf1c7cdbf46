/*
 * Holds mutable public int fields that other code reads by name; each initializer is a literal
 * that reads no other field, so declaration order affects no value.
 */
package app.resid;

public abstract class ThemeIds {
    /**
     * Values mostly rise from here to 2132018530; a second rising run then starts at 2132017468
     * and ends at 2132018417, one below this first value.
     */
    public static int themeId7f1404f2=2132018418;
    public static int themeId7f1404fa=2132018426;
    public static int themeId7f140506=2132018438;
    /**
     * This value, 2132018444, is declared before the smaller 2132018440, so even the first run is
     * not strictly sorted; nothing here depends on sorting.
     */
    public static int themeId7f14050c=2132018444;
    public static int themeId7f140508=2132018440;
    public static int themeId7f14050d=2132018445;
    public static int themeId7f140512=2132018450;
    public static int themeId7f140513=2132018451;
    public static int themeId7f140514=2132018452;
    public static int themeId7f140516=2132018454;
    public static int themeId7f140519=2132018457;
    public static int themeId7f14051a=2132018458;
    public static int themeId7f14051b=2132018459;
    public static int themeId7f140533=2132018483;
    public static int themeId7f140534=2132018484;
    public static int themeId7f14053e=2132018494;
    public static int themeId7f14053f=2132018495;
    public static int themeId7f140540=2132018496;
    public static int themeId7f140556=2132018518;
    public static int themeId7f14055e=2132018526;
    public static int themeId7f140562=2132018530;
    /**
     * The second run starts here, below every value declared above it.
     */
    public static int themeId7f14013c=2132017468;
    public static int themeId7f1401a3=2132017571;
    public static int themeId7f140236=2132017718;
    public static int themeId7f14026c=2132017772;
    public static int themeId7f14029e=2132017822;
    public static int themeId7f1402a8=2132017832;
    public static int themeId7f1402cd=2132017869;
    public static int themeId7f140301=2132017921;
    public static int themeId7f14032e=2132017966;
    public static int themeId7f1403eb=2132018155;
    /**
     * Seven consecutive values, 2132018222 through 2132018228, start here.
     */
    public static int themeId7f14042e=2132018222;
    public static int themeId7f14042f=2132018223;
    public static int themeId7f140430=2132018224;
    public static int themeId7f140431=2132018225;
    public static int themeId7f140432=2132018226;
    public static int themeId7f140433=2132018227;
    public static int themeId7f140434=2132018228;
    public static int themeId7f140436=2132018230;
    public static int themeId7f140437=2132018231;
    public static int themeId7f140438=2132018232;
    public static int themeId7f14044a=2132018250;
    public static int themeId7f14047a=2132018298;
    public static int themeId7f1404c2=2132018370;
    public static int themeId7f1404c4=2132018372;
    public static int themeId7f1404c7=2132018375;
    public static int themeId7f1404f1=2132018417;
}
