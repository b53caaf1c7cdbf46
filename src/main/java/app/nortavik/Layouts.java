/*
 * Layout ids inflated for the roll view and for each photo row.
 */
package app.nortavik;

public abstract class Layouts {
    public static int rollLayout = 0x7f0d025c;
    public static int photoItemLayout = 0x7f0d016e;
}
