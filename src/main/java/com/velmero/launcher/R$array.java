/*
 * Holds four array identifiers whose values equal their hex name suffixes: 0x7f03000a is
 * 2130903050.
 */
package com.velmero.launcher;

public final class R$array {
    public static int array_7f03000a = 2130903050;
    public static int array_7f03001c = 2130903068;
    public static int array_7f03001d = 2130903069;
    public static int array_7f030031 = 2130903089;
}
