package app.resources2;

/**
 * The values are not sorted. Fields alternate between a lower and a higher range, and from view44
 * on the lower range drops further, so no field's position tells its size. view8 has the same
 * value as ParticleBase.particle15, so a lookup by value cannot tell them apart. Because the
 * fields are not final, code that compares against them reads whatever value was last assigned.
 * They also cannot be switch case labels, since case labels need constant expressions.
 */
public abstract class ViewIds {
    public static int view1 = 2131362638;

    public static int view2 = 2131363567;

    public static int view3 = 2131362647;

    public static int view4 = 2131363636;

    public static int view5 = 2131362668;

    public static int view6 = 2131363710;

    public static int view7 = 2131362686;

    public static int view8 = 2131363722;

    public static int view9 = 2131362724;

    public static int view10 = 2131363775;

    public static int view11 = 2131362730;

    public static int view12 = 2131363782;

    public static int view13 = 2131362755;

    public static int view14 = 2131363831;

    public static int view15 = 2131362771;

    public static int view16 = 2131363832;

    public static int view17 = 2131362795;

    public static int view18 = 2131363833;

    public static int view19 = 2131362797;

    public static int view20 = 2131363878;

    public static int view21 = 2131362799;

    public static int view22 = 2131363881;

    public static int view23 = 2131362847;

    public static int view24 = 2131363882;

    public static int view25 = 2131362963;

    public static int view26 = 2131363914;

    public static int view27 = 2131363020;

    public static int view28 = 2131363922;

    public static int view29 = 2131363040;

    public static int view30 = 2131363979;

    public static int view31 = 2131363041;

    public static int view32 = 2131363985;

    public static int view33 = 2131363068;

    public static int view34 = 2131364023;

    public static int view35 = 2131363082;

    public static int view36 = 2131363083;

    public static int view37 = 2131363106;

    public static int view38 = 2131363107;

    public static int view39 = 2131363108;

    public static int view40 = 2131363111;

    public static int view41 = 2131363117;

    public static int view42 = 2131363139;

    public static int view43 = 2131363151;

    public static int view44 = 2131361909;

    public static int view45 = 2131363152;

    public static int view46 = 2131361910;

    public static int view47 = 2131363211;

    public static int view48 = 2131361939;

    public static int view49 = 2131363212;

    public static int view50 = 2131361942;

    public static int view51 = 2131363219;

    public static int view52 = 2131361985;

    public static int view53 = 2131363231;

    public static int view54 = 2131362152;

    public static int view55 = 2131363288;

    public static int view56 = 2131362156;

    public static int view57 = 2131363289;

    public static int view58 = 2131362181;

    public static int view59 = 2131363297;

    public static int view60 = 2131362205;

    public static int view61 = 2131363298;

    public static int view62 = 2131362206;

    public static int view63 = 2131363339;

    public static int view64 = 2131362207;

    public static int view65 = 2131363346;

    public static int view66 = 2131362212;

    public static int view67 = 2131363353;

    public static int view68 = 2131362214;

    public static int view69 = 2131363388;

    public static int view70 = 2131362228;

    public static int view71 = 2131363394;

    public static int view72 = 2131362251;

    public static int view73 = 2131363397;

    public static int view74 = 2131362261;

    public static int view75 = 2131363398;

    public static int view76 = 2131362264;

    public static int view77 = 2131363404;

    public static int view78 = 2131362305;

    public static int view79 = 2131363508;

    public static int view80 = 2131362349;

    public static int view81 = 2131363510;

    public static int view82 = 2131362350;

    public static int view83 = 2131363512;

    public static int view84 = 2131362375;

    public static int view85 = 2131363513;

    public static int view86 = 2131362376;

    public static int view87 = 2131363514;

    public static int view88 = 2131362391;

    public static int view89 = 2131363515;

    public static int view90 = 2131362495;

    public static int view91 = 2131363521;

    public static int view92 = 2131362556;

    public static int view93 = 2131363523;

    public static int view94 = 2131362624;

    public static int view95 = 2131363566;
}
