/*
 * Holds two literal int fields and one style id copied from R.style.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class StyleResIds {
  public static int styleLowerA = 2132017475;
  
  public static int styleLowerB = 2132018548;

  public static int dialogTheme = R.style.ToolsDialogTheme;
}
