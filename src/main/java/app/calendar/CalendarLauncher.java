package app.calendar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public abstract class CalendarLauncher {
  /**
   * Builds an intent that opens a calendar. It first tries a fixed calendar activity, then the
   * same class under the package's canonical name. If both lookups fail, it asks the system for
   * any calendar app.
   */
  public static Intent getCalendarIntent(PackageManager paramPackageManager) {
    boolean bool;
    ComponentName situationalHandler = new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity");
    ActivityInfo activityInfo = null;
    ComponentName[] arrayOfComponentName = { situationalHandler };
    try {
      ComponentName componentName = arrayOfComponentName[0];
      ActivityInfo activityInfo1 = paramPackageManager.getActivityInfo(componentName, 0);
      activityInfo = activityInfo1;
      bool = true;
    } catch (android.content.pm.PackageManager.NameNotFoundException packageManager) {
      // Retry with the canonical name of the calendar package
      try {
        String str = arrayOfComponentName[0].getPackageName();
        // Maps the current package name to its canonical one. The result array has the same length
        // as the input, so index 0 is this package.
        String[] arrayOfString = paramPackageManager.currentToCanonicalPackageNames(new String[] { str });
        String str1 = arrayOfString[0];
        ComponentName componentName = arrayOfComponentName[0];
        String str2 = componentName.getClassName();
        ComponentName componentName1 = new ComponentName(str1, str2);
        ActivityInfo activityInfo1 = paramPackageManager.getActivityInfo(componentName1, 0);
        bool = true;
        activityInfo = activityInfo1;
      } catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
        bool = false;
      } 
    } 
    // False only when both lookups threw NameNotFoundException.
    if (!bool) {
      // No known calendar activity: let the system pick the calendar app
      Intent intent1 = new Intent("android.intent.action.MAIN");
      intent1.addCategory("android.intent.category.APP_CALENDAR");
      return intent1;
    } 
    if (activityInfo != null) {
        String str1 = activityInfo.packageName;
        String str2 = activityInfo.name;
        // Uses the resolved package name, so a canonical-name match launches under that name.
        Intent intent1 = createLaunchIntent(str1, str2);
      return intent1;
    } 
    // Reached only if a lookup returned without throwing but gave null info. Callers must handle
    // null.
    return null;
  }
  
  /**
   * Builds an explicit launcher intent. The component names one activity, so intent filters play
   * no part in choosing it.
   */
  public static Intent createLaunchIntent(String paramString1, String paramString2) {
    Intent intent1 = new Intent("android.intent.action.MAIN");
    intent1.addCategory("android.intent.category.LAUNCHER");
    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    intent1.setFlags(270532608);
    ComponentName componentName = new ComponentName(paramString1, paramString2);
    intent1.setComponent(componentName);
    return intent1;
  }
}
