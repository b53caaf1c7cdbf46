/*
 * Holds string ids as public static int fields. One run is literal values named by letter, with
 * and without a 0 suffix. The other run is copied from the generated R class's string entries when
 * the class first initializes. None is final, so none is a compile-time constant: javac does not
 * inline them, they cannot label switch cases, and assigning one anywhere changes it for every
 * later reader.
 */
package app.clean.res;

import com.velmero.launcher.R;

public abstract class StringResIds {
  /**
   * The literal values strictly increase when taken as stringLowerA to stringLowerZ, then
   * stringUpperA to stringUpperZ, then stringLowerA0 to stringLowerV0. The file interleaves each
   * letter with its 0-suffixed partner, so declaration order is not value order.
   */
  public static int stringLowerA = 2131951661;
  
  /**
   * Every 0-suffixed literal lies above the upper-case run; stringLowerA0 is 2131952902, just past
   * stringUpperZ at 2131952900.
   */
  public static int stringLowerA0 = 2131952902;
  
  public static int stringLowerB = 2131951662;
  
  public static int stringLowerB0 = 2131952933;
  
  public static int stringLowerC = 2131951704;
  
  public static int stringLowerC0 = 2131953015;
  
  public static int stringLowerD = 2131951709;
  
  public static int stringLowerD0 = 2131953036;
  
  public static int stringLowerE = 2131951730;
  
  public static int stringLowerE0 = 2131953038;
  
  public static int stringLowerF = 2131951788;
  
  public static int stringLowerF0 = 2131953044;
  
  public static int stringLowerG = 2131951791;
  
  public static int stringLowerG0 = 2131953045;
  
  public static int stringLowerH = 2131951794;
  
  public static int stringLowerH0 = 2131953046;
  
  public static int stringLowerI = 2131951797;
  
  public static int stringLowerI0 = 2131953098;
  
  public static int stringLowerJ = 2131951799;
  
  public static int stringLowerJ0 = 2131953099;
  
  public static int stringLowerK = 2131951800;
  
  public static int stringLowerK0 = 2131953100;
  
  public static int stringLowerL = 2131951801;
  
  public static int stringLowerL0 = 2131953101;
  
  public static int stringLowerM = 2131951802;
  
  public static int stringLowerM0 = 2131953102;
  
  public static int stringLowerN = 2131951817;
  
  public static int stringLowerN0 = 2131953103;
  
  public static int stringLowerO = 2131951818;
  
  public static int stringLowerO0 = 2131953104;
  
  public static int stringLowerP = 2131951819;
  
  public static int stringLowerP0 = 2131953105;
  
  public static int stringLowerQ = 2131951820;
  
  public static int stringLowerQ0 = 2131953106;
  
  public static int stringLowerR = 2131951821;
  
  public static int stringLowerR0 = 2131953107;
  
  public static int stringLowerS = 2131951822;
  
  public static int stringLowerS0 = 2131953108;
  
  public static int stringLowerT = 2131951859;
  
  public static int stringLowerT0 = 2131953112;
  
  public static int stringLowerU = 2131951872;
  
  public static int stringLowerU0 = 2131953140;
  
  public static int stringLowerV = 2131951876;
  
  public static int stringLowerV0 = 2131953209;
  
  public static int stringLowerW = 2131951879;
  
  public static int stringLowerX = 2131951880;
  
  public static int stringLowerY = 2131951886;
  
  public static int stringLowerZ = 2131951931;
  
  /**
   * The upper-case run continues the ascending order; stringUpperA at 2131952070 sits above
   * stringLowerZ at 2131951931.
   */
  public static int stringUpperA = 2131952070;
  
  public static int stringUpperB = 2131952230;
  
  public static int stringUpperC = 2131952332;
  
  public static int stringUpperD = 2131952417;
  
  public static int stringUpperE = 2131952463;
  
  public static int stringUpperF = 2131952464;
  
  public static int stringUpperG = 2131952473;
  
  public static int stringUpperH = 2131952475;
  
  public static int stringUpperI = 2131952477;
  
  public static int stringUpperJ = 2131952478;
  
  public static int stringUpperK = 2131952479;
  
  public static int stringUpperL = 2131952480;
  
  public static int stringUpperM = 2131952481;
  
  public static int stringUpperN = 2131952482;
  
  public static int stringUpperO = 2131952483;
  
  public static int stringUpperP = 2131952484;
  
  public static int stringUpperQ = 2131952585;
  
  public static int stringUpperR = 2131952590;
  
  public static int stringUpperS = 2131952603;
  
  public static int stringUpperT = 2131952618;
  
  public static int stringUpperU = 2131952619;
  
  public static int stringUpperV = 2131952668;
  
  public static int stringUpperW = 2131952671;
  
  public static int stringUpperX = 2131952898;
  
  public static int stringUpperY = 2131952899;
  
  public static int stringUpperZ = 2131952900;

  /**
   * Each field below copies an R.string entry, so it follows whatever id the resource build
   * assigns. A resource removed from the build makes this class fail to compile rather than fail
   * at lookup.
   */
  public static int apkInstalledFormat = R.string.clean_apk_installed_format;

  public static int apkNotInstalledFormat = R.string.clean_apk_not_installed_format;

  public static int autoLevel = R.string.clean_auto_level;

  public static int autoModeSummary = R.string.clean_auto_mode_summary;

  public static int autoModeTitle = R.string.clean_auto_mode_title;

  public static int bigFileConfirm = R.string.clean_big_file_confirm;

  public static int bigFileSelectAllConfirm = R.string.clean_big_file_select_all_confirm;

  public static int bluetoothPermissionMessage = R.string.clean_bluetooth_permission_message;

  public static int colorDialogTitle = R.string.clean_color_dialog_title;

  public static int confirmButtonText = R.string.clean_confirm_button_text;

  public static int customModeSummary = R.string.clean_custom_mode_summary;

  public static int customModeTitle = R.string.clean_custom_mode_title;

  public static int dialogTitle = R.string.clean_dialog_title;

  public static int errorMessage = R.string.clean_error_message;

  public static int firstTileLabel = R.string.clean_first_tile_label;

  public static int launchFailedMessage = R.string.clean_launch_failed_message;

  public static int levelDialogTitle = R.string.clean_level_dialog_title;

  public static int modeApplied = R.string.clean_mode_applied;

  public static int noSize = R.string.clean_no_size;

  public static int notificationPolicyPermissionMessage = R.string.clean_notification_policy_permission_message;

  public static int okLabel = R.string.clean_ok_label;

  public static int percent10ModeSummary = R.string.clean_percent10_mode_summary;

  public static int percent10ModeTitle = R.string.clean_percent10_mode_title;

  public static int percent5ModeSummary = R.string.clean_percent5_mode_summary;

  public static int percent5ModeTitle = R.string.clean_percent5_mode_title;

  public static int secondTileLabel = R.string.clean_second_tile_label;

  public static int stateOff = R.string.clean_state_off;

  public static int stateOn = R.string.clean_state_on;

  public static int tempFileFormat = R.string.clean_temp_file_format;

  public static int writeSettingsPermissionMessage = R.string.clean_write_settings_permission_message;

  /**
   * stringUpperD0 has a letter-and-0 name like the literal series but reads
   * R.string.clean_group_cache. Its value therefore lies outside the ascending literal run and
   * changes with each resource build. stringUpperD is a separate literal field.
   */
  public static int stringUpperD0 = R.string.clean_group_cache;
}
