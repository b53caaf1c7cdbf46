/*
 * Holds five literal int fields and one dimen id copied from the generated R class when the class
 * initializes.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class DimenResIds {
  public static int dimenLowerA = 2131165309;
  
  public static int dimenLowerB = 2131165310;
  
  public static int dimenLowerC = 2131165311;
  
  public static int dimenLowerD = 2131165393;
  
  public static int dimenLowerE = 2131165447;

  public static int cardCornerRadius = R.dimen.clean_card_corner_radius;
}
