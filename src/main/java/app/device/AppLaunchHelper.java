/*
 * Helpers that launch common apps and change device state, built on system services and the
 * package manager. The launchers for alarm clock, calculator, calendar, camera and music each try
 * a preferred target first. They then fall back to a generic intent or a scan of installed
 * packages, and most failures are caught so that a missing app leads to nothing happening.
 * Favorite apps are kept as one semicolon-separated string of flattened ComponentKeys under
 * "pref_side_bar_favorite_app_pkg". saveFavoriteApps writes that string, and splitComponentList
 * with resolveAppList turn it back into launcher activities. The only shared state is torchOn,
 * which launchFlashlight flips.
 */
package app.device;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.midelor.compat.ComponentKey;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.prefs.PrefHelper;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import q8.StringRes;

/**
 * Declared abstract and holding only static members, so callers use it without an instance.
 */
public abstract class AppLaunchHelper {
   /**
    * Walks a fixed table of clock activities in order and returns a launcher intent aimed at the
    * first one that is installed and exported. It returns null when none match, and
    * launchAlarmClock treats null as nothing to launch.
    */
   public static Intent getAlarmClockIntent(Context context) {
      PackageManager packageManager = context.getPackageManager();
      Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Each row is {label, package, activity class}; only the package and class are read. Order
      // matters because the first match wins, and several rows share a package so that a later
      // class can still match when an earlier one is absent.
      String[][] componentlist = new String[][]{new String[]{"HTC Alarm Clock", "com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"}, new String[]{"Standar Alarm Clock", "com.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"Froyo Nexus Alarm Clock", "com.google.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"Moto Blur Alarm Clock", "com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"}, new String[]{"Samsung Galaxy Clock", "com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage"}, new String[]{"google 2.1 Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"}, new String[]{"emulator 2.1 Clock", "com.android.alarmclock", "com.android.alarmclock.AlarmClock"}, new String[]{"alarmclock", "com.android.alarmclock", "AlarmClock"}, new String[]{"Clock", "com.android.clock", "Clock"}, new String[]{"desk_AlarmClock", "com.android.deskclock", "AlarmClock"}, new String[]{"zte", "zte.com.cn.alarmclock", "AlarmClock"}, new String[]{"com.google.android.deskclock", "com.google.android.deskclock", "com.android.deskclock.AlarmClock"}, new String[]{"motorola", "com.motorola.blur.alarmclock", "AlarmClock"}, new String[]{"sonyericsson", "com.sonyericsson.organizer", "Organizer_WorldClock"}, new String[]{"desk_alarms", "com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"}, new String[]{"lge_alarm", "com.lge.alarm", "com.lge.alarm.Super_Clock"}, new String[]{"lge_clock", "com.lge.clock", "com.lge.clock.Clock"}, new String[]{"desk_clock", "com.android.deskclock", "com.android.deskclock.DeskClockMainActivity"}, new String[]{"Vivo", "com.android.BBKClock", "com.android.BBKClock.Timer"}, new String[]{"yulong_xtime", "com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity"}, new String[]{"oppo", "com.coloros.alarmclock", "com.coloros.alarmclock.AlarmClock"}};

      for(int icat = 0; icat < componentlist.length; ++icat) {
         String[] stringinfo = componentlist[icat];
         String strpkg = stringinfo[1];
         String strclass = stringinfo[2];

         try {
            ComponentName componentname = new ComponentName(strpkg, strclass);
            // 128 is PackageManager.GET_META_DATA, though the meta-data is never read. A missing
            // package or activity throws NameNotFoundException, which is caught so the loop moves
            // on to the next row.
            ActivityInfo info = packageManager.getActivityInfo(componentname, 128);
            // Activities that are not exported cannot be started by another app, so they are
            // skipped.
            if (info.exported) {
               intent.setComponent(componentname);
               return intent;
            }
         } catch (PackageManager.NameNotFoundException e) {
         }
      }

      return null;
   }

