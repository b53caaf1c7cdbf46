/*
 * Holds one id as a literal in a non-final public static int read by name.
 */
package app.resources2;

public abstract class XmlIds {
    public static int xml1 = 2132148244;
}
