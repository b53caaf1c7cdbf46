/*
 * Holds one attribute identifier, 0x7f04056c, which is 2130969964 in decimal.
 */
package com.velmero.launcher;

public final class R$attr {
    public static int attr_7f04056c = 2130969964;
}
