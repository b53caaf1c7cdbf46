package app.gallery2;

/**
 * These fields are not final, so uses read the current value. Suffixes sort as text, so resId10
 * follows resId1, and suffix order does not match value order. resId22 and resId24 hold the same
 * values as resId15 and resId16 in the progress IdRes.
 */
public abstract class IdRes {
    public static int resId1 = 2131363187;
    public static int resId10 = 2131363803;
    public static int resId11 = 2131363834;
    public static int resId12 = 2131363835;
    public static int resId13 = 2131363836;
    public static int resId14 = 2131363837;
    public static int resId15 = 2131363840;
    public static int resId16 = 2131363842;
    public static int resId17 = 2131363843;
    public static int resId18 = 2131363844;
    public static int resId19 = 2131363845;
    public static int resId2 = 2131363265;
    public static int resId20 = 2131363864;
    public static int resId21 = 2131363873;
    public static int resId22 = 2131363914;
    public static int resId23 = 2131363915;
    public static int resId24 = 2131364009;
    public static int resId25 = 2131364063;
    public static int resId26 = 2131364064;
    public static int resId27 = 2131361796;
    public static int resId28 = 2131364070;
    public static int resId29 = 2131361797;
    public static int resId3 = 2131363286;
    public static int resId30 = 2131364071;
    public static int resId31 = 2131361799;
    public static int resId32 = 2131364078;
    public static int resId33 = 2131361985;
    public static int resId34 = 2131364079;
    public static int resId35 = 2131361987;
    public static int resId36 = 2131364080;
    public static int resId37 = 2131362061;
    public static int resId38 = 2131364110;
    public static int resId39 = 2131362062;
    public static int resId4 = 2131363347;
    /**
     * GalleryAdapter finds each cell's image view with resId40.
     */
    public static int resId40 = 2131364113;
    public static int resId41 = 2131362174;
    public static int resId42 = 2131364114;
    public static int resId43 = 2131362259;
    public static int resId44 = 2131364115;
    public static int resId45 = 2131362260;
    public static int resId46 = 2131362264;
    public static int resId47 = 2131362287;
    public static int resId48 = 2131362404;
    public static int resId49 = 2131362434;
    public static int resId5 = 2131363376;
    public static int resId50 = 2131362457;
    public static int resId51 = 2131362549;
    public static int resId52 = 2131362603;
    public static int resId53 = 2131362685;
    public static int resId54 = 2131362762;
    public static int resId55 = 2131362764;
    public static int resId56 = 2131362767;
    public static int resId57 = 2131362776;
    public static int resId58 = 2131362795;
    public static int resId59 = 2131362797;
    public static int resId6 = 2131363430;
    public static int resId60 = 2131362945;
    public static int resId61 = 2131363186;
    public static int resId7 = 2131363722;
    public static int resId8 = 2131363739;
    public static int resId9 = 2131363741;
}
