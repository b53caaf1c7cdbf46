/*
 * Holds three literal int fields plus four ids copied from R at class initialization: three
 * string-array entries and one layout.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class LayoutResIds {
  public static int layoutLowerA = 2130903044;
  
  public static int layoutLowerB = 2130903045;
  
  public static int layoutLowerC = 2130903102;

  public static int firstCardTexts = R.array.clean_first_card_texts;

  public static int secondCardTexts = R.array.clean_second_card_texts;

  public static int thirdCardTexts = R.array.clean_third_card_texts;

  public static int customToast = R.layout.clean_custom_toast;
}
