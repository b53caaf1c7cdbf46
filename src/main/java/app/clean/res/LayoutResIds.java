package app.clean.res;

/**
 * Each value must equal the resource ID assigned to the same resource. A stale value points
 * elsewhere or at nothing.
 */
public abstract class LayoutResIds {
  public static int layoutLowerA = 2130903044;
  
  public static int layoutLowerB = 2130903045;
  
  public static int layoutLowerC = 2130903102;
}
