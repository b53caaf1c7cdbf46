/*
 * Static int identifier for a dimension, kept as a mutable public field.
 */
package app.attrs;

public abstract class DimenIds {
    public static int marginDimen = 2132017176;
}
