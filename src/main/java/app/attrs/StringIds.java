/*
 * Static int identifiers for strings, kept as mutable public fields.
 */
package app.attrs;

public abstract class StringIds {
    public static int appNameString = 2131558463;
    public static int cancelString = 2131558502;
    public static int confirmString = 2131558503;
}
