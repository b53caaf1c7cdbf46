/*
 * Produces an Intent that opens a calendar app. getCalendarIntent looks up one fixed calendar
 * activity, first under its package's current name and then under the canonical name the
 * PackageManager maps that name to. A hit becomes an explicit launcher intent built by
 * createLaunchIntent. If both lookups miss, the method returns an implicit intent for the calendar
 * app category instead. It can also return null, so callers must check the result.
 */
package app.calendar;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public abstract class CalendarLauncher {
  public static Intent getCalendarIntent(PackageManager packageManager) {
    boolean found;
    ComponentName situationalHandler = new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity");
    ActivityInfo activityInfo = null;
    ComponentName[] arrayOfComponentName = { situationalHandler };
    try {
      ComponentName componentName = arrayOfComponentName[0];
      // Throws NameNotFoundException when no such activity is installed, which sends control to
      // the canonical-name retry.
      activityInfo = packageManager.getActivityInfo(componentName, 0);
      found = true;
    } catch (android.content.pm.PackageManager.NameNotFoundException e) {
      // Retry with the canonical name of the calendar package
      try {
        String packageName = arrayOfComponentName[0].getPackageName();
        // For a package that was never renamed the canonical name equals the current one, so the
        // retry repeats the same lookup.
        String[] canonicalNames = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
        String canonicalPackage = canonicalNames[0];
        ComponentName componentName = arrayOfComponentName[0];
        String className = componentName.getClassName();
        ComponentName canonicalComponent = new ComponentName(canonicalPackage, className);
        activityInfo = packageManager.getActivityInfo(canonicalComponent, 0);
        found = true;
      } catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
        found = false;
      } 
    } 
    if (!found) {
      // No known calendar activity: let the system pick the calendar app
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
      return intent;
    } 
    // Reached only after a lookup succeeded, so activityInfo holds its result; null comes back
    // only if that result was null.
    if (activityInfo != null) {
        return createLaunchIntent(activityInfo.packageName, activityInfo.name);
    } 
    return null;
  }
  
  public static Intent createLaunchIntent(String packageName, String className) {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // NEW_TASK allows starting from a context that is not an Activity; RESET_TASK_IF_NEEDED makes
    // an existing task of that app open as a home-screen tap would.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    ComponentName componentName = new ComponentName(packageName, className);
    intent.setComponent(componentName);
    return intent;
  }
}
