/*
 * Static int identifier for a layout, kept as a mutable public field.
 */
package app.ids.extra;

public abstract class LayoutIds {
    public static int mainLayout = 2131558825;
}
