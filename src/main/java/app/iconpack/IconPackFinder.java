/*
 * Builds the list of installed icon packs by asking the package manager for activities that answer
 * two launcher theme actions. It merges them by package name and appends a final entry that stands
 * for searching the store. Each entry's position is its index in the list. It can also open a
 * store search, trying the Play Store app first and then the web store, and shows a toast if
 * neither can be opened.
 */
package app.iconpack;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.welrovan.lib.theme.beans.ThemeDataBeans;

import java.util.ArrayList;
import java.util.List;

public abstract class IconPackFinder {
    /**
     * Entries with no activity info are skipped, as are packages already in the list, so a package
     * that answers several theme actions appears once.
     */
    private static void addResolvedPacks(PackageManager packageManager, List<ResolveInfo> resolveInfos, List<ThemeDataBeans> themes) {
        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                String packageName = activityInfo.packageName;
                if (!containsPackage(themes, packageName)) {
                    ThemeDataBeans themeDataBeans = new ThemeDataBeans();
                    themeDataBeans.mThemePackageName = packageName;
                    themeDataBeans.mThemeName = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                    themeDataBeans.mIsIconPack = true;
                    themeDataBeans.mIsApply = false;
                    // Set before adding, so it equals the new entry's index.
                    themeDataBeans.mPosition = themes.size();
                    themes.add(themeDataBeans);
                }
            }
        }
    }

    private static void addSearchMore(Context context, List<ThemeDataBeans> themes) {
        ThemeDataBeans themeDataBeans = new ThemeDataBeans();
        // Marks this entry with a fixed package name instead of a real pack's.
        themeDataBeans.mThemePackageName = "search_more_iconpacks";
        themeDataBeans.mThemeName = "Search more IconPacks";
        themeDataBeans.mIsSearchMore = true;
        themeDataBeans.mPosition = themes.size();
        themes.add(themeDataBeans);
    }

    private static boolean containsPackage(List<ThemeDataBeans> themes, String packageName) {
        for (ThemeDataBeans themeDataBeans : themes) {
            // TextUtils.equals treats two nulls as equal, so a null name matches an entry whose
            // name is null.
            if (TextUtils.equals(themeDataBeans.mThemePackageName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public static List<ThemeDataBeans> findIconPacks(Context context) {
        ArrayList arrayList = new ArrayList();
        // A null context returns an empty list, without the search entry.
        if (context == null) {
            return arrayList;
        }
        PackageManager packageManager = context.getPackageManager();
        // The ADW action is queried first, so a package found by both actions keeps the label from
        // its ADW activity.
        addResolvedPacks(packageManager, queryThemeActivities(packageManager, "org.adw.launcher.THEMES"), arrayList);
        addResolvedPacks(packageManager, queryThemeActivities(packageManager, "com.gau.go.launcherex.theme"), arrayList);
        addSearchMore(context, arrayList);
        return arrayList;
    }

    public static void openPlayStoreSearch(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=" + query));
        // Restricting the intent to the Play Store package makes the first attempt fail rather
        // than open another market app.
        intent.setPackage("com.android.vending");
        if (startActivitySafely(context, intent)) {
            return;
        }
        // Fall back to the web store when the Play Store app is missing
        intent.setData(Uri.parse("https://play.google.com/store/search?q=" + query));
        intent.setPackage(null);
        if (!startActivitySafely(context, intent)) {
            android.widget.Toast.makeText(context, "No Google Play app found", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static void openIconPackStore(Context context) {
        openPlayStoreSearch(context, "IconPack");
    }

    private static List<ResolveInfo> queryThemeActivities(PackageManager packageManager, String action) {
        return packageManager.queryIntentActivities(new Intent(action), 0);
    }

    /**
     * Only ActivityNotFoundException is turned into false; any other failure from startActivity
     * propagates to the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
