package com.velmero.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.midelor.AppInfo;
import com.midelor.ItemInfo;
import com.midelor.compat.LauncherActivityInfoCompat;
import com.midelor.compat.LauncherAppsCompat;
import com.midelor.compat.UserHandleCompat;
import com.midelor.compat.UserManagerCompat;

import app.flush.AppLaunchUtil;
import app.flush.ShortcutIconLoader;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's data: the installed launchable apps (allAppsList) and the items placed on the
 * home screen and the dock, kept in the favorites database. The loader reads both and binds them
 * to the Launcher; on the first start it lays the installed apps out on the dock and the screens.
 */
public class LauncherModel implements LauncherAppsCompat.OnAppsChangedCallbackCompat {

    /** What the model hands its data to (the Launcher). */
    public interface Callbacks {
        void startBinding();

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void bindItems(ArrayList<ItemInfo> items);

        void bindFolders(HashMap<Long, FolderInfo> folders);

        void finishBindingItems();

        void bindAllApplications(ArrayList<AppInfo> apps);

        /** The grid the first layout fills: columns, rows, dock cells and the all-apps cell (-1: none). */
        int[] getDefaultLayoutGrid();
    }

    /** Theme families whose icons the shortcut loader draws differently. */
    public static boolean isS7Theme;
    public static boolean isS8Theme;
    public static boolean isS20Theme;

    private static final HandlerThread workerThread = new HandlerThread("launcher-loader");
    static {
        workerThread.start();
    }
    private static final Handler worker = new Handler(workerThread.getLooper());

    /** The hidden apps and the private-folder apps ("package;" or "package/class;" entries). */
    private static final HashSet<String> hiddenApps = new HashSet<String>();

    private final LauncherAppState app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Callbacks> callbacks;

    /** Every launchable app of every user profile. */
    public final AppList allAppsList = new AppList();
    /** The items on the screens and the dock, by row id. */
    final HashMap<Long, ItemInfo> itemsIdMap = new HashMap<Long, ItemInfo>();
    final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
    final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    final ArrayList<Long> workspaceScreens = new ArrayList<Long>();
    private boolean allAppsLoaded;
    private boolean workspaceLoaded;

    LauncherModel(LauncherAppState app) {
        this.app = app;
    }

    public void initialize(Callbacks callbacks) {
        if (this.callbacks == null) {
            // Apps installed, updated and removed while the launcher runs.
            LauncherAppsCompat.getInstance(app.getContext()).addOnAppsChangedCallback(this);
        }
        this.callbacks = new WeakReference<Callbacks>(callbacks);
    }

    Callbacks getCallbacks() {
        return callbacks == null ? null : callbacks.get();
    }

    /** Forgets what was loaded, so the next start reads everything again. */
    public void resetLoadedState() {
        allAppsLoaded = false;
        workspaceLoaded = false;
    }

    /**
     * Loads the apps and the home screen (when not loaded yet) and binds them to the callbacks.
     * Runs on the calling (main) thread, so the home screen is filled when it returns.
     */
    public void startLoader() {
        Callbacks cb = getCallbacks();
        if (cb == null) {
            return;
        }
        if (!allAppsLoaded) {
            loadAllApps();
        }
        if (!workspaceLoaded) {
            loadWorkspace(cb);
        }
        bindWorkspace(cb);
        cb.bindAllApplications(new ArrayList<AppInfo>(allAppsList.data));
    }

    @Override
    public void onPackageAdded(String packageName, UserHandleCompat user) {
        reloadApps(packageName, user);
    }

    @Override
    public void onPackageChanged(String packageName, UserHandleCompat user) {
        reloadApps(null, user);
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandleCompat user) {
        reloadApps(null, user);
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandleCompat user, boolean replacing) {
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandleCompat user, boolean replacing) {
    }

