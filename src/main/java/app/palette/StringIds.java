/*
 * Holds one public, static, mutable integer field, appName, set from a literal.
 */
package app.palette;

public abstract class StringIds {
    public static int appName = 2131952951;
}
