/*
 * Holds one resource id as a written-out literal in a non-final public static field.
 */
package app.resources2;

public abstract class ResourceIds {
    public static int resource1 = 2131886080;
}
