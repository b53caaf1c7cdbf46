/*
 * Holds twenty-four literal int fields, integerLowerA to integerLowerX, and thirteen fields copied
 * at class initialization from the generated R class's layout entries. None is final, so none is a
 * compile-time constant. Any assignment to one changes it for every later reader in the process.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class IntegerResIds {
  /**
   * From integerLowerA to integerLowerX the literal values strictly increase in letter order. They
   * are fixed numbers, so they are not renumbered when the resources are rebuilt.
   */
  public static int integerLowerA = 2131558448;
  
  public static int integerLowerB = 2131558479;
  
  public static int integerLowerC = 2131558480;
  
  public static int integerLowerD = 2131558481;
  
  public static int integerLowerE = 2131558520;
  
  public static int integerLowerF = 2131558521;
  
  public static int integerLowerG = 2131558543;
  
  public static int integerLowerH = 2131558553;
  
  public static int integerLowerI = 2131558554;
  
  public static int integerLowerJ = 2131558555;
  
  public static int integerLowerK = 2131558592;
  
  public static int integerLowerL = 2131558602;
  
  public static int integerLowerM = 2131558650;
  
  public static int integerLowerN = 2131558652;
  
  public static int integerLowerO = 2131558668;
  
  public static int integerLowerP = 2131558672;
  
  public static int integerLowerQ = 2131558675;
  
  public static int integerLowerR = 2131558705;
  
  public static int integerLowerS = 2131558874;
  
  public static int integerLowerT = 2131558875;
  
  public static int integerLowerU = 2131558914;
  
  public static int integerLowerV = 2131558928;
  
  public static int integerLowerW = 2131559049;
  
  public static int integerLowerX = 2131559053;

  /**
   * These are R.layout ids, so they suit LayoutInflater.inflate or setContentView rather than the
   * Resources integer getters, despite the class they sit in. Each copies its R value when the
   * class initializes.
   */
  public static int cacheChildItem = R.layout.clean_cache_child_item;

  public static int cardListItem = R.layout.clean_card_list_item;

  public static int checkableChildItem = R.layout.clean_checkable_child_item;

  public static int checkboxListItem = R.layout.clean_checkbox_list_item;

  public static int dialogLayout = R.layout.clean_dialog_layout;

  public static int dialogModeInfo = R.layout.clean_dialog_mode_info;

  public static int drawableListItem = R.layout.clean_drawable_list_item;

  public static int fragmentModeEdit = R.layout.clean_fragment_mode_edit;

  public static int fragmentModeList = R.layout.clean_fragment_mode_list;

  public static int groupItem = R.layout.clean_group_item;

  public static int itemMode = R.layout.clean_item_mode;

  public static int otherCacheChildItem = R.layout.clean_other_cache_child_item;

  public static int tileListItem = R.layout.clean_tile_list_item;
}
