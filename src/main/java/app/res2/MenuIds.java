/*
 * Keeps one menu resource id as an int literal in a static field.
 */
package app.res2;

public abstract class MenuIds {

    public static int menuLowerA = 2131689476;
}
