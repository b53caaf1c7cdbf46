/*
 * String resource ids stored as literal static ints for lookups such as getString. They are not
 * final, so the compiler does not inline them, and any reassignment is seen by later readers. A
 * value resolves only while it equals the build's resource id.
 */
package app.resids;

public abstract class StringRes {
  public static int stringTitle = 2131951723;

  public static int stringSubtitle = 2131951724;

  public static int stringCancel = 2131951930;

  public static int stringConfirm = 2131952318;

  public static int stringError = 2131952319;

  public static int stringHint = 2131952486;

  public static int stringLabel = 2131952490;

  public static int stringLoading = 2131952492;

  public static int stringMessage = 2131952586;

  public static int stringNone = 2131952587;

  public static int stringOk = 2131953004;

  public static int stringRetry = 2131953005;

  public static int stringSave = 2131953110;

  public static int stringSearch = 2131953113;

  public static int stringSettings = 2131953114;

  public static int stringShare = 2131953115;

  public static int stringSuccess = 2131953119;

  public static int stringWarning = 2131953189;
}