    /**
     * Reads the apps again and binds the drawer and the home screen anew (reading the home screen
     * drops the rows of apps that are gone); an added package's apps get home-screen cells first.
     */
    private void reloadApps(String addedPackage, UserHandleCompat user) {
        loadAllApps();
        Callbacks cb = getCallbacks();
        if (addedPackage != null && cb != null && workspaceLoaded) {
            addNewApps(app.getContext(), addedPackage, user, cb.getDefaultLayoutGrid());
        }
        workspaceLoaded = false;
        startLoader();
    }

    /**
     * The package's apps go on the screens as the first layout places apps, row by row: on the first
     * free cell of the screens in order, or on a new screen after the last.
     */
    private void addNewApps(Context context, String packageName, UserHandleCompat user, int[] grid) {
        for (AppInfo info : allAppsList.data) {
            if (!packageName.equals(info.componentName.getPackageName()) || !user.equals(info.user)
                    || isHidden(info.componentName)) {
                continue;
            }
            long[] cell = findFreeCell(grid[0], grid[1]);
            if (cell == null) {
                long screenId = LauncherAppState.getLauncherProvider().getMaxScreenId() + 1;
                addScreenToDatabase(context, screenId, workspaceScreens.size());
                cell = new long[]{screenId, 0, 0};
            }
            addItemToDatabase(context, new ShortcutInfo2(info), FavoritesContract.CONTAINER_DESKTOP,
                    cell[0], (int) cell[1], (int) cell[2]);
        }
    }

    /** {screen id, cellX, cellY} of the first free cell of the screens, row by row; null when full. */
    private long[] findFreeCell(int columns, int rows) {
        for (long screenId : workspaceScreens) {
            boolean[][] taken = new boolean[columns][rows];
            for (ItemInfo item : workspaceItems) {
                if (item.container == FavoritesContract.CONTAINER_DESKTOP && item.screenId == screenId) {
                    for (int x = item.cellX; x < Math.min(columns, item.cellX + item.spanX); x++) {
                        for (int y = item.cellY; y < Math.min(rows, item.cellY + item.spanY); y++) {
                            taken[x][y] = true;
                        }
                    }
                }
            }
            for (int i = 0; i < columns * rows; i++) {
                if (!taken[i % columns][i / columns]) {
                    return new long[]{screenId, i % columns, i / columns};
                }
            }
        }
        return null;
    }

    /** Reads every launchable activity of every user profile the launcher service lists. */
    void loadAllApps() {
        Context context = app.getContext();
        allAppsList.clear();
        List<UserHandleCompat> profiles = UserManagerCompat.getInstance(context).getUserProfiles();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        for (UserHandleCompat user : profiles) {
            List<LauncherActivityInfoCompat> apps = launcherApps.getActivityList(null, user);
            if (apps == null) {
                continue;
            }
            for (LauncherActivityInfoCompat info : apps) {
                allAppsList.add(app.createAppInfo(info, user));
            }
        }
        // The launcher lists apps A to Z, whatever order the service gives.
        Collections.sort(allAppsList.data, getAppNameComparator());
        allAppsLoaded = true;
    }

