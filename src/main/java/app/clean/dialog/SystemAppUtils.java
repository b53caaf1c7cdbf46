/*
 * Collects package-level facts from the Android package and activity managers: launchable
 * packages, user-installed packages, and running processes and services reduced to package names.
 * Process names are cut at the first colon so that the separate processes of one app collapse to
 * its package. The running-process lists drop this app's own package and skip duplicates by linear
 * search. Alongside these, the class kills background processes, throttles work by comparing a
 * stored timestamp string with the current time, reads the screen width and sets the status bar
 * color.
 */
package app.clean.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.battery.util.ProcessUtils;
import model.AppItem;
import model.Settings2;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class SystemAppUtils {
    // Process name prefixes treated as system processes.
    private static final String[] systemPackagePrefixes = {"com.android", "com.eg.android", "com.google", "android", "system",
            "com.cyanogenmod", "org.cyanogenmod", "com.qualcomm", "in.example", "com.mediatek"};
    /**
     * Accepts names made of cpu followed only by digits: cpu0 and cpu12 pass, cpufreq fails, and a
     * bare cpu passes because the digit loop never runs.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private static String stripProcessSuffix(String originalName) {
        // Keeps the part before the first colon, so pkg.name:remote becomes pkg.name. Names
        // without a colon are returned unchanged.
        return originalName.contains(":") ? originalName.split(":")[0] : originalName;
    }

    public static int boolToInt(boolean bool) {
        if (bool) {
            return 1;
        }
        return 0;
    }

    public static List getLauncherPackages(Context context) {
        List packages = new ArrayList();
        HashMap<String, String[]> permissionsMap = new HashMap();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allApps = pm.queryIntentActivities(intent, 1);
        for (int i = 0; i < allApps.size(); i++) {
            ActivityInfo appInfo = allApps.get(i).activityInfo;
            // An activity is kept when bit 1 of its application flags is clear or bit 128 is set.
            // A package with several launcher activities is added once per activity.
            if ((appInfo.applicationInfo.flags & 1) == 0 || (appInfo.applicationInfo.flags & 128) != 0) {
                String packageName = appInfo.applicationInfo.packageName;
                try {
                    // If the package lookup fails, the entry is logged and skipped, so the result
                    // can be shorter than the activity list.
                    PackageInfo packageInfo = pm.getPackageInfo(appInfo.packageName, 4096);
                    String[] appPermissions = packageInfo.requestedPermissions;
                    packages.add(packageName);
                    permissionsMap.put(packageName, appPermissions);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return packages;
    }

    public static List getUserAppPackages(Context context) {
        List packages = new ArrayList();
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo info = installedPackages.get(i);
            // The name is cut at the first colon before the tests. An entry is kept only when bits
            // 1, 128 and 2097152 of its flags are all clear and it is not this app.
            String packageName = info.packageName.split(":")[0];
            int flags = info.applicationInfo.flags;
            if ((flags & 1) == 0 && (flags & 128) == 0 && (2097152 & flags) == 0 && !packageName.equals(context.getPackageName())) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    public static int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Width in pixels of the default display, as seen through this activity's window manager.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // True if the stored timestamp is on another day or hour, or at least intervalMinutes apart.
    public static boolean isOverdue(Context context, String key, int intervalMinutes) {
        boolean value = false;
        // Both strings use the layout that saveTimestamp writes. If the stored string cannot be
        // parsed, the catch returns false.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        String storedTime = Settings2.getString(context, key, "2017-01-01 00:00:00");
        try {
            String[] current = currentTime.split(" ");
            String[] stored = storedTime.split(" ");
            String[] currentDate = current[0].split("-");
            String[] storedDate = stored[0].split("-");
            for (int i = 0; i < currentDate.length; i++) {
                if (Integer.parseInt(currentDate[i]) != Integer.parseInt(storedDate[i])) {
                    return true;
                }
            }
            String[] currentTimeParts = current[1].split(":");
            String[] storedTimeParts = stored[1].split(":");
            // Any change of hour counts as overdue, so 10:59 to 11:00 returns true after one
            // minute. Seconds are never compared.
            if (Integer.parseInt(currentTimeParts[0]) != Integer.parseInt(storedTimeParts[0])) {
                return true;
            }
            // Within the same day and hour, the absolute minute gap decides. For example, stored
            // 10:05 and now 10:50 with interval 30 gives 45, which is overdue, while now 10:20
            // gives 15, which is not.
            if (Math.abs(Integer.parseInt(currentTimeParts[1]) - Integer.parseInt(storedTimeParts[1])) >= intervalMinutes) {
                value = true;
            }
            return value;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean listContains(String value, List list) {
        for (int i = 0; i < list.size(); i++) {
            if (((String) list.get(i)).equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static List getFilteredRunningApps(Context context) {
        // Stays null if getLauncherPackages or the service lookup throws before the list is
        // created. A later failure returns whatever was gathered so far.
        List filtered = null;
        try {
            List launchable = getLauncherPackages(context);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            filtered = new ArrayList();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                String pkgName = stripProcessSuffix(processInfo.processName);
                // A process counts only if its package is launchable, is not this app and is not
                // already listed. Services are then merged under the same rules.
                if (!filtered.contains(pkgName) && !pkgName.equals(context.getPackageName()) && listContains(pkgName, launchable)) {
                    filtered.add(pkgName);
                }
            }
            // At most 300 running services are requested.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(300);
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                String svcName = stripProcessSuffix(serviceInfo.process);
                if (!filtered.contains(svcName) && !svcName.equals(context.getPackageName()) && listContains(svcName, launchable)) {
                    filtered.add(svcName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filtered;
    }

    public static final List getRunningNonSystemProcesses(Context context) {
        List result = new ArrayList();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = ProcessUtils.getRunningProcesses(context);
            // A null process list from ProcessUtils returns null rather than an empty list.
            if (runningProcesses == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                String pkgName = stripProcessSuffix(processInfo.processName);
                // Processes are not checked against the system prefixes; only the services below
                // are.
                if (!result.contains(pkgName) && !pkgName.equals(context.getPackageName())) {
                    result.add(pkgName);
                }
            }
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(300);
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                String svcName = stripProcessSuffix(serviceInfo.process);
                // The prefix test runs on the full service process name, before the colon suffix
                // is stripped.
                if (!isSystemProcess(serviceInfo.process) && !result.contains(svcName) && !svcName.equals(context.getPackageName())) {
                    result.add(svcName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            // The status bar color takes effect only when translucent status is cleared and the
            // window draws system bar backgrounds, so the flags change first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Where setStatusBarColor is missing, the NoSuchMethodError is caught silently and the
            // flag changes stay in place.
            window.setStatusBarColor(color);
        } catch (Exception | NoSuchMethodError e) {
        }
    }

    public static void saveTimestamp(Context context, String key) {
        // Writes the current local time in the yyyy-MM-dd HH:mm:ss layout that isOverdue parses.
        Settings2.putString(context, key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
    }

    /**
     * A null or empty list is a no-op. Items without a packageName are skipped. Any exception ends
     * the loop quietly, and the remaining items are not killed.
     */
    public static void killProcesses(Context context, List processList) {
        try {
            if (processList != null && processList.size() > 0) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (int i = 0; i < processList.size(); i++) {
                    if (((AppItem) processList.get(i)).packageName != null) {
                        am.killBackgroundProcesses(((AppItem) processList.get(i)).packageName);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static boolean isSystemProcess(String processName) {
        // Plain prefix match, so any process name that begins with one of the listed strings
        // counts as system.
        for (String prefix : systemPackagePrefixes) {
            if (processName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
