/*
 * Holds thirty-three color identifiers as public static int fields. Their values share the high
 * half 0x7f06 and equal the hexadecimal suffix of each name. The fields are not final, so they are
 * not compile-time constants and readers load them at run time.
 */
package com.velmero.launcher;

public final class R$color {
    /**
     * Worked conversion: 0x7f060000 is 2131099648, and adding 0x402, which is 1026, gives
     * 2131100674.
     */
    public static int color_7f060402 = 2131100674;
    public static int color_7f06044f = 2131100751;
    public static int color_7f060455 = 2131100757;
    public static int color_7f06047a = 2131100794;
    public static int color_7f06049b = 2131100827;
    public static int color_7f0604c3 = 2131100867;
    public static int color_7f0604cc = 2131100876;
    /**
     * Declaration order is not numeric order: this low entry 0x28 comes after entries from 0x402
     * upward, so nothing should rely on field order.
     */
    public static int color_7f060028 = 2131099688;
    public static int color_7f060029 = 2131099689;
    public static int color_7f06002a = 2131099690;
    public static int color_7f060063 = 2131099747;
    public static int color_7f06008a = 2131099786;
    public static int color_7f06008f = 2131099791;
    public static int color_7f0600bf = 2131099839;
    public static int color_7f0600c0 = 2131099840;
    public static int color_7f0600d3 = 2131099859;
    public static int color_7f0600d4 = 2131099860;
    public static int color_7f0600f2 = 2131099890;
    public static int color_7f0600fe = 2131099902;
    public static int color_7f0600ff = 2131099903;
    public static int color_7f060100 = 2131099904;
    public static int color_7f060101 = 2131099905;
    public static int color_7f060102 = 2131099906;
    public static int color_7f060103 = 2131099907;
    public static int color_7f060104 = 2131099908;
    public static int color_7f060105 = 2131099909;
    public static int color_7f06010b = 2131099915;
    public static int color_7f06011a = 2131099930;
    public static int color_7f0603ce = 2131100622;
    public static int color_7f0603da = 2131100634;
    public static int color_7f0603e4 = 2131100644;
    public static int color_7f0603e7 = 2131100647;
    public static int color_7f0603e8 = 2131100648;
}
