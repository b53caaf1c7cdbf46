/*
 * Holds one id as a literal in a non-final public static int that callers read by name.
 */
package app.resources2;

public abstract class StringIds {
    public static int string1 = 2132017533;
}
