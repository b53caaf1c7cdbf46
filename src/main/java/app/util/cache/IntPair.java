/*
 * Holds two int values in a private two-element array that is filled at construction.
 */
package app.util.cache;

public class IntPair
{
    private final int[] values;

    public IntPair(int v1, int v2)
    {
        values = new int[] { v1, v2 };
    }
}
