/*
 * Holds two attribute ids as int literals and two picker transition ids, enter and exit, that come
 * from the R class's anim entries, so they name animations.
 */
package app.res2;

public abstract class AttrIds {

    public static int attrLowerA = 2130772009;
    public static int attrLowerB = 2130772011;

    // The customization picker.
    public static int transitionEnter = com.velmero.launcher.R.anim.picker_transition_enter;
    public static int transitionExit = com.velmero.launcher.R.anim.picker_transition_exit;
}
