/*
 * Holds a single non-final static int, a, readable without any instance.
 */
package com.velmero.launcher;

public final class R$mipmap {
    public static int a=2131755009;


    public R$mipmap() {
    }
}
