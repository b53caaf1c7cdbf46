/*
 * Turns launcher gestures into actions in two steps. performGestureAction first reads the action
 * code configured for a gesture code from LauncherSettings and stores that gesture's preference
 * key and shortcut intent in static fields. It then dispatches the action code to helpers that
 * expand notifications, open settings or all apps, enter overview mode, launch a chosen app or
 * stored intent, toggle recents, lock the screen or start search. launchIntentTarget and action 7
 * read those static fields, so they see whatever the latest dispatch stored. Most helpers catch
 * launch failures and then retry, show a toast or do nothing.
 */
package app.flush;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.Workspace;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppsCustomizePagedView;

public abstract class GestureActions {

    /**
     * These are shared across calls: performGestureAction sets them per gesture, and
     * launchIntentTarget and action 7 read them later. Gesture 9 leaves mSettingKey as the
     * previous gesture set it.
     */
    private static String mSettingKey;
    private static String mIntentUri;

    public static void toggleSetting(Launcher launcher) {
        // Flips the stored flag, so hidden becomes shown and shown becomes hidden.
        LauncherSettings.setNotificationBarHidden(launcher, !LauncherSettings.isNotificationBarHidden(launcher));
    }
    
     public static Intent getWebSearchIntent(Context context) {
     Intent intent;
     try {
     ComponentName activityName = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
     intent = new Intent("android.speech.action.WEB_SEARCH");
     // FLAG_ACTIVITY_NEW_TASK is needed when starting from a non-activity context.
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     // This is null when no global search activity is set, and the intent then names no package.
     if (activityName != null) {
     intent.setPackage(activityName.getPackageName());
     }
     } catch (ActivityNotFoundException e) {
     intent = new Intent("android.speech.action.WEB_SEARCH");
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     }
     return intent;
     }
     /**
      * Splits a stored "package;class" value into the parts launchIntentTarget reads; null input
      * returns null.
      */
     public static String[] splitList(String action) {
     if (action == null) {
     return null;
     }
     return action.split(";");
     }
    /**
     * Tries the package-restricted intent first and retries with a plain WEB_SEARCH intent on any
     * failure. It shows a toast only when both starts fail.
     */
    public static void startWebSearch(Activity activity) {
        Intent intent = getWebSearchIntent(activity);
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    intent = new Intent("android.speech.action.WEB_SEARCH");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e5) {
                    Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    public static void expandNotifications(Launcher launcher) {
         expandStatusBar(launcher);
    }

      // StatusBarManager is a hidden API, so it is reached through reflection.
      private static void expandStatusBar(Launcher instance) {
      Object sBar = instance.getSystemService("statusbar");
      try {
      // If this call or the expandNotificationsPanel call throws, the catch tries the older expand
      // method instead.
      instance.prepareStatusBarExpand();
      Class.forName("android.app.StatusBarManager").getDeclaredMethod("expandNotificationsPanel", new Class[0]).invoke(sBar, new Object[0]);
  } catch (Exception ex) {
      try {
          Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
          if (sBar != null) {
              // Set only on the fallback path, and only when the service exists.
              instance.statusBarRequest = 1008;
              statusbarManager.getDeclaredMethod("expand", new Class[0]).invoke(sBar, new Object[0]);
          }
      } catch(Exception e) {
          // A second failure is only printed, and nothing is shown to the user.
          e.printStackTrace();
      }
   }
      }

    public static void toggleRecents(Activity activity) {
        Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
        // A failed start is ignored, so the gesture then does nothing.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Names the SystemUI recents component so that the intent is explicit.
        intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
     public static void performGesture(int gesture, Launcher launcher, int defaultAction, Bundle extras) {
     // Passes no intent argument, so itemName is null and action 6 falls back to the gesture's
     // stored preference.
     performGestureWithArg(gesture, launcher, defaultAction, null, extras);
     }
     public static void performGestureWithArg(int gesture, Launcher launcher, int defaultAction, String intentArgs, Bundle extras) {
     // intentArgs becomes itemName and intentUri is null, so gesture 9 reached through this path
     // sets mIntentUri to null.
     performGestureAction(gesture, launcher, defaultAction, intentArgs, null, extras);
     }
    public static void performGestureAction(int gesture, Launcher launcher, int defaultAction, String itemName, String intentUri, Bundle extras) {
        // Stays 0 for gesture codes outside the switch; 0 matches no action, so such gestures do
        // nothing.
        int action = 0;
        switch (gesture) {
            // Each case pairs a settings getter with a key: the "_string" variant names the app
            // used by action 6, and the base name holds the shortcut intent used by action 7.
            case 3:
                action = LauncherSettings.getSwipeUpGesture(launcher);
                mSettingKey = "pref_guesture_swipe_up_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_swipe_up");
                break;
            case 4:
                action = LauncherSettings.getSwipeDownGesture(launcher);
                mSettingKey = "pref_guesture_swipe_down_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_swipe_down");
                break;
            case 5:
                action = LauncherSettings.getPinchInGesture(launcher);
                mSettingKey = "pref_guesture_pinch_in_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_pinch_in");
                break;
            case 6:
                action = LauncherSettings.getPinchOutGesture(launcher);
                mSettingKey = "pref_guesture_pinch_out_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_pinch_out");
                break;
            case 7:
                action = LauncherSettings.getDoubleTapGesture(launcher);
                mSettingKey = "pref_guesture_desktop_double_tap_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_desktop_double_tap");
                break;
            case 8:
                action = LauncherSettings.getLongPressMenuGesture(launcher);
                mSettingKey = "pref_guesture_long_press_menu_button_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_long_press_menu_button");
                break;
            case 9:
                // Gesture 9 takes its action and URI from the caller instead of from settings.
                action = defaultAction;
                mIntentUri = intentUri;
                break;
            case 10:
                action = LauncherSettings.getTwoFingersUpGesture(launcher);
                mSettingKey = "pref_guesture_two_fingers_up_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_two_fingers_up");
                break;
            case 11:
                action = LauncherSettings.getTwoFingersDownGesture(launcher);
                mSettingKey = "pref_guesture_two_fingers_down_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_two_fingers_down");
                break;
            case 12:
                action = LauncherSettings.getTwoFingersRotateCcwGesture(launcher);
                mSettingKey = "pref_guesture_two_fingers_rotate_ccw_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_two_fingers_rotate_ccw");
                break;
            case 13:
                action = LauncherSettings.getTwoFingersRotateCwGesture(launcher);
                mSettingKey = "pref_guesture_two_fingers_rotate_cw_string";
                mIntentUri = LauncherSettings.getShortcutIntent(launcher, "pref_guesture_two_fingers_rotate_cw");
                break;
        }
        // Fetched up front but used only by action 5.
        Workspace workspace = launcher.getWorkspace();
        switch (action) {
            case 1:
                expandNotifications(launcher);
                return;
            case 2:
                openSettings(launcher);
                return;
            case 3:
                launcher.startActivity(new Intent(launcher, SettingsActivity.class));
                return;
            case 4:
                launcher.showAllApps(true,  AppsCustomizePagedView.ContentType.Applications,true);
                return;
            case 5:
                workspace.enterOverviewMode(true);
                return;
            case 6:
                // A non-null itemName overrides the app stored under mSettingKey.
                launchIntentTarget(launcher, itemName);
                return;
            case 7:
                try {
                    // A null or malformed mIntentUri, or a failed start, is only printed.
                    launcher.startActivity(Intent.parseUri(mIntentUri, 0));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;

                }
            case 8:
                launcher.lockScreen();
                return;
            case 9:
                toggleRecents(launcher);
                return;
            case 10:
                toggleSetting(launcher);
                return;
            case 11:
                try {
                    // Prepares the launcher before SearchActivity starts; a failure of either step
                    // is silently dropped.
                    launcher.prepareSearch();
                    launcher.startActivity(new Intent(launcher, SearchActivity.class));
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 12:
                startWebSearch(launcher);
                return;
            case 16:
                launcher.performExtraGestureAction();
                return;
            // Unlisted codes, including 0 and 13 to 15, do nothing.
            default:
                return;
        }
    }

     public static void performGestureDefault(int gesture, Launcher launcher, Bundle extras) {
     // Default action 0 matters only for gesture 9, where it makes the call do nothing.
     performGesture(gesture, launcher, 0, extras);
     }

     public static void launchIntentTarget(Context context, String extras) {
         try {
             // Uses the explicit value when given, else the preference named by mSettingKey. A
             // null preference or fewer than two parts throws, the catch swallows it, and the
             // gesture does nothing.
             String[] parts = splitList(extras == null ? LauncherSettings.getStringPref(context, mSettingKey) : extras);
             ComponentName cn = new ComponentName(parts[0], parts[1]);
             // When interceptLaunch returns true, both the start and onAppLaunched are skipped.
             if (!Launcher.interceptLaunch(context, cn)) {
                 Intent intent = new Intent();
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 intent.setComponent(cn);
                 intent.setAction(Intent.ACTION_MAIN);
                 context.startActivity(intent);
                 Launcher.onAppLaunched(context);
             }
         } catch (Exception e) {

         }
     }

    public static void openSettings(Context context) {
        try {
            // The generic settings action is used only if this call throws.
            AppLaunchUtil.startComponentOptional(context, "com.android.settings", "com.android.settings.Settings", true);
        } catch (Exception e) {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // An Intent built from an action alone has no component, so interceptLaunch receives
            // null here.
            if (!Launcher.interceptLaunch(context, intent.getComponent())) {
                try {
                    context.startActivity(intent);
                } catch (Exception e2) {
                }
            }
        }
    }
}
