/*
 * Holds mutable public int fields that other code reads by name; the first read of any of them
 * initializes the class, which assigns every field from its literal.
 */
package app.resid;

/**
 * Abstract and without methods, so it only groups the fields; because they are not compile-time
 * constants, they cannot be used as case labels in a switch.
 */
public abstract class ViewIds {
    /**
     * Values first rise in a single run from 2131363045 to 2131363128; further down, the
     * declarations alternate between a lower and a higher rising run.
     */
    public static int viewId7f0a04e5=2131363045;
    public static int viewId7f0a04e6=2131363046;
    public static int viewId7f0a04e7=2131363047;
    public static int viewId7f0a04ea=2131363050;
    public static int viewId7f0a04eb=2131363051;
    public static int viewId7f0a04ec=2131363052;
    public static int viewId7f0a04ed=2131363053;
    public static int viewId7f0a04f1=2131363057;
    public static int viewId7f0a04f3=2131363059;
    public static int viewId7f0a04f4=2131363060;
    public static int viewId7f0a04f5=2131363061;
    public static int viewId7f0a04f6=2131363062;
    public static int viewId7f0a04f7=2131363063;
    public static int viewId7f0a04ff=2131363071;
    public static int viewId7f0a0500=2131363072;
    public static int viewId7f0a0501=2131363073;
    public static int viewId7f0a0502=2131363074;
    public static int viewId7f0a0503=2131363075;
    public static int viewId7f0a0504=2131363076;
    public static int viewId7f0a0532=2131363122;
    public static int viewId7f0a0533=2131363123;
    public static int viewId7f0a0534=2131363124;
    public static int viewId7f0a0535=2131363125;
    public static int viewId7f0a0536=2131363126;
    public static int viewId7f0a0537=2131363127;
    public static int viewId7f0a0538=2131363128;
    /**
     * From here the lower run, starting at 2131362126, alternates with the higher run that
     * continues from 2131363129; the lower run ends at 2131363044, one below the first value
     * declared, 2131363045.
     */
    public static int viewId7f0a014e=2131362126;
    public static int viewId7f0a0539=2131363129;
    public static int viewId7f0a0176=2131362166;
    public static int viewId7f0a053a=2131363130;
    public static int viewId7f0a017b=2131362171;
    public static int viewId7f0a053b=2131363131;
    public static int viewId7f0a01d6=2131362262;
    public static int viewId7f0a053c=2131363132;
    public static int viewId7f0a01e8=2131362280;
    public static int viewId7f0a053d=2131363133;
    public static int viewId7f0a025f=2131362399;
    public static int viewId7f0a053e=2131363134;
    public static int viewId7f0a0261=2131362401;
    public static int viewId7f0a053f=2131363135;
    public static int viewId7f0a0262=2131362402;
    /**
     * The higher run jumps here from 2131363135 to 2131363382 and keeps rising.
     */
    public static int viewId7f0a0636=2131363382;
    public static int viewId7f0a0329=2131362601;
    public static int viewId7f0a06cf=2131363535;
    public static int viewId7f0a03d6=2131362774;
    public static int viewId7f0a0779=2131363705;
    public static int viewId7f0a04a4=2131362980;
    public static int viewId7f0a077a=2131363706;
    public static int viewId7f0a04a5=2131362981;
    public static int viewId7f0a07eb=2131363819;
    public static int viewId7f0a04a6=2131362982;
    public static int viewId7f0a07ec=2131363820;
    public static int viewId7f0a04a9=2131362985;
    public static int viewId7f0a07f1=2131363825;
    public static int viewId7f0a04ab=2131362987;
    public static int viewId7f0a07f2=2131363826;
    public static int viewId7f0a04ac=2131362988;
    public static int viewId7f0a07f3=2131363827;
    public static int viewId7f0a04ae=2131362990;
    public static int viewId7f0a07f4=2131363828;
    public static int viewId7f0a04b5=2131362997;
    public static int viewId7f0a07f5=2131363829;
    public static int viewId7f0a04d6=2131363030;
    public static int viewId7f0a07f6=2131363830;
    public static int viewId7f0a04d8=2131363032;
    public static int viewId7f0a0860=2131363936;
    public static int viewId7f0a04d9=2131363033;
    public static int viewId7f0a08a7=2131364007;
    public static int viewId7f0a04da=2131363034;
    public static int viewId7f0a08d6=2131364054;
    public static int viewId7f0a04db=2131363035;
    /**
     * With the higher run finished at 2131364054, the last three fields continue only the lower
     * run, 2131363042 through 2131363044.
     */
    public static int viewId7f0a04e2=2131363042;
    public static int viewId7f0a04e3=2131363043;
    public static int viewId7f0a04e4=2131363044;
}