    /** Reads the screens and the items from the database, laying the apps out first when it is empty. */
    void loadWorkspace(Callbacks cb) {
        Context context = app.getContext();
        ContentResolver cr = context.getContentResolver();
        // Reading the screens opens the database, which marks itself new when it is made.
        ArrayList<Long> screens = loadWorkspaceScreens(context);
        if (LauncherProvider.isEmptyDbCreated(context)) {
            addDefaultFavorites(context, cb.getDefaultLayoutGrid());
            LauncherProvider.setFlagEmptyDbCreated(context, false);
            screens = loadWorkspaceScreens(context);
        }
        workspaceItems.clear();
        itemsIdMap.clear();
        folders.clear();
        workspaceScreens.clear();
        workspaceScreens.addAll(screens);

        HashMap<String, AppInfo> appsByComponent = new HashMap<String, AppInfo>();
        for (AppInfo info : allAppsList.data) {
            appsByComponent.put(info.componentName.flattenToString(), info);
        }
        ArrayList<Long> itemsToRemove = new ArrayList<Long>();
        Cursor c = cr.query(FavoritesContract.CONTENT_URI, null, null, null, null);
        if (c != null) {
            try {
                final int idIndex = c.getColumnIndexOrThrow("_id");
                final int intentIndex = c.getColumnIndexOrThrow("intent");
                final int titleIndex = c.getColumnIndexOrThrow("title");
                final int containerIndex = c.getColumnIndexOrThrow("container");
                final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                final int screenIndex = c.getColumnIndexOrThrow("screen");
                final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                final int spanXIndex = c.getColumnIndexOrThrow("spanX");
                final int spanYIndex = c.getColumnIndexOrThrow("spanY");
                final int rankIndex = c.getColumnIndexOrThrow("rank");
                final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                final ShortcutIconLoader iconLoader = new ShortcutIconLoader(c);
                while (c.moveToNext()) {
                    long id = c.getLong(idIndex);
                    int itemType = c.getInt(itemTypeIndex);
                    ItemInfo item;
                    if (itemType == FavoritesContract.ITEM_TYPE_APPLICATION
                            || itemType == FavoritesContract.ITEM_TYPE_SHORTCUT) {
                        Intent intent = parseIntent(c.getString(intentIndex));
                        if (intent == null) {
                            itemsToRemove.add(id);
                            continue;
                        }
                        ShortcutInfo2 info;
                        if (itemType == FavoritesContract.ITEM_TYPE_APPLICATION) {
                            ComponentName cn = intent.getComponent();
                            AppInfo appInfo = cn == null ? null : appsByComponent.get(cn.flattenToString());
                            if (appInfo == null) {
                                // The app is gone: its icon goes too.
                                itemsToRemove.add(id);
                                continue;
                            }
                            info = new ShortcutInfo2(appInfo);
                        } else {
                            info = new ShortcutInfo2();
                            info.intent = intent;
                            info.title = c.getString(titleIndex);
                            String iconPackage = c.getString(iconPackageIndex);
                            String iconResource = c.getString(iconResourceIndex);
                            if (!TextUtils.isEmpty(iconPackage) && !TextUtils.isEmpty(iconResource)) {
                                info.iconResource = new Intent.ShortcutIconResource();
                                info.iconResource.packageName = iconPackage;
                                info.iconResource.resourceName = iconResource;
                            }
                            // Themed by the icon cache's theme, so a theme change draws it anew.
                            info.icon = iconLoader.loadBitmap(c, info, context, app.getIconCache());
                            info.originalIcon = info.icon;
                            info.iconLoaded = info.icon != null;
                        }
                        item = info;
                    } else if (itemType == FavoritesContract.ITEM_TYPE_FOLDER) {
                        FolderInfo folderInfo = findOrMakeFolder(id);
                        folderInfo.title = c.getString(titleIndex);
                        item = folderInfo;
                    } else if (itemType == FavoritesContract.ITEM_TYPE_APPWIDGET
                            || itemType == FavoritesContract.ITEM_TYPE_CUSTOM_APPWIDGET) {
                        // An app's widget by its id in the widget host; a built-in one by its
                        // widget code (WidgetViewFactory).
                        int appWidgetId = c.getInt(c.getColumnIndexOrThrow(FavoritesContract.APPWIDGET_ID));
                        ComponentName provider = null;
                        if (itemType == FavoritesContract.ITEM_TYPE_APPWIDGET) {
                            android.appwidget.AppWidgetProviderInfo providerInfo =
                                    android.appwidget.AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
                            if (providerInfo == null) {
                                // The app or its widget is gone.
                                itemsToRemove.add(id);
                                continue;
                            }
                            provider = providerInfo.provider;
                        }
                        item = new LauncherAppWidgetInfo(appWidgetId, provider);
                    } else {
                        continue;
                    }
                    item.id = id;
                    item.itemType = itemType;
                    item.container = c.getLong(containerIndex);
                    item.screenId = c.getLong(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    item.spanX = c.getInt(spanXIndex);
                    item.spanY = c.getInt(spanYIndex);
                    item.rank = c.getInt(rankIndex);
                    itemsIdMap.put(id, item);
                    if (item.container == FavoritesContract.CONTAINER_DESKTOP
                            || item.container == FavoritesContract.CONTAINER_HOTSEAT) {
                        workspaceItems.add(item);
                    } else if (item instanceof ShortcutInfo2) {
                        findOrMakeFolder(item.container).add((ShortcutInfo2) item, false);
                    }
                }
            } finally {
                c.close();
            }
        }
        for (Long id : itemsToRemove) {
            cr.delete(FavoritesContract.getContentUri(id), null, null);
        }
        workspaceLoaded = true;
    }

    private FolderInfo findOrMakeFolder(long id) {
        FolderInfo folderInfo = folders.get(id);
        if (folderInfo == null) {
            folderInfo = new FolderInfo();
            folderInfo.id = id;
            folders.put(id, folderInfo);
        }
        return folderInfo;
    }

    private static Intent parseIntent(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** The screen ids in screen order. */
    static ArrayList<Long> loadWorkspaceScreens(Context context) {
        ArrayList<Long> screenIds = new ArrayList<Long>();
        Cursor sc = context.getContentResolver().query(FavoritesContract.SCREENS_CONTENT_URI,
                new String[]{"_id"}, null, null, FavoritesContract.SCREEN_RANK);
        if (sc != null) {
            try {
                while (sc.moveToNext()) {
                    screenIds.add(sc.getLong(0));
                }
            } finally {
                sc.close();
            }
        }
        return screenIds;
    }

    /**
     * The first layout: the dock takes the first apps (around the all-apps cell), the screens the
     * rest, row by row, as many screens as they need.
     */
    void addDefaultFavorites(Context context, int[] grid) {
        int columns = grid[0];
        int rows = grid[1];
        int dockCells = grid[2];
        int allAppsCell = grid[3];
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(allAppsList.data);
        filterHiddenApps(apps);
        int next = 0;
        for (int cell = 0; cell < dockCells && next < apps.size(); cell++) {
            if (cell == allAppsCell) {
                continue;
            }
            ShortcutInfo2 info = new ShortcutInfo2(apps.get(next++));
            addItemToDatabase(context, info, FavoritesContract.CONTAINER_HOTSEAT, cell, cell, 0);
        }
        long screenId = -1;
        int perScreen = Math.max(1, columns * rows);
        for (int i = 0; next < apps.size(); i++, next++) {
            if (i % perScreen == 0) {
                screenId = i / perScreen;
                addScreenToDatabase(context, screenId, (int) screenId);
            }
            int pos = i % perScreen;
            ShortcutInfo2 info = new ShortcutInfo2(apps.get(next));
            addItemToDatabase(context, info, FavoritesContract.CONTAINER_DESKTOP, screenId,
                    pos % columns, pos / columns);
        }
        // The launcher's own shortcuts follow on the pages after the apps.
        for (int i = 0; i < OWN_SHORTCUTS.length; i++) {
            if (i % perScreen == 0) {
                screenId++;
                addScreenToDatabase(context, screenId, (int) screenId);
            }
            ShortcutInfo2 info = new ShortcutInfo2();
            info.title = OWN_SHORTCUTS[i][2];
            info.intent = AppLaunchUtil.buildIntent(context.getPackageName(), OWN_SHORTCUTS[i][0]);
            info.iconResource = new Intent.ShortcutIconResource();
            info.iconResource.packageName = context.getPackageName();
            info.iconResource.resourceName = context.getPackageName() + ":drawable/" + OWN_SHORTCUTS[i][1];
            int pos = i % perScreen;
            addItemToDatabase(context, info, FavoritesContract.CONTAINER_DESKTOP, screenId,
                    pos % columns, pos / columns);
        }
    }

    /**
     * The launcher's own shortcuts of the first layout: the name of the link
     * (AppLaunchUtil.buildIntent, dispatched by Launcher.onClickAppShortcut), the icon's drawable
     * (ShortcutIconLoader's names) and the title; first the four of the wizard's preview.
     */
    static final String[][] OWN_SHORTCUTS = {
            {"launcher_setting", "launcher_setting", "Setting"},
            {"desktop_theme", "ic_theme", "Theme"},
            {"ic_tool_box", "ic_tool_box", "Toolbox"},
            {"ic_themed_icon", "ic_themed_icon", "ThemeIcons"},
            {"ic_live_effect", "ic_live_effect", "Live effects"},
            {"ic_wallpaper_parallax", "ic_wallpaper_parallax", "Parallax"},
            {"ic_geom_wallpaper", "ic_geom_wallpaper", "Geometric"},
            {"ic_battery_icon", "ic_battery_icon", "Battery"},
            {"ic_cleaner", "ic_cleaner", "Cleaner"},
            {"hideapp", "hideapp", "Hidden apps"},
            {"ic_quick_setting", "ic_quick_setting", "Quick settings"},
            {"ic_color_theme", "ic_color_theme", "Color themes"},
            {"launcher_prime", "launcher_prime", "Prime"},
    };

    private void bindWorkspace(Callbacks cb) {
        cb.startBinding();
        cb.bindScreens(new ArrayList<Long>(workspaceScreens));
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(workspaceItems);
        // Screen items first in screen order, then the dock.
        Collections.sort(items, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo lhs, ItemInfo rhs) {
                int lc = lhs.container == FavoritesContract.CONTAINER_HOTSEAT ? 1 : 0;
                int rc = rhs.container == FavoritesContract.CONTAINER_HOTSEAT ? 1 : 0;
                if (lc != rc) {
                    return lc - rc;
                }
                int ls = workspaceScreens.indexOf(lhs.screenId);
                int rs = workspaceScreens.indexOf(rhs.screenId);
                if (ls != rs) {
                    return ls - rs;
                }
                return lhs.cellY != rhs.cellY ? lhs.cellY - rhs.cellY : lhs.cellX - rhs.cellX;
            }
        });
        cb.bindItems(items);
        cb.bindFolders(new HashMap<Long, FolderInfo>(folders));
        cb.finishBindingItems();
    }

