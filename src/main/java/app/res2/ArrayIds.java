/*
 * Keeps one array resource id as an int literal in a static field.
 */
package app.res2;

public abstract class ArrayIds {

    public static int arrayLowerA = 2132017541;
}
