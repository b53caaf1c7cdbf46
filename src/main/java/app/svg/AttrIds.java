/*
 * Holds an array of two attribute ids and the index of each entry in it.
 */
package app.svg;

@SuppressWarnings({"deprecation", "WeakerAccess", "unused"})
public abstract class AttrIds {
  public static int[] attrIds = {2130968577, 2130968578};
  public static int attrIndexA = 0;
  public static int attrIndexB = 1;
}
