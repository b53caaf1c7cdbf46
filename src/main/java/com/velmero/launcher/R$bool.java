/*
 * Holds fifteen boolean identifiers sharing the high half 0x7f05, so they stay distinct from the
 * other groups, whose high halves differ.
 */
package com.velmero.launcher;

public final class R$bool {
    /**
     * Each value is the name's hex suffix in decimal: 0x7f050000 is 2131034112, and adding 8 gives
     * 2131034120.
     */
    public static int bool_7f050008 = 2131034120;
    public static int bool_7f050009 = 2131034121;
    public static int bool_7f05000e = 2131034126;
    public static int bool_7f050016 = 2131034134;
    public static int bool_7f050017 = 2131034135;
    public static int bool_7f05001b = 2131034139;
    public static int bool_7f05001e = 2131034142;
    public static int bool_7f05001f = 2131034143;
    public static int bool_7f050028 = 2131034152;
    public static int bool_7f05002a = 2131034154;
    public static int bool_7f05002b = 2131034155;
    public static int bool_7f05002c = 2131034156;
    public static int bool_7f05002d = 2131034157;
    public static int bool_7f05002f = 2131034159;
    public static int bool_7f050030 = 2131034160;
}