    private static ContentResolver resolver(Context context) {
        return context.getContentResolver();
    }

    /** Gives the item a new row at the place named. */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (provider != null) {
            item.id = provider.generateNewItemId();
            values.put("_id", item.id);
        }
        android.net.Uri uri = resolver(context).insert(FavoritesContract.CONTENT_URI, values);
        if (uri != null && item.id == ItemInfo.NO_ID) {
            item.id = Long.parseLong(uri.getLastPathSegment());
        }
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null) {
            model.itemsIdMap.put(item.id, item);
            if (container == FavoritesContract.CONTAINER_DESKTOP || container == FavoritesContract.CONTAINER_HOTSEAT) {
                if (!model.workspaceItems.contains(item)) {
                    model.workspaceItems.add(item);
                }
            }
        }
    }

    /** Moves the item's row to the place named. */
    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("rank", item.rank);
        values.put("screen", item.screenId);
        resolver(context).update(FavoritesContract.getContentUri(item.id), values, null, null);
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null && (container == FavoritesContract.CONTAINER_DESKTOP
                || container == FavoritesContract.CONTAINER_HOTSEAT)
                && !model.workspaceItems.contains(item)) {
            model.workspaceItems.add(item);
        }
    }

    /** Writes everything about the item into its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        resolver(context).update(FavoritesContract.getContentUri(item.id), values, null, null);
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        resolver(context).delete(FavoritesContract.getContentUri(item.id), null, null);
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null) {
            model.itemsIdMap.remove(item.id);
            model.workspaceItems.remove(item);
        }
    }

    /** The items moved into a folder: they are no longer on the screens or the dock. */
    public static void removeFromWorkspaceItems(ArrayList<? extends ItemInfo> items) {
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null) {
            model.workspaceItems.removeAll(items);
        }
    }

    /** Deletes the folder's row and the rows of the items in it. */
    public static void deleteFolderContentsFromDatabase(Context context, FolderInfo info) {
        resolver(context).delete(FavoritesContract.CONTENT_URI, "container=?",
                new String[]{String.valueOf(info.id)});
        deleteItemFromDatabase(context, info);
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null) {
            for (ShortcutInfo2 child : info.contents) {
                model.itemsIdMap.remove(child.id);
            }
            model.folders.remove(info.id);
        }
    }

    public static void deleteFolderAndContentsFromDatabase(Context context, FolderInfo info) {
        deleteFolderContentsFromDatabase(context, info);
    }

    /** Adds the screen after the last one. */
    public static void addScreenToDatabase(long screenId) {
        Context context = LauncherApplication.requireInstance();
        addScreenToDatabase(context, screenId, loadWorkspaceScreens(context).size());
    }

    static void addScreenToDatabase(Context context, long screenId, int rank) {
        ContentValues values = new ContentValues();
        values.put("_id", screenId);
        values.put(FavoritesContract.SCREEN_RANK, rank);
        resolver(context).insert(FavoritesContract.SCREENS_CONTENT_URI, values);
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (provider != null) {
            provider.updateMaxScreenId(screenId);
        }
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null && !model.workspaceScreens.contains(screenId)) {
            model.workspaceScreens.add(screenId);
        }
    }

    /** Saves the screens in this order, dropping the rows of screens no longer listed. */
    public static void updateWorkspaceScreenOrder(Context context, ArrayList<Long> screens) {
        ContentResolver cr = resolver(context);
        cr.delete(FavoritesContract.SCREENS_CONTENT_URI, null, null);
        for (int i = 0; i < screens.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("_id", screens.get(i));
            values.put(FavoritesContract.SCREEN_RANK, i);
            cr.insert(FavoritesContract.SCREENS_CONTENT_URI, values);
        }
        LauncherModel model = LauncherAppState.getModelNoCreate();
        if (model != null) {
            model.workspaceScreens.clear();
            model.workspaceScreens.addAll(screens);
        }
    }

    /** Runs the task on the model's background thread. */
    public static void runOnWorkerThread(Runnable r) {
        if (Looper.myLooper() == workerThread.getLooper()) {
            r.run();
        } else {
            worker.post(r);
        }
    }

    /** Orders apps by title, as the collator of the locale sorts them. */
    public static Comparator<AppInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                String ta = a.title == null ? "" : a.title.toString().trim();
                String tb = b.title == null ? "" : b.title.toString().trim();
                int result = collator.compare(ta, tb);
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }

    public static Comparator<AppInfo> getAppComparator() {
        return getAppNameComparator();
    }

    /**
     * The hidden (or private-folder) apps changed: apps listed in entries ("package;" or
     * "package/class;") leave the home screen and the drawer; the rest come back.
     */
    public static void refreshHiddenApps(Context context, String entries) {
        synchronized (hiddenApps) {
            hiddenApps.clear();
            if (entries != null) {
                for (String entry : entries.split(";")) {
                    if (!entry.isEmpty()) {
                        hiddenApps.add(entry);
                    }
                }
            }
        }
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        if (app != null) {
            final LauncherModel model = app.getModel();
            model.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Callbacks cb = model.getCallbacks();
                    if (cb != null) {
                        // The whole list, as at the first bind: the drawer leaves the hidden apps
                        // out itself, and the app chooser lists them to be unhidden.
                        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(model.allAppsList.data);
                        cb.bindAllApplications(apps);
                    }
                }
            });
        }
    }

    static boolean isHidden(ComponentName cn) {
        synchronized (hiddenApps) {
            return cn != null && (hiddenApps.contains(cn.getPackageName())
                    || hiddenApps.contains(cn.flattenToString()));
        }
    }

    /** Takes the hidden apps out of the list. */
    static void filterHiddenApps(List<? extends AppInfo> apps) {
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (isHidden(apps.get(i).componentName)) {
                apps.remove(i);
            }
        }
    }
}
