/*
 * Holds public static int values that other code reads by name; nothing here computes or checks
 * them. Because the fields are not final, javac does not copy them into callers as constants, so
 * every read goes to this class at run time and a changed value reaches callers without
 * recompiling them.
 */
package app.resid;

/**
 * Abstract and without methods, so it only groups the fields; since none is final, a field here
 * cannot be a case label in a switch, so compare against it with if and else instead.
 */
public abstract class AttrRefIds {
    /**
     * Declaration order is not value order: the first block alternates a run rising from
     * 2130969076 with one rising from 2130970072, and the last field declared, 2130969075, is one
     * below this first value. Each initializer is a plain literal that reads no other field, so
     * fields can be reordered or added anywhere without changing any value.
     */
    public static int attrRefId7f0401f4=2130969076;
    public static int attrRefId7f0405d8=2130970072;
    public static int attrRefId7f0401f5=2130969077;
    public static int attrRefId7f0405ea=2130970090;
    public static int attrRefId7f0401f8=2130969080;
    public static int attrRefId7f0405f7=2130970103;
    public static int attrRefId7f040229=2130969129;
    public static int attrRefId7f040609=2130970121;
    public static int attrRefId7f040260=2130969184;
    public static int attrRefId7f040616=2130970134;
    public static int attrRefId7f0402e3=2130969315;
    public static int attrRefId7f04064e=2130970190;
    public static int attrRefId7f0402e4=2130969316;
    public static int attrRefId7f040652=2130970194;
    /**
     * Between the two alternating blocks, this stretch declares a single ascending run, from
     * 2130969469 up to 2130969620.
     */
    public static int attrRefId7f04037d=2130969469;
    public static int attrRefId7f0403b7=2130969527;
    public static int attrRefId7f0403bc=2130969532;
    public static int attrRefId7f0403bd=2130969533;
    public static int attrRefId7f0403c0=2130969536;
    public static int attrRefId7f0403ca=2130969546;
    public static int attrRefId7f0403cb=2130969547;
    public static int attrRefId7f0403d0=2130969552;
    public static int attrRefId7f0403d2=2130969554;
    public static int attrRefId7f0403d5=2130969557;
    public static int attrRefId7f0403da=2130969562;
    public static int attrRefId7f0403dc=2130969564;
    public static int attrRefId7f0403df=2130969567;
    public static int attrRefId7f0403e0=2130969568;
    public static int attrRefId7f04040d=2130969613;
    public static int attrRefId7f040410=2130969616;
    public static int attrRefId7f040411=2130969617;
    public static int attrRefId7f040413=2130969619;
    public static int attrRefId7f040414=2130969620;
    /**
     * From here to the end the declarations alternate between a lower run rising from 2130968628
     * and a higher run rising from 2130969621; lookups by name do not depend on this order.
     */
    public static int attrRefId7f040034=2130968628;
    public static int attrRefId7f040415=2130969621;
    public static int attrRefId7f04004b=2130968651;
    public static int attrRefId7f040416=2130969622;
    public static int attrRefId7f040059=2130968665;
    public static int attrRefId7f040417=2130969623;
    public static int attrRefId7f040075=2130968693;
    public static int attrRefId7f04041b=2130969627;
    public static int attrRefId7f04009f=2130968735;
    public static int attrRefId7f04041c=2130969628;
    public static int attrRefId7f0400a3=2130968739;
    public static int attrRefId7f04041d=2130969629;
    public static int attrRefId7f0400a4=2130968740;
    public static int attrRefId7f04041f=2130969631;
    public static int attrRefId7f0400a5=2130968741;
    public static int attrRefId7f040420=2130969632;
    public static int attrRefId7f0400a6=2130968742;
    public static int attrRefId7f040422=2130969634;
    public static int attrRefId7f0400e4=2130968804;
    public static int attrRefId7f040423=2130969635;
    public static int attrRefId7f0400f3=2130968819;
    public static int attrRefId7f04043a=2130969658;
    public static int attrRefId7f040102=2130968834;
    public static int attrRefId7f04043b=2130969659;
    public static int attrRefId7f040106=2130968838;
    public static int attrRefId7f04043f=2130969663;
    public static int attrRefId7f040128=2130968872;
    public static int attrRefId7f0404ae=2130969774;
    public static int attrRefId7f04012f=2130968879;
    public static int attrRefId7f040547=2130969927;
    public static int attrRefId7f040130=2130968880;
    public static int attrRefId7f040549=2130969929;
    public static int attrRefId7f040133=2130968883;
    public static int attrRefId7f04056f=2130969967;
    public static int attrRefId7f040135=2130968885;
    public static int attrRefId7f040570=2130969968;
    public static int attrRefId7f040143=2130968899;
    public static int attrRefId7f040571=2130969969;
    public static int attrRefId7f040145=2130968901;
    public static int attrRefId7f040572=2130969970;
    public static int attrRefId7f04014c=2130968908;
    public static int attrRefId7f040573=2130969971;
    public static int attrRefId7f040153=2130968915;
    public static int attrRefId7f040574=2130969972;
    public static int attrRefId7f04015a=2130968922;
    public static int attrRefId7f040575=2130969973;
    public static int attrRefId7f04015c=2130968924;
    public static int attrRefId7f040576=2130969974;
    public static int attrRefId7f0401f1=2130969073;
    public static int attrRefId7f0405a4=2130970020;
    public static int attrRefId7f0401f3=2130969075;
    public static int attrRefId7f0405c1=2130970049;
}
