/*
 * Holds int fields of two kinds: literal values named drawableLowerA to drawableLowerW, and
 * drawable ids copied from the generated R class when the class first initializes. None is final,
 * so none is a compile-time constant. They cannot label switch cases, and an assignment anywhere
 * changes the value every later reader in the process sees.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class DrawableResIds {
  /**
   * Read in letter order, from drawableLowerA to drawableLowerW, the literal values strictly
   * increase. Unlike the R-based fields they are not regenerated with the resources, so each
   * resolves only against a resource table holding that exact id.
   */
  public static int drawableLowerA = 2131230932;
  
  public static int drawableLowerB = 2131230933;
  
  public static int drawableLowerC = 2131230934;
  
  public static int drawableLowerD = 2131230999;
  
  public static int drawableLowerE = 2131231053;
  
  public static int drawableLowerF = 2131231079;
  
  public static int drawableLowerG = 2131231399;
  
  public static int drawableLowerH = 2131231653;
  
  public static int drawableLowerI = 2131231657;
  
  public static int drawableLowerJ = 2131232279;
  
  public static int drawableLowerK = 2131232280;
  
  public static int drawableLowerL = 2131232283;
  
  public static int drawableLowerM = 2131232296;
  
  public static int drawableLowerN = 2131232306;
  
  public static int drawableLowerO = 2131232314;
  
  public static int drawableLowerP = 2131232320;
  
  public static int drawableLowerQ = 2131232326;
  
  public static int drawableLowerR = 2131232379;
  
  public static int drawableLowerS = 2131232380;
  
  public static int drawableLowerT = 2131232383;
  
  public static int drawableLowerU = 2131232384;
  
  public static int drawableLowerV = 2131232385;
  
  public static int drawableLowerW = 2131233411;

  /**
   * Each field from here on copies an R.drawable entry. It therefore follows the id the resource
   * build assigns, and removing that resource makes this class fail to compile rather than fail at
   * lookup.
   */
  public static int arrowCollapsed = R.drawable.clean_arrow_collapsed;

  public static int arrowExpanded = R.drawable.clean_arrow_expanded;

  public static int autoModeIcon = R.drawable.clean_auto_mode_icon;

  public static int customModeIcon = R.drawable.clean_custom_mode_icon;

  public static int fileIcon = R.drawable.clean_file_icon;

  public static int firstCardImage = R.drawable.clean_first_card_image;

  public static int firstTileIcon = R.drawable.clean_first_tile_icon;

  public static int groupApkIcon = R.drawable.clean_group_apk_icon;

  public static int groupBigFileIcon = R.drawable.clean_group_big_file_icon;

  public static int groupCacheIcon = R.drawable.clean_group_cache_icon;

  public static int groupTempIcon = R.drawable.clean_group_temp_icon;

  public static int otherCacheIcon = R.drawable.clean_other_cache_icon;

  public static int percent10ModeIcon = R.drawable.clean_percent10_mode_icon;

  public static int percent5ModeIcon = R.drawable.clean_percent5_mode_icon;

  public static int secondCardImage = R.drawable.clean_second_card_image;

  public static int secondTileIcon = R.drawable.clean_second_tile_icon;

  public static int thirdCardImage = R.drawable.clean_third_card_image;
}
