/*
 * Holds two public static int fields set to fixed literal values.
 */
package app.clean.res;

public abstract class AttrResIds {
  public static int attrLowerA = 2130771996;
  
  public static int attrLowerB = 2130772008;
}
