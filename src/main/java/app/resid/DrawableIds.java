/*
 * Eight mutable public int fields, declared in ascending value order from 2130837529 to
 * 2130837537, that other code reads by name.
 */
package app.resid;

public abstract class DrawableIds {
    public static int drawableId7f020019=2130837529;
    public static int drawableId7f02001a=2130837530;
    public static int drawableId7f02001b=2130837531;
    public static int drawableId7f02001c=2130837532;
    public static int drawableId7f02001e=2130837534;
    public static int drawableId7f02001f=2130837535;
    public static int drawableId7f020020=2130837536;
    public static int drawableId7f020021=2130837537;
}
