/*
 * Turns a launcher database row into a shortcut icon bitmap. The constructor resolves four column
 * indices once, and loadBitmap picks a path based on the row's icon type. loadThemedBitmap
 * rewrites the stored resource name for the active theme family before loading it, recording a
 * package and resource name in info.iconResource. For wallpaper-adapter or color-adapter themes,
 * the bitmap is also passed through IconCache.iconHandle.
 */
package app.flush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.ShortcutInfo2;
import com.velmero.launcher.FeatureFlags;
import com.midelor.IconCache;
import com.midelor.theme.ThemeUtil;
import com.welrovan.lib.theme.KKStoreTabHostActivity;

import java.io.File;
import java.util.HashMap;

public class ShortcutIconLoader {
    /**
     * Parallel arrays: the key at index i in themeKeys becomes the entry at index i in s8ThemeKeys
     * or s20ThemeKeys, so all three arrays must stay the same length and order.
     */
    private static final String[] themeKeys = {"launcher_setting", "ic_theme", "hideapp"};
    private static final String[] s8ThemeKeys = {"s8_launcher_setting", "s8_ic_theme", "s8_hideapp"};
    private static final String[] s20ThemeKeys = {"s20_launcher_setting", "s20_ic_theme", "s20_hideapp"};
    /**
     * Keys are drawable names with the "com.velmero.launcher:drawable/" prefix removed; values are
     * names used for the wallpaper-adapter or color-adapter theme.
     */
    private static final HashMap<String, String> resourceNameMap;
    static {
        resourceNameMap = new HashMap<>();
        resourceNameMap.put("ic_theme", "wp_desktop_theme");
        resourceNameMap.put("launcher_setting", "wp_launcher_setting");
        resourceNameMap.put("hideapp", "wp_ic_hide_app");
        resourceNameMap.put("ic_quick_setting", "wp_ic_quick_setting");
        resourceNameMap.put("ic_battery_icon", "wp_ic_battery");
        resourceNameMap.put("ic_cleaner", "wp_ic_cleaner");
        resourceNameMap.put("all_apps_button_icon", "wp_allapps");
        resourceNameMap.put("ic_add_icon", "wp_ic_add_icon");
        resourceNameMap.put("ic_geom_wallpaper", "wp_ic_geom_wallpaper");
        resourceNameMap.put("ic_themed_icon", "wp_ic_themed_icon");
        resourceNameMap.put("ic_live_effect", "wp_ic_live_effect");
        resourceNameMap.put("ic_wallpaper_parallax", "wp_ic_parallax");
        resourceNameMap.put("ic_tool_box", "wp_ic_tool_box");
    }
    public final int iconIndex;
    public final int iconPackageIndex;
    public final int iconResourceIndex;
    public final int iconTypeIndex;

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if any of the four columns is missing.
     * The indices are then reused for every row passed to loadBitmap.
     */
    public ShortcutIconLoader(Cursor iconCursor) {
        this.iconTypeIndex = iconCursor.getColumnIndexOrThrow("iconType");
        this.iconIndex = iconCursor.getColumnIndexOrThrow("icon");
        this.iconPackageIndex = iconCursor.getColumnIndexOrThrow("iconPackage");
        this.iconResourceIndex = iconCursor.getColumnIndexOrThrow("iconResource");
    }

    public Bitmap loadBitmap(Cursor cursor, ShortcutInfo2 info, Context context, IconCache iconCache) {
        int iconType = cursor.getInt(this.iconTypeIndex);
        Bitmap defaultIconBitmap;
        String iconPkg;
        String iconRes;
        Bitmap themedBitmap;
        Bitmap bitmap;
        switch (iconType) {
            // Type 1 decodes the bitmap stored in the icon column; any type other than 0 or 1
            // returns null.
            case 1:
                defaultIconBitmap = FeatureFlags.loadIconFromCursor(cursor, this.iconIndex, context);
                info.iconLoaded = defaultIconBitmap != null;
                return defaultIconBitmap;
            case 0:
                iconPkg = cursor.getString(this.iconPackageIndex);
                iconRes = cursor.getString(this.iconResourceIndex);
                // Type 0 first resolves iconPackage and iconResource through the theme-aware
                // loader.
                themedBitmap = loadThemedBitmap(context, iconCache, info, iconPkg, iconRes);
                defaultIconBitmap = themedBitmap;
                // When the resource cannot be loaded, the bitmap stored in the row is used
                // instead.
                if(defaultIconBitmap == null){
                    defaultIconBitmap = FeatureFlags.loadIconFromCursor(cursor, iconIndex, context);
                }
                // The result is re-rendered through renderThemedBitmap unless the theme package is
                // the wallpaper adapter, or the app runs under one particular package name with a
                // theme named after that package plus androidL. A null render keeps the unrendered
                // bitmap.
                if(!TextUtils.equals(iconCache.themePackage, "com.welrovan.theme.wallpaper_adapter") && (!context.getPackageName().equals("com.pi.launcher") || !TextUtils.equals(iconCache.themePackage, context.getPackageName()+"androidL"))){
                    bitmap = iconCache.renderThemedBitmap(defaultIconBitmap, null);
                    if(bitmap != null){
                        defaultIconBitmap = bitmap;
                    }
                }
                return defaultIconBitmap;
        }
        return null;
    }