   /**
    * Returns the stored string as is, or an empty string when the key is unset.
    */
   public static String getHideAppsPref(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "");
   }

   public static boolean isMobileDataConnected(Context context) {
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // 0 is ConnectivityManager.TYPE_MOBILE; a connecting network also counts, whereas
      // isWifiConnected requires isConnected.
      NetworkInfo mobileNetworkinfo = cm.getNetworkInfo(0);
      // devices without a mobile radio have no mobile network info
      boolean mMobile = mobileNetworkinfo != null && mobileNetworkinfo.isConnectedOrConnecting();
      return mMobile;
   }

   /**
    * Turns a semicolon-separated list of flattened component keys into installed launcher
    * activities, kept in list order and capped at 10. It skips this app's own components and any
    * entry that fails to parse or resolve. The result is never null: a null or empty string gives
    * an empty list.
    */
   public static ArrayList resolveAppList(Context context, String packageNames) {
      ArrayList<LauncherActivityInfoCompat> mFavoriteApps = new ArrayList();
      if (TextUtils.isEmpty(packageNames)) {
         return mFavoriteApps;
      } else {
         String[] cls = splitComponentList(packageNames);
         if (cls == null) {
            return mFavoriteApps;
         } else {
            String[] componentlist = cls;

            int i = 0;

            for(int size = componentlist.length; i < size; ++i) {
               String nfoClass = componentlist[i];

               try {
                  // The text before the first "/" is the package to query; an entry without "/"
                  // uses the whole string.
                  String[] toks = nfoClass.split("/");
                  ComponentKey key = new ComponentKey(context, nfoClass);
                  // Entries that name this app itself are dropped.
                  if (context.getPackageName().equals(key.componentName.getPackageName())) {
                     continue;
                  }

                  // Only that package's activities for the key's user are listed. They are then
                  // matched on both user and component, so an activity with the same name in
                  // another profile is not picked.
                  List<LauncherActivityInfoCompat> viewList = LauncherAppsCompat.getInstance(context).getActivityList(toks[0], key.user);

                  for(int j = 0; j < viewList.size(); ++j) {
                     LauncherActivityInfoCompat item = (LauncherActivityInfoCompat)viewList.get(j);
                     if (key.user.equals(item.getUser()) && key.componentName.equals(item.getComponentName())) {
                        mFavoriteApps.add(item);
                        break;
                     }
                  }

                  // For example, a list of 12 valid entries returns only the first 10.
                  if (mFavoriteApps.size() >= 10) {
                     return mFavoriteApps;
                  }
               } catch (Exception e) {
               }
            }

            return mFavoriteApps;
         }
      }
   }

   /**
    * Maps AudioManager ringer modes to the sidebar panel's index (normal, vibrate, silent): normal
    * (2) to 0, vibrate (1) to 1 and silent (0) to 2. Any other value maps to -1. The mapping is its
    * own inverse, so it also turns a panel index back into a ringer mode.
    */
   public static int toRingerModeIndex(int ringerMode) {
      switch(ringerMode) {
      case 0:
         return 2;
      case 1:
         return 1;
      case 2:
         return 0;
      default:
         return -1;
      }
   }

   /**
    * Same mapping as toRingerModeIndex, used by getRingerModeIndex.
    */
   private static int ringerModeIndex(int ringerMode) {
      int ringerModeIndex = -1;
      switch(ringerMode) {
      case 0:
         ringerModeIndex = 2;
         break;
      case 1:
         ringerModeIndex = 1;
         break;
      case 2:
         ringerModeIndex = 0;
      }

      return ringerModeIndex;
   }

   /**
    * Returns the panel index of the current ringer mode; for example, silent (0) gives 2 and
    * normal (2) gives 0.
    */
   public static int getRingerModeIndex(Context context) {
      AudioManager mAudioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
      return ringerModeIndex(mAudioManager.getRingerMode());
   }

   /**
    * The favorites string, in the format resolveAppList parses; empty when unset.
    */
   public static String getSideBarFavoriteAppPkg(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_side_bar_favorite_app_pkg", "");
   }

   /**
    * Returns -1 when automatic brightness is on (mode 1); otherwise it returns the manual level,
    * normally 0 to 255. A missing mode setting is logged and read as 0, meaning manual. A missing
    * level is logged and stays -1.
    */
   public static int getScreenBrightness(Context context) {
      int screenBrightnessMode = 0;

      try {
         screenBrightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
      } catch (Settings.SettingNotFoundException e) {
         e.printStackTrace();
      }

      if (screenBrightnessMode == 1) {
         return -1;
      } else {
         int screenBrightness = -1;

         try {
            screenBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
         } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
         }

         // For this brand on releases after M, the stored level is treated as 0 to 1000 and
         // rescaled to 0 to 255. For example, 500 gives 500/1000*255 = 127.5, truncated to 127. A
         // missing level of -1 becomes 0 here, because the cast truncates toward zero.
         if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            screenBrightness = (int)((float)screenBrightness / 1000.0F * 255.0F);
         }

         return screenBrightness;
      }
   }

   /**
    * Builds favorites from the favorite-sort manager rather than from preferences, passing 5 to
    * getInstalledFavorites and stopping at 5 results. Each favorite is resolved to a launcher
    * activity, and this app's own components are skipped. Any exception is logged, and the items
    * collected so far are returned.
    */
   public static ArrayList getSideBarFavoriteApps(Context context) {
      ArrayList mFavoriteApps = new ArrayList();

      try {
         List<DrawerSortByFavoriteManager.SortFavorite> sortFavorites = DrawerSortByFavoriteManager.getInstance(context).getInstalledFavorites(5);

         for (DrawerSortByFavoriteManager.SortFavorite sortFavorite : sortFavorites) {
            ComponentName componentName = sortFavorite.componentName;
            if (context.getPackageName().equals(componentName.getPackageName())) {
               continue;
            }

            // Only the current user is searched, and matching is by component alone, unlike
            // resolveAppList, which uses each key's own user.
            List<LauncherActivityInfoCompat> viewList = LauncherAppsCompat.getInstance(context).getActivityList(componentName.getPackageName(), UserHandleCompat.getCurrentUser());

            for(int j = 0; j < viewList.size(); ++j) {
               LauncherActivityInfoCompat item = (LauncherActivityInfoCompat)viewList.get(j);
               if (componentName.equals(item.getComponentName())) {
                  mFavoriteApps.add(item);
                  break;
               }
            }

            if (mFavoriteApps.size() >= 5) {
               return mFavoriteApps;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return mFavoriteApps;
   }

   public static boolean isWifiConnected(Context context) {
      ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // 1 is ConnectivityManager.TYPE_WIFI; unlike isMobileDataConnected, a network that is still
      // connecting does not count.
      NetworkInfo wifiInfo = connManager.getNetworkInfo(1);
      boolean mWifi = wifiInfo.isConnected();
      return mWifi;
   }

   /**
    * Returns null rather than an empty array for null or empty input, and resolveAppList checks
    * for that. String.split drops trailing empty strings, so "a/b;c/d;" gives two entries.
    */
   public static String[] splitComponentList(String packageNames) {
      return TextUtils.isEmpty(packageNames) ? null : packageNames.split(";");
   }

   /**
    * Returns false when the package has no launch intent. Otherwise it starts the intent in a new
    * task and returns true, while exceptions from startActivity reach the caller.
    */
   public static boolean launchApp(Context context, String packageName) {
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
      if (launchIntent != null) {
         launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
         launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         context.startActivity(launchIntent);
         return true;
      } else {
         return false;
      }
   }

   /**
    * tag is passed straight to AudioManager as a ringer mode, not as a panel index from
    * getRingerModeIndex (toRingerModeIndex turns one into the other).
    */
   public static void setRingerMode(Context context, int tag) {
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Without notification-policy access on N and later, the ringer mode is not changed at all.
      // Instead the user is sent to the access settings screen with a hint toast, and the caller
      // must try again once access is granted.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
         context.startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
         Toast.makeText(context, StringRes.policyAccessHint, Toast.LENGTH_LONG).show();
      } else {
         AudioManager mAudioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
         if (mAudioManager != null) {
            mAudioManager.setRingerMode(tag);
         }
      }
   }

   /**
    * Every element must be a ComponentKey, or the cast throws ClassCastException. The list
    * returned by resolveAppList holds LauncherActivityInfoCompat items, so it cannot be passed
    * here directly. An empty list stores an empty string.
    */
   public static void saveFavoriteApps(Context context, ArrayList mFavoriteApps) {
      StringBuilder mFavoriteClassName = new StringBuilder();
      Iterator iterator = mFavoriteApps.iterator();

      while(iterator.hasNext()) {
         ComponentKey lai = (ComponentKey)iterator.next();
         // Puts a separator only between items, never at either end, which matches what
         // splitComponentList expects.
         if (mFavoriteClassName.length() != 0) {
            mFavoriteClassName.append(";");
         }

         mFavoriteClassName.append(lai.flattenToString(context));
      }

      // Written through PrefHelper into the file named by getPrefsName, while
      // getSideBarFavoriteAppPkg reads the same key from the default shared preferences.
      PrefHelper.getInstance(context).setString(PrefHelper.getPrefsName(context), "pref_side_bar_favorite_app_pkg", mFavoriteClassName.toString());
   }

   public static boolean setWifiState(Context context, boolean enabled) {
      // From Q on, the enabled flag is ignored: the Wi-Fi settings screen is opened for the user
      // to toggle, and the method returns true if that screen started. Before Q, it returns the
      // result of WifiManager.setWifiEnabled.
      if (Utilities.sdkAtLeastQ) {
         Intent panelIntent = new Intent("android.settings.WIFI_SETTINGS");
         panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         try {
            context.startActivity(panelIntent);
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }

         return true;
      }

      WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      return wifiManager.setWifiEnabled(enabled);
   }

   /**
    * Does nothing when getAlarmClockIntent finds no known clock activity.
    */
   public static void launchAlarmClock(Context context) {
      Intent alarmClockIntent = getAlarmClockIntent(context);
      if (alarmClockIntent != null) {
         Utilities.startActivitySafely(context, alarmClockIntent);
      }

   }

   /**
    * Prefers the activity that resolves for CATEGORY_APP_CALCULATOR when Utilities reports that
    * the category is supported. If none resolves, or starting it throws, it falls back to the
    * first installed package whose name contains "calcul". That package is tried even if it has no
    * launch intent, and the search stops there.
    */
   public static void launchCalculator(Context context) {
      PackageManager pm = context.getPackageManager();
      if (Utilities.supportsCalculatorCategory) {
         Intent launchComponent = new Intent(Intent.ACTION_MAIN);
         launchComponent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
         // resolveActivity returns null when no activity handles the category.
         ComponentName cn = launchComponent.resolveActivity(pm);
         if (cn != null) {
            launchComponent.setComponent(cn);

            try {
               context.startActivity(launchComponent);
               return;
            } catch (Exception e) {
            }
         }
      }

      List<PackageInfo> packages = pm.getInstalledPackages(0);
      Iterator iterator = packages.iterator();

      while(iterator.hasNext()) {
         PackageInfo packageInfo = (PackageInfo)iterator.next();
         // Locale.ENGLISH keeps the lowercasing independent of the device locale, so names with
         // "I" still match.
         if (packageInfo.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
            launchApp(context, packageInfo.packageName);
            break;
         }
      }

   }

   /**
    * First tries a chooser over the apps in CATEGORY_APP_CALENDAR. It then falls back to a VIEW
    * intent on the calendar provider root with type "time/epoch". Exceptions from the fallback are
    * only logged.
    */
   public static void launchCalendar(Context context) {
      try {
         if (Utilities.supportsCalendarCategory) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_APP_CALENDAR);
            Intent notificationcalendar = Intent.createChooser(i, "Calendar");
            if (notificationcalendar != null) {
               try {
                  context.startActivity(notificationcalendar);
                  return;
               } catch (Exception e) {
               }
            }
         }

         Intent calendarintent = new Intent(Intent.ACTION_VIEW);
         calendarintent.addCategory(Intent.CATEGORY_DEFAULT);
         calendarintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         calendarintent.setDataAndType(Uri.parse("content://com.android.calendar/"), "time/epoch");
         context.startActivity(calendarintent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Tries a fixed list of camera activities in order and returns on the first one that starts.
    * Each is tried first as built, then again with task flags. If none starts, it falls back to
    * the STILL_IMAGE_CAMERA action, and an error toast is shown only if that call throws.
    */
   public static void launchCamera(Context context) {
      // Each entry is a package and an activity class; when several are installed, the earliest in
      // the list wins.
      ComponentName[] CAMERA_SHORTCUTS = new ComponentName[]{new ComponentName("com.android.camera", "com.android.camera.Camera"), new ComponentName("com.android.camera", "com.android.camera.CameraEntry"), new ComponentName("com.android.gallery3d", "com.android.camera.Camera"), new ComponentName("com.android.gallery3d", "com.android.camera.CameraLauncher"), new ComponentName("com.google.android.camera", "com.android.camera.Camera"), new ComponentName("com.google.android.camera", "com.android.camera.VideoCamera"), new ComponentName("com.motorola.Camera", "com.motorola.Camera.Camera"), new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"), new ComponentName("com.sonyericsson.android.camera", "com.sonyericsson.android.camera.CameraActivity"), new ComponentName("com.android.camera", "com.android.camera.ArcCamera"), new ComponentName("com.android.lgecamera", "com.android.lgecamera.ArcCamera"), new ComponentName("com.android.lgecamera", "com.android.lgecamera.CameraLoading"), new ComponentName("com.arcsoft.camera", "com.arcsoft.camera.ArcCameraApp"), new ComponentName("com.arcsoft.cameraV4_5", "com.arcsoft.cameraV4_5.ArcCamera"), new ComponentName("com.cm7.camera", "com.cm7.camera.Camera"), new ComponentName("com.lge.camera", "com.lge.camera.CameraApp"), new ComponentName("com.lge.camera", "com.lge.camera.CameraLoading"), new ComponentName("com.lge.camera", "com.lge.camera.CameraMain"), new ComponentName("com.lge.stereo.camcorder", "com.lge.stereo.camcorder.StereoCamera"), new ComponentName("com.sonyericsson.camera", "com.sonyericsson.album.grid.GridActivity"), new ComponentName("com.google.android.gallery3d", "com.android.camera.CameraLauncher"), new ComponentName("com.android.camera", "com.android.camera.CameraLoading3D"), new ComponentName("com.android.camera", "com.android.camera.CameraLoading"), new ComponentName("com.android.camera", "com.android.camera.CameraSplash"), new ComponentName("com.android.cameravideo", "com.android.camera.CameraVideoLauncher"), new ComponentName("com.lge.camera", "com.lge.camera.CamLoading"), new ComponentName("com.miui.camera", "com.miui.camera.Camera"), new ComponentName("com.miui.camera1", "com.miui.camera1.Camera"), new ComponentName("com.oppo.camera", "com.oppo.camera.Camera"), new ComponentName("com.oplus.camera", "com.oplus.camera.Camera")};

      for(int i = 0; i < CAMERA_SHORTCUTS.length; ++i) {
         Intent cameraIntent = new Intent();
         cameraIntent.setComponent(CAMERA_SHORTCUTS[i]);

         try {
            context.startActivity(cameraIntent);
            return;
         } catch (Exception e) {
            try {
               // The retry adds FLAG_ACTIVITY_NEW_TASK, which startActivity requires when the
               // context is not an activity.
               cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
               context.startActivity(cameraIntent);
               return;
            } catch (Exception e1) {
            }
         }
      }

      try {
         Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
         cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         Utilities.startActivitySafely(context, cameraIntent);
      } catch (Exception e) {
         Toast.makeText(context, StringRes.cameraErrorMessage, Toast.LENGTH_SHORT).show();
      }

   }

   /** Whether launchFlashlight last turned the torch on. */
   private static boolean torchOn;

   /**
    * Turns the torch of the first camera with a flash unit on, or off again on the next call.
    * Nothing happens on a device without one.
    */
   public static void launchFlashlight(Context context) {
      try {
         CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
         for (String cameraId : cameraManager.getCameraIdList()) {
            // The characteristic can be null, and Boolean.TRUE.equals treats null as having no
            // flash.
            if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
               cameraManager.setTorchMode(cameraId, !torchOn);
               // Flipped only after setTorchMode returns, so a call that throws and is caught
               // below leaves torchOn unchanged.
               torchOn = !torchOn;
               return;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Starts the first installed package whose lowercased name contains "music" and that launchApp
    * can start. A match without a launch intent, or one whose start throws, is skipped and the
    * search continues; the method does nothing if no match succeeds.
    */
   public static void launchMusicPlayer(Context context) {
      PackageManager pm = context.getPackageManager();
      List<PackageInfo> packages = pm.getInstalledPackages(0);

      try {
         Iterator iterator = packages.iterator();

         while(true) {
            PackageInfo pi;
            String name;
            // The do-while skips non-matching names, and the outer loop moves on to the next match
            // after a failed launch.
            do {
               if (!iterator.hasNext()) {
                  return;
               }

               pi = (PackageInfo)iterator.next();
               name = pi.packageName.toLowerCase(Locale.ENGLISH);
            } while(!name.contains("music"));

            try {
               if (launchApp(context, pi.packageName)) {
                  break;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Any failure to start the Wi-Fi settings screen is ignored.
    */
   public static void openWifiSettings(Context context) {
      try {
         Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
         wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(wifiSettingsIntent);
      } catch (Exception e) {
         return;
      }

   }
}
