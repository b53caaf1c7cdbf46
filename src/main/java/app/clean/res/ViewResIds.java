/*
 * Holds view ids as public static int fields. One run is literal values named by letter, some with
 * a 0 suffix. The other run is copied from the generated R class's id entries when the class first
 * initializes. None is final, so none is a compile-time constant: they cannot label switch cases,
 * and an assignment anywhere changes the id every later reader uses.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class ViewResIds {
  /**
   * The literal values strictly increase when read as viewLowerA to viewLowerZ, then viewUpperA to
   * viewUpperZ, then viewLowerA0 to viewLowerZ0, then viewUpperA0 to viewUpperN0. The file
   * interleaves each letter with its 0-suffixed partner, so declaration order is not value order.
   */
  public static int viewLowerA = 2131361915;
  
  /**
   * Every 0-suffixed value lies above the whole unsuffixed run. For example, viewLowerA0 is
   * 2131362935, while viewUpperZ, the largest unsuffixed value, is 2131362924.
   */
  public static int viewLowerA0 = 2131362935;
  
  public static int viewLowerB = 2131361916;
  
  public static int viewLowerB0 = 2131362936;
  
  public static int viewLowerC = 2131361930;
  
  public static int viewLowerC0 = 2131362942;
  
  public static int viewLowerD = 2131361952;
  
  public static int viewLowerD0 = 2131363018;
  
  public static int viewLowerE = 2131361960;
  
  public static int viewLowerE0 = 2131363024;
  
  public static int viewLowerF = 2131361970;
  
  public static int viewLowerF0 = 2131363025;
  
  public static int viewLowerG = 2131361981;
  
  public static int viewLowerG0 = 2131363026;
  
  public static int viewLowerH = 2131361982;
  
  public static int viewLowerH0 = 2131363027;
  
  public static int viewLowerI = 2131362014;
  
  public static int viewLowerI0 = 2131363028;
  
  public static int viewLowerJ = 2131362017;
  
  public static int viewLowerJ0 = 2131363141;
  
  public static int viewLowerK = 2131362018;
  
  public static int viewLowerK0 = 2131363174;
  
  public static int viewLowerL = 2131362038;
  
  public static int viewLowerL0 = 2131363341;
  
  public static int viewLowerM = 2131362047;
  
  public static int viewLowerM0 = 2131363371;
  
  public static int viewLowerN = 2131362082;
  
  public static int viewLowerN0 = 2131363406;
  
  public static int viewLowerO = 2131362087;
  
  public static int viewLowerO0 = 2131363527;
  
  public static int viewLowerP = 2131362125;
  
  public static int viewLowerP0 = 2131363647;
  
  public static int viewLowerQ = 2131362127;
  
  public static int viewLowerQ0 = 2131363733;
  
  public static int viewLowerR = 2131362129;
  
  public static int viewLowerR0 = 2131363766;
  
  public static int viewLowerS = 2131362133;
  
  public static int viewLowerS0 = 2131363767;
  
  public static int viewLowerT = 2131362135;
  
  public static int viewLowerT0 = 2131363768;
  
  public static int viewLowerU = 2131362136;
  
  public static int viewLowerU0 = 2131363769;
  
  public static int viewLowerV = 2131362139;
  
  public static int viewLowerV0 = 2131363770;
  
  public static int viewLowerW = 2131362170;
  
  public static int viewLowerW0 = 2131363795;
  
  public static int viewLowerX = 2131362172;
  
  public static int viewLowerX0 = 2131363914;
  
  public static int viewLowerY = 2131362175;
  
  public static int viewLowerY0 = 2131363916;
  
  public static int viewLowerZ = 2131362178;
  
  public static int viewLowerZ0 = 2131363961;
  
  /**
   * Upper-case letters continue the ascending run after viewLowerZ at 2131362178, starting here at
   * 2131362252.
   */
  public static int viewUpperA = 2131362252;
  
  public static int viewUpperA0 = 2131363964;
  
  public static int viewUpperB = 2131362253;
  
  public static int viewUpperB0 = 2131363965;
  
  public static int viewUpperC = 2131362270;
  
  public static int viewUpperC0 = 2131363966;
  
  public static int viewUpperD = 2131362277;
  
  public static int viewUpperD0 = 2131363967;
  
  public static int viewUpperE = 2131362411;
  
  public static int viewUpperE0 = 2131363968;
  
  public static int viewUpperF = 2131362491;
  
  public static int viewUpperF0 = 2131363976;
  
  public static int viewUpperG = 2131362494;
  
  public static int viewUpperG0 = 2131363977;
  
  public static int viewUpperH = 2131362503;
  
  public static int viewUpperH0 = 2131363978;
  
  public static int viewUpperI = 2131362506;
  
  public static int viewUpperI0 = 2131363982;
  
  public static int viewUpperJ = 2131362510;
  
  public static int viewUpperJ0 = 2131363989;
  
  public static int viewUpperK = 2131362541;
  
  public static int viewUpperK0 = 2131363993;
  
  public static int viewUpperL = 2131362542;
  
  public static int viewUpperL0 = 2131363995;
  
  public static int viewUpperM = 2131362543;
  
  public static int viewUpperM0 = 2131363996;
  
  public static int viewUpperN = 2131362544;
  
  public static int viewUpperN0 = 2131363998;
  
  /**
   * From viewUpperO on, no 0-suffixed partner is declared; the suffixed series ends at
   * viewUpperN0.
   */
  public static int viewUpperO = 2131362591;
  
  public static int viewUpperP = 2131362626;
  
  public static int viewUpperQ = 2131362682;
  
  public static int viewUpperR = 2131362744;
  
  public static int viewUpperS = 2131362793;
  
  public static int viewUpperT = 2131362808;
  
  public static int viewUpperU = 2131362809;
  
  public static int viewUpperV = 2131362810;
  
  public static int viewUpperW = 2131362813;
  
  public static int viewUpperX = 2131362814;
  
  public static int viewUpperY = 2131362834;
  
  public static int viewUpperZ = 2131362924;

  /**
   * Each field from here on copies an R.id entry and so tracks the id the resource build assigns.
   * findViewById on a hierarchy that lacks one of these ids returns null, so lookups through them
   * need the matching layout inflated.
   */
  public static int applyButton = R.id.apply_button;

  public static int autoTimeoutCheck = R.id.auto_timeout_check;

  public static int cardItemButton = R.id.card_item_button;

  public static int cardItemImage = R.id.card_item_image;

  public static int cardItemRipple = R.id.card_item_ripple;

  public static int cardItemSubtitle = R.id.card_item_subtitle;

  public static int cardItemTitle = R.id.card_item_title;

  /**
   * checkBox and checkboxItemCheckBox read different R.id entries, check_box and
   * checkbox_item_check_box, so the two cannot be swapped.
   */
  public static int checkBox = R.id.check_box;

  public static int checkboxItemCheckBox = R.id.checkbox_item_check_box;

  public static int checkboxItemIcon = R.id.checkbox_item_icon;

  public static int checkboxItemTitle = R.id.checkbox_item_title;

  public static int childIcon = R.id.child_icon;

  public static int childSubtitle = R.id.child_subtitle;

  public static int childTitle = R.id.child_title;

  public static int closeButton = R.id.close_button;

  public static int colorRow = R.id.color_row;

  public static int colorValueText = R.id.color_value_text;

  public static int deleteIcon = R.id.delete_icon;

  public static int dialogMessage = R.id.dialog_message;

  public static int dialogNegative = R.id.dialog_negative;

  public static int dialogPositive = R.id.dialog_positive;

  /**
   * StringResIds also declares a dialogTitle, which reads R.string.clean_dialog_title. The class
   * qualifier decides whether a view id or a string id is used.
   */
  public static int dialogTitle = R.id.dialog_title;

  public static int drawableItemIcon = R.id.drawable_item_icon;

  public static int editIcon = R.id.edit_icon;

  public static int groupArrow = R.id.group_arrow;

  public static int groupExtra = R.id.group_extra;

  public static int groupIcon = R.id.group_icon;

  public static int groupLayout = R.id.group_layout;

  public static int groupSubtitle = R.id.group_subtitle;

  public static int groupTitle = R.id.group_title;

  public static int levelInfoText = R.id.level_info_text;

  public static int levelRow = R.id.level_row;

  public static int levelValueText = R.id.level_value_text;

  public static int modeIcon = R.id.mode_icon;

  public static int modeList = R.id.mode_list;

  public static int modeNameEdit = R.id.mode_name_edit;

  public static int modeRipple = R.id.mode_ripple;

  public static int modeSelectCheck = R.id.mode_select_check;

  public static int modeSubtitleText = R.id.mode_subtitle_text;

  public static int modeTitleText = R.id.mode_title_text;

  public static int rotationCheck = R.id.rotation_check;

  public static int rotationStateText = R.id.rotation_state_text;

  public static int saveButton = R.id.save_button;

  public static int soundCheck = R.id.sound_check;

  public static int soundStateText = R.id.sound_state_text;

  public static int tileItemIcon = R.id.tile_item_icon;

  public static int tileItemRipple = R.id.tile_item_ripple;

  public static int tileItemTitle = R.id.tile_item_title;

  public static int timeoutStateText = R.id.timeout_state_text;

  public static int toastIcon = R.id.toast_icon;

  public static int toastText = R.id.toast_text;

  public static int vibrationCheck = R.id.vibration_check;

  public static int vibrationStateText = R.id.vibration_state_text;

  public static int wifiCheck = R.id.wifi_check;

  public static int wifiStateText = R.id.wifi_state_text;
}