    /**
     * Returns null when both package and resource are empty. The theme flags are tested in the
     * order S8, S7, S20, then the adapter check, so only the first match applies.
     */
    public static Bitmap loadThemedBitmap(Context context, IconCache ic, ShortcutInfo2 info, String iconPkg, String iconRes) {
        String iconPkg1 = iconPkg;
        IconCache iconCache= ic;
        Bitmap themedBitmap = null;
        if (!(TextUtils.isEmpty(iconPkg1) && TextUtils.isEmpty(iconRes)) ) {
            Bitmap defaultIcon;
            Bitmap themedBitmap2;
            String iconRes2 = iconRes;
            Bitmap defaultIconBitmap;
            if (LauncherModel.isS8Theme) {
                // Only the first matching key is rewritten. For example,
                // "com.velmero.launcher:drawable/ic_theme" becomes ".../s8_ic_theme".
                for (int i = 0; i < themeKeys.length; i++) {
                    if (iconRes2.contains(themeKeys[i])) {
                        iconRes2 = iconRes2.replace(themeKeys[i], s8ThemeKeys[i]);
                        break;
                    }
                }
                // These three rewrites bring any all-apps button name to the S8 variant, whichever
                // theme it was saved under.
                if (iconRes2.contains("all_apps_button_icon")) {
                    iconRes2 = iconRes2.replace("all_apps_button_icon", "all_apps_button_s8_theme");
                }
                if (iconRes2.contains("all_apps_button_s7_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s7_theme", "all_apps_button_s8_theme");
                }
                if (iconRes2.contains("all_apps_button_s20_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s20_theme", "all_apps_button_s8_theme");
                }
            } else if (LauncherModel.isS7Theme) {
                // Under S7 only the all-apps button changes; for example,
                // all_apps_button_s20_theme becomes all_apps_button_s7_theme.
                if (iconRes2.contains("all_apps_button_icon")) {
                    iconRes2 = iconRes2.replace("all_apps_button_icon", "all_apps_button_s7_theme");
                }
                if (iconRes2.contains("all_apps_button_s8_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s8_theme", "all_apps_button_s7_theme");
                }
                if (iconRes2.contains("all_apps_button_s20_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s20_theme", "all_apps_button_s7_theme");
                }
            } else if (LauncherModel.isS20Theme) {
                // This is the same first-match key rewrite as the S8 branch, using the S20 names,
                // followed by moving any all-apps variant to the S20 name.
                for (int i = 0; i < themeKeys.length; i++) {
                    if (iconRes2.contains(themeKeys[i])) {
                        iconRes2 = iconRes2.replace(themeKeys[i], s20ThemeKeys[i]);
                        break;
                    }
                }
                if (iconRes2.contains("all_apps_button_icon")) {
                    iconRes2 = iconRes2.replace("all_apps_button_icon", "all_apps_button_s20_theme");
                }
                if (iconRes2.contains("all_apps_button_s7_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s7_theme", "all_apps_button_s20_theme");
                }
                if (iconRes2.contains("all_apps_button_s8_theme")) {
                    iconRes2 = iconRes2.replace("all_apps_button_s8_theme", "all_apps_button_s20_theme");
                }
            }else if("com.welrovan.theme.wallpaper_adapter".equals(ic.themePackage) || iconCache.getThemeUtil().colorAdapterLoaded){
                   IconCache.CacheEntry entry = new IconCache.CacheEntry();
                   // For example, "com.velmero.launcher:drawable/ic_theme" strips to "ic_theme",
                   // which maps to "wp_desktop_theme". Unmapped names keep their resource and
                   // leave replace empty.
                   String iconName = iconRes2.replace("com.velmero.launcher:drawable/", "");
                   String replace = "";
                   if (!TextUtils.isEmpty(resourceNameMap.get(iconName))) {
                       replace = resourceNameMap.get(iconName);
                       iconRes2 = "com.velmero.launcher:drawable/" + resourceNameMap.get(iconName);
                   }
                   new StringBuilder().append("loadIcon: ").append(iconName).append(" ").append(iconRes2);
                   // info.iconResource records the possibly remapped name; the general path below
                   // replaces it if this branch falls through.
                   Intent.ShortcutIconResource shortcutIconResource = new Intent.ShortcutIconResource();
                   Intent.ShortcutIconResource shortcutIconResource2 = shortcutIconResource;
                   info.iconResource = shortcutIconResource;
                   shortcutIconResource2.packageName = iconPkg1;
                   shortcutIconResource2.resourceName = iconRes2;
                   // The loaded bitmap seeds both icon and monoIcon, and the name check below
                   // decides whether the mono version is kept.
                   Bitmap iconBitmap = FeatureFlags.loadIconBitmap(iconPkg1, iconRes2, context);
                   entry.icon = iconBitmap;
                   entry.monoIcon = iconBitmap;
                   entry.hasMono = true;
                   entry.title = "";
                   // These three names get no monochrome icon; every other icon uses the loaded
                   // bitmap as its mono version.
                   if (TextUtils.equals("ic_jump_on", iconName) || TextUtils.equals("launcher_prime", iconName) || TextUtils.equals("ic_color_theme", iconName)) {
                       entry.hasMono = false;
                       entry.monoIcon = null;
                   } else {
                       entry.monoIcon = iconBitmap;
                       entry.hasMono = true;
                   }
                   // iconHandle may replace entry.icon. The class part of the ComponentName is the
                   // mapped name, or empty when the name is unmapped.
                   iconCache.iconHandle(entry, false, new ComponentName(iconPkg1, replace));
                   if (entry.icon != iconBitmap) {
                       iconBitmap = entry.icon;
                   }
                   // A null bitmap falls through to the general path, with iconRes2 still holding
                   // any wp_ name set above.
                   if(iconBitmap != null){
                       defaultIcon = iconBitmap;
                       return defaultIcon;
                   }
            }
            Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
            info.iconResource = iconResource;
            iconResource.packageName = iconPkg1;
            iconResource.resourceName = iconRes2;
            // The prefix is stripped before asking the theme's ThemeUtil for a substitute drawable
            // name.
            String drawableName = iconCache.getThemeUtil().getMappedDrawableName(iconRes2.replace("com.velmero.launcher:drawable/", ""));
            String themeFileName = ThemeUtil.getThemeFileName(context);
            // The mapped drawable is used only when no theme file name is set or the theme's
            // folder under the theme storage folder (getThemePlayDir) does not exist.
            if (!TextUtils.isEmpty(drawableName) && (TextUtils.isEmpty(themeFileName) || !new File(KKStoreTabHostActivity.getThemePlayDir() + themeFileName).exists())) {
                iconRes2 = "com.velmero.launcher:drawable/" + drawableName;

            }
            defaultIcon = FeatureFlags.loadIconBitmap(iconPkg1, iconRes2, context);
            defaultIconBitmap = defaultIcon;
            // Only the parallax icon goes through iconHandle here, with no component. If that
            // leaves entry2.icon null, the unprocessed bitmap is returned instead.
            if (defaultIconBitmap != null && iconRes2.contains("ic_wallpaper_parallax")) {
                IconCache.CacheEntry entry2 = new IconCache.CacheEntry();
                entry2.icon = defaultIconBitmap;
                entry2.title = "";
                iconCache.iconHandle(entry2, false, null);
                themedBitmap2 = entry2.icon;
                if(themedBitmap2 != null){
                    themedBitmap = themedBitmap2;
                    return themedBitmap;
                }
            }
            // This may be null when the resource could not be loaded.
            themedBitmap = defaultIcon;
        }
        return themedBitmap;
    }
}
