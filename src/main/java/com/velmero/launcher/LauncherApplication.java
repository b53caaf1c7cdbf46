package com.velmero.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.midelor.DeviceProfileManager;
import com.midelor.FastBitmapDrawable;
import com.midelor.ItemInfo;

import com.midelor.AppInfo;
import com.midelor.sort.DrawerSortByFavoriteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

import app.res.ComponentProvider;

import ads2.AdManager;

/** The launcher's process: it sets up the shared state every screen of the launcher reads. */
public class LauncherApplication extends Application implements ComponentProvider {

    private static LauncherApplication instance;

    /** The shared storage root, where themes downloaded for the launcher are kept. */
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();
    /** The app's own external files folder (folder backgrounds, migrated data). */
    public static String externalFilesPath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File external = getExternalFilesDir(null);
        externalFilesPath = (external != null ? external : getFilesDir()).getPath();
        LauncherAppState.setApplicationContext(this);
        // The ad layer: reads the cached ad config, refreshes the ad settings (AdPrefs.refreshData)
        // and, 5 s later, the recommended apps (AppRecommendHelper.refreshRecommend).
        AdManager.initManager(this);
    }

    /**
     * The dock's icons by slot (the cell), for the dock background preview. Slots without an icon
     * (empty, or a folder) have no entry.
     */
    public Map<Object, Drawable> getAppMap() {
        HashMap<Object, Drawable> map = new HashMap<Object, Drawable>();
        int size = DeviceProfileManager.getInvariantDeviceProfile(this).iconSizePx;
        for (ItemInfo item : dockItems()) {
            if (item instanceof ShortcutInfo2 && ((ShortcutInfo2) item).icon != null) {
                Drawable icon = new FastBitmapDrawable(((ShortcutInfo2) item).icon);
                icon.setBounds(0, 0, size, size);
                map.put(item.cellX, icon);
            }
        }
        return map;
    }

    /** The dock slots that hold a shortcut (such as the all-apps button) rather than an app. */
    public Map<Object, Boolean> getShortcutMap() {
        HashMap<Object, Boolean> map = new HashMap<Object, Boolean>();
        for (ItemInfo item : dockItems()) {
            if (item.itemType == FavoritesContract.ITEM_TYPE_SHORTCUT) {
                map.put(item.cellX, Boolean.TRUE);
            }
        }
        return map;
    }

    private ArrayList<ItemInfo> dockItems() {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        for (ItemInfo item : LauncherAppState.getInstance(this).getModel().workspaceItems) {
            if (item.container == FavoritesContract.CONTAINER_HOTSEAT) {
                items.add(item);
            }
        }
        return items;
    }

    /** The running application; the process has one from its start. */
    public static LauncherApplication requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("LauncherApplication is not created yet");
        }
        return instance;
    }

    // The search screen's apps (app.res.ComponentProvider).

    /** The apps last started from the home screen, newest first. */
    @Override
    public ArrayList getPrimaryItems() {
        HashMap<ComponentName, AppInfo> apps = new HashMap<ComponentName, AppInfo>();
        for (AppInfo info : loadedApps()) {
            apps.put(info.componentName, info);
        }
        ArrayList<app.model.AppInfo> recent = new ArrayList<app.model.AppInfo>();
        for (DrawerSortByFavoriteManager.SortFavorite used
                : DrawerSortByFavoriteManager.getInstance(this).getInstalledFavorites(0)) {
            AppInfo info = apps.get(used.componentName);
            if (info != null) {
                recent.add(toSearchItem(info));
            }
        }
        return recent;
    }

    /** Every app the home screen lists, which the search screen's query filters. */
    @Override
    public ArrayList getSecondaryItems() {
        ArrayList<app.model.AppInfo> all = new ArrayList<app.model.AppInfo>();
        for (AppInfo info : loadedApps()) {
            all.add(toSearchItem(info));
        }
        return all;
    }

    /** True for a hidden app: the search screen does not start it. */
    @Override
    public boolean isAvailable(Context context, ComponentName component) {
        return LauncherModel.isHidden(component);
    }

    /** The model's apps less the hidden ones; loaded here when the home screen has not yet. */
    private ArrayList<AppInfo> loadedApps() {
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        if (model.allAppsList.size() == 0) {
            model.loadAllApps();
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(model.allAppsList.data);
        LauncherModel.filterHiddenApps(apps);
        return apps;
    }

    private app.model.AppInfo toSearchItem(AppInfo info) {
        return new app.model.AppInfo(info.title,
                info.iconBitmap == null ? null : new BitmapDrawable(getResources(), info.iconBitmap),
                info.getIntent());
    }
}
