/*
 * Holds three public static int fields set to fixed literal values.
 */
package app.clean.res;

public abstract class ColorResIds {
  public static int colorLowerA = 2131100608;
  
  public static int colorLowerB = 2131100654;
  
  public static int colorLowerC = 2131100767;
}
