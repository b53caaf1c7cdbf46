/*
 * Two animation resource ids held as literal, reassignable static ints.
 */
package app.resids;

public abstract class AnimRes {
  public static int enterAnim = 2131099779;

  public static int exitAnim = 2131099912;
}
