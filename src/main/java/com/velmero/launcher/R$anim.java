/*
 * Holds seven integer identifiers for animations, each equal to the hex suffix of its name, e.g.
 * 0x7f01000e is 2130771982.
 */
package com.velmero.launcher;

public final class R$anim {
    public static int anim_7f01000e = 2130771982;
    public static int anim_7f01000f = 2130771983;
    public static int anim_7f010026 = 2130772006;
    public static int anim_7f010043 = 2130772035;
    public static int anim_7f010044 = 2130772036;
    public static int anim_7f01004c = 2130772044;
    public static int anim_7f010058 = 2130772056;
}
