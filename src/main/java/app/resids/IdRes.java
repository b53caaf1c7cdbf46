/*
 * Literal view id values, one public static int per name, used in place of generated resource
 * references. The fields are not final, so any code can reassign one, and every later reader sees
 * the new value. Since they are plain numbers, a lookup only finds a view while the value equals
 * the id the build gave that view.
 */
package app.resids;

public abstract class IdRes {
  public static int idPrimaryAction = 2131363980;

  public static int idSecondaryAction = 2131363992;

  public static int idAnchor = 2131362060;

  public static int idBadge = 2131362078;

  public static int idCaption = 2131362080;

  public static int idDivider = 2131362084;

  public static int idEmpty = 2131362200;

  public static int idFooter = 2131362484;

  public static int idGrid = 2131362744;

  public static int idHeader = 2131362756;

  public static int idIcon = 2131362759;

  public static int idJump = 2131362760;

  public static int idKey = 2131362761;

  public static int idLabel = 2131362765;

  public static int idMenu = 2131362766;

  public static int idNote = 2131362792;

  public static int idOption = 2131362818;

  public static int idPanel = 2131362823;

  public static int idQuery = 2131362830;

  public static int idRow = 2131362973;

  public static int idScroll = 2131363108;

  public static int idTab = 2131363378;

  public static int idTitle = 2131363391;

  public static int idToggle = 2131363393;

  public static int idUnit = 2131363517;

  public static int idValue = 2131363969;

  public static int idWidget = 2131363973;

  public static int idZone = 2131363974;
}
