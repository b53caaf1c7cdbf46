/*
 * Holds mutable public int fields that other code reads by name, with no logic of its own; because
 * they are not final, none of them can appear as a switch case label.
 */
package app.resid;

public abstract class TextIds {
    /**
     * The thirteen values from 2131952521 through 2131952533 are consecutive; after them the first
     * ascending run continues with gaps up to 2131952990.
     */
    public static int textId7f130389=2131952521;
    public static int textId7f13038a=2131952522;
    public static int textId7f13038b=2131952523;
    public static int textId7f13038c=2131952524;
    public static int textId7f13038d=2131952525;
    public static int textId7f13038e=2131952526;
    public static int textId7f13038f=2131952527;
    public static int textId7f130390=2131952528;
    public static int textId7f130391=2131952529;
    public static int textId7f130392=2131952530;
    public static int textId7f130393=2131952531;
    public static int textId7f130394=2131952532;
    public static int textId7f130395=2131952533;
    public static int textId7f130397=2131952535;
    public static int textId7f130399=2131952537;
    /**
     * Eight consecutive values, 2131952541 through 2131952548, follow.
     */
    public static int textId7f13039d=2131952541;
    public static int textId7f13039e=2131952542;
    public static int textId7f13039f=2131952543;
    public static int textId7f1303a0=2131952544;
    public static int textId7f1303a1=2131952545;
    public static int textId7f1303a2=2131952546;
    public static int textId7f1303a3=2131952547;
    public static int textId7f1303a4=2131952548;
    public static int textId7f1303fb=2131952635;
    public static int textId7f13055e=2131952990;
    /**
     * A second ascending run begins here at 2131951812 and ends at 2131952519, just below the
     * first run's opening value of 2131952521, so the two runs do not overlap.
     */
    public static int textId7f1300c4=2131951812;
    public static int textId7f1300c5=2131951813;
    public static int textId7f1300c6=2131951814;
    public static int textId7f1300c7=2131951815;
    public static int textId7f1300f8=2131951864;
    public static int textId7f1300f9=2131951865;
    public static int textId7f1300fa=2131951866;
    public static int textId7f130110=2131951888;
    public static int textId7f1301cd=2131952077;
    public static int textId7f1301d3=2131952083;
    public static int textId7f1302d1=2131952337;
    public static int textId7f130323=2131952419;
    public static int textId7f130340=2131952448;
    public static int textId7f130341=2131952449;
    public static int textId7f130342=2131952450;
    public static int textId7f130371=2131952497;
    public static int textId7f13037a=2131952506;
    public static int textId7f13037b=2131952507;
    public static int textId7f13037c=2131952508;
    public static int textId7f13037d=2131952509;
    public static int textId7f13037e=2131952510;
    public static int textId7f13037f=2131952511;
    public static int textId7f130382=2131952514;
    public static int textId7f130383=2131952515;
    public static int textId7f130384=2131952516;
    public static int textId7f130387=2131952519;
}
