/*
 * Holds one id as a written-out literal in a non-final public static int.
 */
package app.resources2;

public abstract class WrappedShape {
    public static int id1 = 2130968923;
}
