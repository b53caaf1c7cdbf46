/*
 * Five layout resource ids kept as literal, non-final static ints.
 */
package app.resids;

public abstract class LayoutRes {
  public static int layoutItem = 2131558458;

  public static int layoutHeader = 2131558468;

  public static int layoutDialog = 2131558473;

  public static int layoutRow = 2131558474;

  public static int layoutScreen = 2131558753;
}
