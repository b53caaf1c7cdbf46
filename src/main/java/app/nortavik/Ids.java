/*
 * View ids that NortaVikView and PhotoAdapter pass to findViewById.
 */
package app.nortavik;

public abstract class Ids {
    public static int recyclerId = 0x7f0a060d;
    public static int themeViewId = 0x7f0a00e0;
    public static int photoItemId = 0x7f0a0571;
}
