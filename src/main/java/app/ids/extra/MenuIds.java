/*
 * Static int identifier for a menu, kept as a mutable public field.
 */
package app.ids.extra;

public abstract class MenuIds {
    public static int mainMenu = 2131362903;
}
