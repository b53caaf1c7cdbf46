/*
 * Holds public static int values that other code reads by name; the class adds no logic. Every
 * field is non-final, so its value lives only here at run time, and because each is public, any
 * code can reassign one, after which all later readers see the new value.
 */
package app.resid;

/**
 * Abstract and without methods, so it acts only as a namespace; the first read of any field
 * triggers class initialization, which assigns every field from its literal at once.
 */
public abstract class DimenIds {
    /**
     * The fields are dealt out in interleaved ascending runs: one rises from 2131166251 to
     * 2131166744, another from 2131166745 to 2131166866, and a third from 2131165552 to
     * 2131166249. Each run ends just below where the next begins, so together they cover the range
     * without overlapping, but nothing relies on this ordering.
     */
    public static int dimenId7f07042b=2131166251;
    public static int dimenId7f070619=2131166745;
    public static int dimenId7f07043a=2131166266;
    public static int dimenId7f07062f=2131166767;
    public static int dimenId7f07045d=2131166301;
    public static int dimenId7f070631=2131166769;
    public static int dimenId7f07045f=2131166303;
    public static int dimenId7f070643=2131166787;
    public static int dimenId7f070461=2131166305;
    public static int dimenId7f07064e=2131166798;
    public static int dimenId7f070462=2131166306;
    public static int dimenId7f07064f=2131166799;
    public static int dimenId7f0704bd=2131166397;
    public static int dimenId7f070650=2131166800;
    public static int dimenId7f07052e=2131166510;
    public static int dimenId7f07065b=2131166811;
    public static int dimenId7f07052f=2131166511;
    public static int dimenId7f07065d=2131166813;
    public static int dimenId7f070541=2131166529;
    public static int dimenId7f070662=2131166818;
    public static int dimenId7f070543=2131166531;
    public static int dimenId7f070667=2131166823;
    public static int dimenId7f07054c=2131166540;
    public static int dimenId7f07066d=2131166829;
    public static int dimenId7f07054d=2131166541;
    public static int dimenId7f070670=2131166832;
    public static int dimenId7f070550=2131166544;
    public static int dimenId7f070672=2131166834;
    public static int dimenId7f070553=2131166547;
    public static int dimenId7f070676=2131166838;
    public static int dimenId7f070598=2131166616;
    public static int dimenId7f070677=2131166839;
    public static int dimenId7f070599=2131166617;
    public static int dimenId7f070678=2131166840;
    public static int dimenId7f07059a=2131166618;
    public static int dimenId7f070679=2131166841;
    public static int dimenId7f0705a0=2131166624;
    public static int dimenId7f07067a=2131166842;
    public static int dimenId7f0705a4=2131166628;
    public static int dimenId7f07067b=2131166843;
    public static int dimenId7f0705a9=2131166633;
    public static int dimenId7f07067d=2131166845;
    public static int dimenId7f0705aa=2131166634;
    public static int dimenId7f070683=2131166851;
    public static int dimenId7f0705ab=2131166635;
    public static int dimenId7f07068a=2131166858;
    public static int dimenId7f0705ac=2131166636;
    public static int dimenId7f07068b=2131166859;
    public static int dimenId7f0705ad=2131166637;
    public static int dimenId7f07068c=2131166860;
    public static int dimenId7f0705ae=2131166638;
    public static int dimenId7f07068d=2131166861;
    /**
     * The third run starts here, interleaved with the first; the second run's last value,
     * 2131166866, is declared right after this.
     */
    public static int dimenId7f070170=2131165552;
    public static int dimenId7f0705af=2131166639;
    public static int dimenId7f070692=2131166866;
    public static int dimenId7f070171=2131165553;
    public static int dimenId7f0705b0=2131166640;
    public static int dimenId7f070172=2131165554;
    public static int dimenId7f0705b1=2131166641;
    public static int dimenId7f070177=2131165559;
    public static int dimenId7f0705b2=2131166642;
    public static int dimenId7f070178=2131165560;
    public static int dimenId7f0705b6=2131166646;
    public static int dimenId7f07017a=2131165562;
    public static int dimenId7f0705b7=2131166647;
    public static int dimenId7f07017b=2131165563;
    public static int dimenId7f0705d2=2131166674;
    public static int dimenId7f07017f=2131165567;
    public static int dimenId7f0705d3=2131166675;
    public static int dimenId7f070183=2131165571;
    public static int dimenId7f0705d4=2131166676;
    public static int dimenId7f070184=2131165572;
    public static int dimenId7f0705d5=2131166677;
    public static int dimenId7f070189=2131165577;
    public static int dimenId7f0705d7=2131166679;
    public static int dimenId7f07018f=2131165583;
    public static int dimenId7f0705d8=2131166680;
    public static int dimenId7f070198=2131165592;
    public static int dimenId7f0705da=2131166682;
    public static int dimenId7f070199=2131165593;
    public static int dimenId7f0705df=2131166687;
    public static int dimenId7f07019c=2131165596;
    public static int dimenId7f0705e0=2131166688;
    public static int dimenId7f07019e=2131165598;
    public static int dimenId7f070600=2131166720;
    public static int dimenId7f07019f=2131165599;
    public static int dimenId7f070601=2131166721;
    /**
     * The third run jumps here from 2131165599 to 2131166236 and keeps rising, still alternating
     * with the first run.
     */
    public static int dimenId7f07041c=2131166236;
    public static int dimenId7f070603=2131166723;
    public static int dimenId7f07041d=2131166237;
    public static int dimenId7f070607=2131166727;
    public static int dimenId7f07041e=2131166238;
    public static int dimenId7f070608=2131166728;
    public static int dimenId7f07041f=2131166239;
    public static int dimenId7f070609=2131166729;
    public static int dimenId7f070420=2131166240;
    public static int dimenId7f070614=2131166740;
    public static int dimenId7f070421=2131166241;
    public static int dimenId7f070615=2131166741;
    public static int dimenId7f070422=2131166242;
    public static int dimenId7f070616=2131166742;
    public static int dimenId7f070425=2131166245;
    public static int dimenId7f070617=2131166743;
    public static int dimenId7f070429=2131166249;
    public static int dimenId7f070618=2131166744;
}
