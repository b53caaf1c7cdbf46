package com.velmero.launcher;

import com.velmero.launcher.setting.pref.SettingsActivity;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.BroadcastReceiver;
import android.text.TextUtils;
import com.midelor.theme.ThemeUtil;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.velmero.launcher.widget.ShortcutTag;
import com.velmero.launcher.widget.WidgetBindHelper;
import com.velmero.launcher.widget.WidgetCell;
import com.velmero.launcher.widget.WidgetListAdapter;
import com.velmero.launcher.widget.custom.CalendarLibWrapView;
import com.velmero.launcher.widget.custom.CalendarTimeWeatherWrapView;
import com.velmero.launcher.widget.custom.ColorClockWidgetView;
import com.velmero.launcher.widget.custom.ColorSimpleCalendarWidgetView;
import com.velmero.launcher.widget.custom.FlowerClockView;
import com.velmero.launcher.widget.custom.FreeStyleWrapView;
import com.velmero.launcher.widget.custom.ClockFreeStyleManager;
import com.velmero.launcher.widget.custom.ComposeWidget;
import com.velmero.launcher.widget.custom.ComposeWidgetView;
import com.velmero.launcher.widget.custom.OSBasicWidget;
import com.velmero.launcher.widget.custom.WidgetStyleHelper;
import com.lib.dalnorio.clockcalenderwidget.ClockCalenderThemeActivity;
import v4.ThemeProgressDialog;

import ads2.AdManager;
import app.flush.AppLaunchUtil;
import app.flush.AppUtils;
import ads2.MultiAdManager;

import com.midelor.AppInfo;
import com.midelor.AppsCustomizePagedView;
import com.midelor.BubbleTextView;
import com.midelor.eventbus.LiveDataBus;
import com.midelor.FastBitmapDrawable;
import com.midelor.freestyle.FreeStyleSelectStyleActivity;
import com.midelor.IconCache;
import com.midelor.ItemInfo;
import com.midelor.ShortcutInfo;
import com.midelor.LauncherCallbacks;
import com.midelor.imageselect.ActivityImagePickObservable;
import com.midelor.imageselect.ActivityImagePickObserver;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.welrovan.searchstyle.SearchWidgetView;
import com.velmero.launcher.alive.AliveJobService;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import com.velmero.launcher.slidingmenu.BaseActivity;
import com.midelor.allapps.AllAppsContainerView;
import com.midelor.settings.SettingsProvider;
import com.midelor.prefs.PrefHelper;

import font.FontLoader;

import com.evmeria.store.wallpaper3dStoreMain;
import com.velmero.launcher.folder.FolderTabHost;
import com.velmero.launcher.locker.UnlockPatternActivity;
import com.velmero.launcher.theme.MyStoreTabHostActivity;
import com.velmero.launcher.quicksetting.QuickSettingActivity;
import com.velmero.launcher.widget.ActionPopup;
import com.welrovan.lib.theme.KKStoreTabHostActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import widget.WidgetConfigStore;

/**
 * The home screen: the MAIN/HOME activity. It shows the workspace pages and the dock inside the
 * DragLayer, binds the model's items to them, starts the app of a tapped icon and lets a
 * long-pressed icon be dragged to another cell or onto the delete target.
 */
public class Launcher extends BaseActivity implements LauncherHost, View.OnClickListener,
        View.OnLongClickListener, LauncherModel.Callbacks, LauncherCallbacks, ActivityImagePickObservable {

    private static final String TAG = "Launcher";
    static final int APPWIDGET_HOST_ID = 1024;

    /** When the home screen was last opened (the keep-alive job reads it). */
    public static final String PREF_LAST_OPEN_TIME = "pref_last_open_time";

    /** Moves focus within the home screen's icons with the keyboard. */
    public View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
        }
    };

    private LauncherAppState app;
    private LauncherModel model;
    private DragController dragController;
    private DragLayer dragLayer;
    private Workspace workspace;
    private SearchDropTargetBar searchDropTargetBar;
    private Hotseat hotseat;
    private View editModePanel;
    private DeviceProfile2 deviceProfile;
    /** The device profile of the running home screen, and the one labels take their font from. */
    public static DeviceProfile2 sDeviceProfile;
    public static DeviceProfile2 sFontProfile;
    private LauncherAppWidgetHost appWidgetHost;
    private WidgetViewFactory widgetViewFactory;
    private View allAppsButton;
    private Drawable allAppsIcon;
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private boolean paused;

    public Launcher() {
        // The sidebar host (BaseActivity) puts the home screen above its swipe-in sidebar.
        super(R.string.app_name);
    }

    /** The Launcher a view's context belongs to. */
    public static Launcher getLauncher(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Launcher) {
                return (Launcher) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LauncherAppState.getInstance(this);
        model = app.getModel();
        model.initialize(this);
        deviceProfile = app.getInvariantDeviceProfile().getDeviceProfile();
        sDeviceProfile = deviceProfile;
        sFontProfile = deviceProfile;
        readLabelFont();
        dragController = new DragController(this);
        appWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
        widgetViewFactory = new WidgetViewFactory(this);

        setContentView(R.layout.launcher);
        setupViews();
        Workspace.updateGestureFlags(this);
        LauncherModel.refreshHiddenApps(this, LauncherSettings.getHiddenApps(this)
                + LauncherSettings.getPrivateFolderApps(this));
        model.startLoader();
        IntentFilter themeActions = new IntentFilter(ACTION_APPLY_THEME);
        // The icon shape screens and the wizard ask for a restart after a new shape; the icons
        // are drawn again in it.
        themeActions.addAction(ACTION_RESTART_PROCESS);
        // The icon shape page's apply (AppUtils.notifyThemeChanged).
        themeActions.addAction(AppUtils.ACTION_THEME_CHANGE);
        // The icon editor's packs (HomeActivity, MainActivity) are applied as file themes.
        themeActions.addAction(ACTION_APPLY_ICON_PACK);
        ContextCompat.registerReceiver(this, themeReceiver, themeActions,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Brings the home screen back after it was left unused for hours.
        AliveJobService.scheduleJob(this);
        // The ad layer reads its cached config and asks for its ads (AdPrefs.isRequestAdAtStartup).
        AdManager.getInstance(this).refreshAds(this);
        // First run: the wizard with the policy, until its agree dismisses the workspace cling.
        if (WorkspaceClingHelper.shouldShowWorkspaceCling(this))
            QuickSettingActivity.start(this, true, 0);
    }

    /** The theme store's broadcast when a theme is applied (EXTRA_THEME_PKG, EXTRA_THEME_FILE_NAME). */
    public static final String ACTION_APPLY_THEME = "ACTION_APPLY_THEME";

    /** Sent after a new icon shape (IconShapeSettingActivity, the wizard's shape page). */
    public static final String ACTION_RESTART_PROCESS = "action_restart_process";

    /** The icon editor's apply broadcast (extra EXTRA_ICON_PACK: the pack's title). */
    public static final String ACTION_APPLY_ICON_PACK = "apply_icon_pack";
    public static final String EXTRA_ICON_PACK = "extra_icon_pack";

    /** Draws the icons again from the theme just applied, then tells the theme screens it is done. */
    private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_RESTART_PROCESS.equals(intent.getAction())
                    || AppUtils.ACTION_THEME_CHANGE.equals(intent.getAction())) {
                // The icons are drawn anew from the theme applied now, in the new shape.
                redrawIcons(null, null);
                return;
            }
            if (ACTION_APPLY_ICON_PACK.equals(intent.getAction())) {
                // The editor exported the pack's icons into the theme folder of its title; with no
                // title the theme applied now is drawn again.
                String pack = intent.getStringExtra(EXTRA_ICON_PACK);
                String themePackage = null;
                if (!TextUtils.isEmpty(pack)) {
                    themePackage = "com.welrovan.theme." + pack;
                    ThemeUtil.setThemeFileName(context, pack);
                    ThemeUtil.setThemePackageName(context, themePackage);
                }
                // The icons are read back with the theme's names: after the preferences thread
                // has committed them.
                final String applied = themePackage;
                PrefHelper.getInstance(context).post(() -> runOnUiThread(() -> redrawIcons(applied, pack)));
                return;
            }
            redrawIcons(intent.getStringExtra("EXTRA_THEME_PKG"), intent.getStringExtra("EXTRA_THEME_FILE_NAME"));
            LiveDataBus.INSTANCE.postEvent("THEME_APPLY_SUC", "SUC");
        }
    };

    /** Sets the theme the icon cache draws from and loads the items again with their new icons. */
    private void redrawIcons(String themePackage, String themeFolder) {
        app.applyIconTheme(themePackage, themeFolder);
        model.resetLoadedState();
        model.startLoader();
    }

    private void setupViews() {
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) dragLayer.findViewById(R.id.m6);
        searchDropTargetBar = (SearchDropTargetBar) dragLayer.findViewById(R.id.search_drop_target_bar);
        hotseat = (Hotseat) dragLayer.findViewById(R.id.R1);
        editModePanel = dragLayer.findViewById(R.id.edit_mode_panel);
        dragLayer.setup(this, dragController);
        workspace.setup(this, dragController);
        // The workspace takes what no other target under the finger takes, so it is added first.
        dragController.addDropTarget(workspace);
        searchDropTargetBar.setup(this, dragController);
        ((SearchWidgetView) searchDropTargetBar.searchBarView).setupView();
        deviceProfile.updateLauncherLayout(this);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public LauncherModel getModel() {
        return model;
    }

    @Override
    public DeviceProfile2 getDeviceProfile() {
        return deviceProfile;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    /** The dock's grid: one row of cells. */
    public CellLayout getHotseatLayout() {
        return hotseat == null ? null : hotseat.getLayout();
    }

    /** The panel of buttons the home screen's edit mode shows. */
    public View getEditModePanel() {
        return editModePanel;
    }

    public SearchDropTargetBar getSearchBar() {
        return searchDropTargetBar;
    }

    /** The search box inside the bar. */
    public ViewGroup getSearchContainer() {
        return searchDropTargetBar == null ? null : (ViewGroup) searchDropTargetBar.searchBarView;
    }


    public LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** Forgets the folder (it is being deleted). */
    public void removeFolder(FolderInfo folder) {
        model.folders.remove(folder.id);
    }

    public Drawable createDrawable(Bitmap bitmap) {
        return new FastBitmapDrawable(bitmap);
    }

    public View.OnTouchListener getHapticFeedbackTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                return false;
            }
        };
    }

    /** The dock's all-apps button (null once it was deleted). */
    public void setAllAppsButton(View allAppsButton) {
        this.allAppsButton = allAppsButton;
    }

    public View getAllAppsButton() {
        return allAppsButton;
    }

    public void setAllAppsIcon(Drawable icon) {
        this.allAppsIcon = icon;
    }

    /** The drag of an item ended on the delete target (or a fling into it). */
    public void exitDragMode() {
    }

    // Binding the model's data.

    @Override
    public int[] getDefaultLayoutGrid() {
        GridSizeInfo grid = new GridSizeInfo(this);
        return new int[]{grid.numColumns, grid.numRows, LauncherSettings.getDockIconCount(this),
                LauncherSettings.getDrawerIconPosition(this)};
    }

    @Override
    public void startBinding() {
        workspace.removeAllWorkspaceScreens();
        // The dock's icons are bound again too (a theme change draws them anew).
        getHotseatLayout().removeAllViews();
        // The items are bound anew, so the icons kept back for hidden apps are gathered again.
        iconsOfHiddenApps.clear();
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        for (Long id : orderedScreenIds) {
            workspace.insertNewWorkspaceScreen(id);
        }
        if (workspace.getPageCount() == 0) {
            workspace.insertNewWorkspaceScreen(0);
        }
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items) {
        for (ItemInfo item : items) {
            if (item.container == FavoritesContract.CONTAINER_DESKTOP
                    && workspace.getScreenWithId(item.screenId) == null) {
                // A screen the screens table lost: the item still shows.
                workspace.insertNewWorkspaceScreen(item.screenId);
                LauncherModel.updateWorkspaceScreenOrder(this, workspace.getScreenOrder());
            }
            if (isBound(item)) {
                // The dock made its all-apps button (and its row) itself before the items came.
                continue;
            }
            View view;
            if (item instanceof ShortcutInfo2) {
                view = createShortcut((ShortcutInfo2) item);
                if (item.container == FavoritesContract.CONTAINER_HOTSEAT
                        && !LauncherSettings.isDockLabelEnabled(this)) {
                    ((BubbleTextView) view).setTextVisibility(false);
                }
            } else if (item instanceof FolderInfo) {
                view = createFolderIcon((FolderInfo) item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                view = createAppWidgetView((LauncherAppWidgetInfo) item);
                if (view == null) {
                    continue;
                }
            } else {
                continue;
            }
            workspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
    }

    /** Whether a view on the home screen or the dock already shows the item's row. */
    private boolean isBound(ItemInfo item) {
        for (CellLayout layout : workspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                Object tag = container.getChildAt(i).getTag();
                if (tag instanceof ItemInfo && ((ItemInfo) tag).id == item.id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void bindFolders(HashMap<Long, FolderInfo> folders) {
    }

    @Override
    public void finishBindingItems() {
        workspace.setCurrentPage(workspace.getCurrentPage());
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        this.apps = apps;
        publishShortcuts(apps);
        bindDrawerApps();
        applyHiddenApps();
    }

    /** The apps as shortcuts, for the screens that list every app (badges, icon previews). */
    private static void publishShortcuts(ArrayList<AppInfo> apps) {
        synchronized (ShortcutInfo.allShortcuts) {
            ShortcutInfo.allShortcuts.clear();
            for (AppInfo app : apps) {
                ShortcutInfo.allShortcuts.add(new ShortcutInfo(String.valueOf(app.title), app.iconBitmap,
                        app.componentName.getPackageName(), app.user.getHandle(), app.getIntent(), app.componentName));
            }
        }
        // Views that follow the app list (the free-style widget) observe it here.
        if (ShortcutInfo.allAppsModel == null) {
            ShortcutInfo.allAppsModel = new com.midelor.model.AllAppsInfoListModel();
        }
        ShortcutInfo.allAppsModel.appsLiveData.postValue(ShortcutInfo.getAllShortcuts());
    }

    /** The icon view of an app or shortcut on the home screen. */
    View createShortcut(ShortcutInfo2 info) {
        BubbleTextView favorite = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.app_icon,
                (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()), false);
        favorite.setIcon(createDrawable(info.icon));
        favorite.setText(info.title);
        favorite.setTypeface(deviceProfile.labelTypeface, deviceProfile.fontStyle);
        if (info.container == FavoritesContract.CONTAINER_DESKTOP) {
            // The desktop's icon size and its "show app names" setting.
            favorite.setIconScale(deviceProfile.getIconScale(this));
            if (!LauncherPrefs.getBooleanRes(this, "ui_homescreen_general_show_icon_labels", R.bool.m)) {
                favorite.setTextVisibility(false);
            }
        }
        favorite.setContentDescription(info.title);
        favorite.setTag(info);
        favorite.setOnClickListener(this);
        favorite.setOnLongClickListener(this);
        favorite.setOnFocusChangeListener(focusHandler);
        favorite.setOnKeyListener(new WorkspaceKeyListener());
        return favorite;
    }

    /**
     * The view of a widget on the home screen: an app's widget through the widget host, a
     * built-in one by its code through WidgetViewFactory. Null when the widget can't be shown.
     */
    View createAppWidgetView(LauncherAppWidgetInfo info) {
        View view = null;
        if (!info.isCustomWidget()) {
            AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
            if (provider != null) {
                view = appWidgetHost.createView(this, info.appWidgetId, provider);
            }
        } else {
            view = widgetViewFactory.createWidgetView(this, info.appWidgetId, info, info.id);
        }
        if (view != null) {
            view.setTag(info);
        }
        return view;
    }

    /**
     * Places a widget picked in the widget list on the current page at the first place it fits:
     * an app's widget is bound to a new id of the widget host first; a built-in one is kept by its
     * code, at the size WidgetViewFactory gives it. The widget is saved with the home screen, so
     * it is there again after a restart. Returns its item, or null when it was not placed (no
     * room, or the widget host did not allow binding).
     */
    public LauncherAppWidgetInfo addAppWidget(LauncherAppWidgetProviderInfo provider) {
        CellLayout layout = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        if (layout == null) {
            return null;
        }
        int[] span = widgetSpan(provider, layout);
        int[] cell = new int[2];
        if (!layout.findCellForSpan(cell, span[0], span[1])) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return null;
        }
        return placeWidget(provider, null, layout, cell[0], cell[1], span[0], span[1]);
    }

    /** The cells a widget takes on the page: a built-in one's by its code, within the grid. */
    private static int[] widgetSpan(LauncherAppWidgetProviderInfo provider, CellLayout layout) {
        int spanX = provider.spanX;
        int spanY = provider.spanY;
        if (provider.internalProvider) {
            Point span = WidgetViewFactory.spanForWidgetId(provider.widgetCode, new Point(spanX, spanY));
            spanX = span.x;
            spanY = span.y;
        }
        return new int[]{Math.min(spanX, layout.getCountX()), Math.min(spanY, layout.getCountY())};
    }

    /**
     * Saves the widget on the page's cells and shows it. An app's widget takes the host view it
     * was bound to ahead of the drop, else it is bound to a new id now. Null when the widget host
     * did not allow binding.
     */
    private LauncherAppWidgetInfo placeWidget(LauncherAppWidgetProviderInfo provider, AppWidgetHostView boundView,
            CellLayout layout, int cellX, int cellY, int spanX, int spanY) {
        LauncherAppWidgetInfo info;
        if (provider.internalProvider) {
            info = new LauncherAppWidgetInfo(provider.widgetCode, provider.provider);
            info.itemType = FavoritesContract.ITEM_TYPE_CUSTOM_APPWIDGET;
        } else if (boundView != null) {
            info = new LauncherAppWidgetInfo(boundView.getAppWidgetId(), provider.provider);
        } else {
            int appWidgetId = appWidgetHost.allocateAppWidgetId();
            if (!AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, provider.provider)) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
                return null;
            }
            info = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
        }
        info.spanX = spanX;
        info.spanY = spanY;
        long screenId = workspace.getIdForScreen(layout);
        LauncherModel.addItemToDatabase(this, info, FavoritesContract.CONTAINER_DESKTOP, screenId, cellX, cellY);
        if (provider.widgetInfo instanceof ComposeWidget) {
            // The compose widget shows the layer set of the type it was offered as.
            WidgetConfigStore.saveWidgetType(this, (int) info.id, ((ComposeWidget) provider.widgetInfo).internalWidgetType);
        }
        View view;
        if (boundView != null && !provider.internalProvider) {
            // The bound host view waited, hidden, in the drag layer.
            ((ViewGroup) boundView.getParent()).removeView(boundView);
            boundView.setVisibility(View.VISIBLE);
            boundView.setTag(info);
            view = boundView;
        } else {
            view = createAppWidgetView(info);
        }
        if (view != null) {
            workspace.addInScreen(view, info.container, screenId, cellX, cellY, spanX, spanY);
        }
        return info;
    }

    /**
     * Starts dragging a widget of the widget list over the home screen (a long press on it); an
     * app's widget is bound meanwhile (WidgetBindHelper), so it shows at once where it is dropped.
     */
    void startWidgetDrag(WidgetCell cell) {
        ShortcutTag tag = (ShortcutTag) cell.getTag();
        final WidgetBindHelper binder = new WidgetBindHelper(this, cell);
        dragController.addListener(binder);
        dragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DropTargetView source, Object info) {
            }

            @Override
            public void onDragEnd() {
                dragController.removeDragListener(this);
                binder.release();
            }
        });
        binder.startBinding();
        // The cell's picture follows the finger from where the cell was.
        Bitmap preview = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()),
                Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(preview));
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(cell, loc);
        int x = loc[0] + cell.getWidth() / 2;
        int y = loc[1] + cell.getHeight() / 2;
        // The widget list is the drag's source: nothing goes back to it, and it is no item to delete.
        DropTargetView widgetList = new DropTargetView() {
            @Override
            public boolean supportsDeleteDropTarget() {
                return false;
            }

            @Override
            public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
            }
        };
        dragController.startDrag(cell, preview, widgetList, tag, x, y, 1f);
    }

    /** A widget dragged from the widget list was dropped on the page's cells. */
    void addWidgetFromDrop(ShortcutTag tag, CellLayout layout, int cellX, int cellY) {
        int[] span = widgetSpan(tag.info, layout);
        AppWidgetHostView bound = tag.hostView;
        // The drop keeps the bound view and its id; the binder's release leaves them alone.
        tag.hostView = null;
        placeWidget(tag.info, bound, layout, cellX, cellY, span[0], span[1]);
    }

    /** The widget's own view: the first child of the page container that holds it on the home screen. */
    private static View widgetBody(View widget) {
        return widget instanceof PageContainer && ((PageContainer) widget).getChildCount() > 0
                ? ((PageContainer) widget).getChildAt(0) : widget;
    }

    /**
     * Opens the theme screen of a placed clock/calendar widget (the customize action of its
     * popup) for that widget, the style sheet of a compose widget (the free-style clock's for
     * 8102, WidgetPickerSheet for 8103/8104), or the shape editor of a free-style widget (8095).
     * False when the view is not such a widget.
     */
    public boolean startWidgetThemeSettings(View widget) {
        View body = widgetBody(widget);
        if (body instanceof CalendarTimeWeatherWrapView || body instanceof CalendarLibWrapView) {
            OSBasicWidget clock = (OSBasicWidget) body;
            ClockCalenderThemeActivity.start(this, clock.widgetId, clock.themeName == null ? "" : clock.themeName);
            return true;
        }
        if (body instanceof ComposeWidgetView) {
            ComposeWidgetView compose = (ComposeWidgetView) body;
            if (widget.getTag() instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) widget.getTag()).appWidgetId == 8102) {
                ClockFreeStyleManager.INSTANCE.showDialog(compose, this, dragLayer);
            } else {
                WidgetStyleHelper.INSTANCE.showWidgetDialog(compose, this, dragLayer);
            }
            return true;
        }
        if (body instanceof FreeStyleWrapView) {
            FreeStyleSelectStyleActivity.start(this, ((FreeStyleWrapView) body).widgetId,
                    getResources().getDimensionPixelSize(R.dimen.icon_size), false, false);
            return true;
        }
        return false;
    }

    /**
     * Opens the widget list: the launcher's own widgets and the installed apps' widgets, a row
     * per app. A tap on one places it on the current page (addAppWidget) and closes the list; a
     * long press closes the list and drags the widget to where it is dropped.
     */
    public Dialog showWidgetList() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar);
        RecyclerView list = new RecyclerView(dialog.getContext());
        list.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof ShortcutTag && ((ShortcutTag) tag).info != null) {
                    dialog.dismiss();
                    addAppWidget(((ShortcutTag) tag).info);
                }
            }
        };
        View.OnLongClickListener drag = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!(v.getTag() instanceof ShortcutTag) || ((ShortcutTag) v.getTag()).info == null) {
                    return false;
                }
                dialog.dismiss();
                startWidgetDrag((WidgetCell) v);
                return true;
            }
        };
        WidgetListAdapter adapter = new WidgetListAdapter(dialog.getContext(), pick, drag, this);
        adapter.setDataSource(new ThemeProgressDialog(this));
        list.setAdapter(adapter);
        dialog.setContentView(list);
        dialog.show();
        return dialog;
    }

    // Touches on icons.

    @Override
    public void onClick(View v) {
        if (v.getWindowToken() == null || workspace.isSwitchingState()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo2) {
            onClickAppShortcut(v);
            closeFolder();
        } else if (tag instanceof FolderInfo) {
            onClickFolderIcon(v);
        } else if (tag instanceof AppInfo) {
            onClickDrawerApp(v, (AppInfo) tag);
        }
    }

    @Override
    public void onClickAppShortcut(View v) {
        ShortcutInfo2 shortcut = (ShortcutInfo2) v.getTag();
        Intent intent = shortcut.intent;
        if (intent == null) {
            return;
        }
        // The launcher's own shortcuts (the dock's all-apps button among them) open their screens.
        if (intent.getData() != null && startOwnShortcut(v, intent.getData().getHost())) {
            return;
        }
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        startActivitySafely(v, intent, shortcut);
    }

    /**
     * The launcher's own shortcut of this name ("<package>://<name>/", AppLaunchUtil.buildIntent)
     * opens its screen; false for any other name.
     */
    private boolean startOwnShortcut(View v, String name) {
        switch (String.valueOf(name)) {
            case "launcher_all_apps":
                onClickAllAppsButton(v);
                break;
            case "launcher_setting":
                onClickSettingsButton(v);
                break;
            case "desktop_theme":
                onHomeActionSelected(POPUP_THEMES);
                break;
            case "ic_tool_box":
                startActivityForResult(new Intent(this, com.welrovan.toolboxlib.ToolboxActivity.class), REQUEST_TOOLBOX);
                break;
            case "ic_themed_icon":
                startActivity(new Intent(this, com.galnerel.edit.studio.HomeActivity.class));
                break;
            case "ic_color_theme":
                com.velmero.launcher.theme.MineColorThemeActivity.Navigator.start(this);
                break;
            case "ic_live_effect":
                showLiveEffects();
                break;
            case "ic_wallpaper_parallax":
                pickImage(parallaxPick);
                break;
            case "ic_geom_wallpaper":
                com.example.ramdomwallpapertest.Activity.GeometryActivity.startGeometryActivity(this);
                break;
            case "ic_battery_icon":
                startActivity(new Intent(this, com.battery.battery.BatteryActivity.class));
                break;
            case "ic_cleaner":
                startActivity(new Intent(this, com.battery.activities.TrashActivity.class));
                break;
            case "hideapp":
                openHiddenApps();
                break;
            case "ic_quick_setting":
                showQuickSettings();
                break;
            case "launcher_prime":
                com.velmero.launcher.prime.PrimeActivityShow.start(this);
                break;
            default:
                return false;
        }
        return true;
    }

    /** The parallax wallpaper's picture: copied to a file and previewed (none when the pick is empty). */
    private final ActivityImagePickObserver parallaxPick = new ActivityImagePickObserver() {
        @Override
        public void onImageSelected(Uri uri) {
            ArrayList<String> paths = new ArrayList<String>();
            if (uri != null) {
                try {
                    String path = com.midelor.photoframe.util.FileUtil.saveBitmap(Launcher.this,
                            android.graphics.BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)));
                    if (path != null) {
                        paths.add(path);
                    }
                } catch (java.io.IOException e) {
                    Log.e(TAG, "Unable to read " + uri, e);
                }
            }
            startActivity(new Intent(Launcher.this, com.lib.parallax.wallpaper.ParallaxPreviewActivity.class)
                    .putStringArrayListExtra("file_paths", paths));
        }
    };

    /** The quick-settings panel (the sidebar's ShortcutContainerView) over the home screen. */
    private void showQuickSettings() {
        final com.welrovan.sidebar.widget.ShortcutContainerView panel =
                new com.welrovan.sidebar.widget.ShortcutContainerView(this, null);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(panel);
        dialog.setOnDismissListener(d -> panel.getChortcutChildFirst().release());
        dialog.show();
    }

    /** The tool tapped in the toolbox (its toolbox_uri) does its job. */
    private void onToolboxResult(String uri) {
        switch (String.valueOf(uri)) {
            case "apps_manager":
                startActivity(new Intent(this, com.welrovan.storage.CleanerActivity.class));
                break;
            case "launcher_edit_mode":
                workspace.enterOverviewMode(true);
                break;
            case "t9_search":
                prepareSearch();
                startActivity(new Intent(this, com.example.search.SearchActivity.class));
                break;
            case "hide_app":
                openHiddenApps();
                break;
            case "usage_data":
                startActivitySafely(workspace, new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS), null);
                break;
            case "eye_protection":
                PrefHelper prefs = PrefHelper.getInstance(this);
                String name = PrefHelper.getPrefsName(this);
                prefs.setBoolean(name, "eye_protection", !prefs.getBoolean(name, "eye_protection", false));
                break;
            case "control_center":
                showQuickSettings();
                break;
            case "desktop_lock_switch":
                SettingsProvider.putBoolean(this, "ui_desktop_lock_desktop",
                        !SettingsProvider.getBoolean(this, "ui_desktop_lock_desktop", false));
                break;
        }
    }

    /** Starts the intent in a new task; tells the user when no app can take it. */
    @Override
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            if (intent.getComponent() != null) {
                // The launch history the search screen's recent apps come from.
                DrawerSortByFavoriteManager.getInstance(this).recordAccessAsync(intent.getComponent());
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch tag=" + tag + " intent=" + intent, e);
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        if (dragController.isDragging() || workspace.isPageMoving()) {
            return false;
        }
        if (v.getTag() instanceof ItemInfo && workspace.getParentCellLayoutForView(v) != null) {
            hideActionPopup();
            if (!isWorkspaceLocked()) {
                workspace.startDrag(v);
            }
            showWidgetActionPopup(v);
            return true;
        }
        if (v instanceof CellLayout && !((CellLayout) v).isHotseat() && getFolderTabHost() == null) {
            // The empty home screen: its menu opens where the finger is.
            int[] touch = dragLayer.getLastTouchDown();
            showHomeActionPopup(touch[0], touch[1]);
            return true;
        }
        return false;
    }

    // Static helpers other screens use.

    /** Takes the hidden apps out of the list. */
    public static void filterAppList(Context context, ArrayList list) {
        LauncherModel.filterHiddenApps((List<AppInfo>) list);
    }

    /** The list as the launcher shows apps: hidden apps out, sorted by title. */
    public static void bindAppList(Context context, ArrayList list) {
        filterAppList(context, list);
        Collections.sort((List<AppInfo>) list, LauncherModel.getAppNameComparator());
    }

    /** Grows the view from nothing to full size, after the delay. */
    public static Animator createAppearAnimator(View v, int delay) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(v, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(v, View.SCALE_Y, 0f, 1f));
        set.setDuration(300);
        set.setStartDelay(delay);
        set.setInterpolator(new DecelerateInterpolator(1.5f));
        return set;
    }

    /** Another launcher screen came back: a home screen behind it that was destroyed is rebuilt. */
    public static void handleActivityRestart(Activity activity) {
        LauncherAppState app = LauncherAppState.getInstanceNoCreate();
        if (app != null && app.getModel().getCallbacks() == null) {
            app.getModel().resetLoadedState();
        }
    }

    // Life cycle: the LauncherCallbacks hooks are the activity's own.

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBarSetting();
        paused = false;
        ((GLSurfaceView) findViewById(R.id.z2)).onResume();
        ((com.velmero.launcher.liveweather.WeatherSceneLayer) findViewById(R.id.weather_scene)).onResume();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong(PREF_LAST_OPEN_TIME, System.currentTimeMillis()).apply();
        // Settings the home and dock icons read, changed in the settings screens since the last
        // resume: the font is read again and the icons are drawn anew with them.
        java.util.Set<String> changed = observer.SettingsObserver.takeChangedKeys();
        changed.retainAll(java.util.Arrays.asList("ui_homescreen_general_show_icon_labels",
                "pref_theme_select_font", "ui_desktop_icon_scale", "pref_dock_label"));
        if (!changed.isEmpty()) {
            readLabelFont();
            redrawIcons(null, null);
        }
    }

    /** The labels' font: the one chosen in the settings. */
    private void readLabelFont() {
        FontLoader.init(this);
        deviceProfile.labelTypeface = FontLoader.getTypeface(this);
        deviceProfile.fontStyle = FontLoader.getFontStyle(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        ((GLSurfaceView) findViewById(R.id.z2)).onPause();
        ((com.velmero.launcher.liveweather.WeatherSceneLayer) findViewById(R.id.weather_scene)).onPause();
        dragController.cancelDrag();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(themeReceiver);
        dragController.cancelDrag();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            onHomeIntent();
        }
    }

    @Override
    public void onHomeIntent() {
        hideLiveEffects();
        showWorkspace(false);
        if (dragController.isDragging()) {
            dragController.cancelDrag();
        }
        closeFolder();
        hideActionPopup();
        if (workspace != null && workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(false);
        }
        if (workspace != null && workspace.getPageCount() > 0) {
            workspace.snapToPage(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            ActivityImagePickObserver observer = takeImagePickObserver();
            if (observer != null && resultCode == RESULT_OK && data != null) {
                observer.onImagePicked(data.getData());
            }
        } else if (requestCode == REQUEST_TOOLBOX) {
            if (resultCode == RESULT_OK && data != null) {
                onToolboxResult(data.getStringExtra("toolbox_uri"));
            }
        } else if (requestCode == REQUEST_UNLOCK_HIDDEN_APPS) {
            if (resultCode == RESULT_OK) {
                HideAppsShowActivity.start(this, 1001, true);
            }
        } else if (requestCode == 4001 && com.midelor.freestyle.FreeStyleWidgetView.instance != null) {
            // The free-style widget's app chooser (BaseShapeTemplate.openAppChooser) answers here;
            // a cancelled chooser saves nothing but still ends the edit.
            com.midelor.freestyle.FreeStyleWidgetView.instance.saveAppInfos(
                    resultCode == RESULT_OK && data != null
                            ? data.getParcelableArrayListExtra("intent_key_apps") : null);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    @Override
    public void onLauncherReady() {
    }

    @Override
    public void onItemsAdded(List list) {
    }

    @Override
    public Intent getSettingsIntent() {
        return null;
    }

    @Override
    public void onWorkspaceLoaded() {
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public boolean hasCustomPage() {
        return false;
    }

    @Override
    public boolean isCustomPageVisible() {
        return false;
    }

    @Override
    public void onAllAppsShown() {
    }

    @Override
    public int getCustomPageCount() {
        return 0;
    }

    @Override
    public void onAllAppsHidden() {
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean hasSettingsPage() {
        return false;
    }

    @Override
    public void onInteractionBegin() {
    }

    @Override
    public boolean startSearch(String initialQuery, boolean selectQuery, Bundle bundle, Rect rect) {
        return false;
    }

    @Override
    public void onInteractionEnd() {
    }

    @Override
    public void onViewStateChanged(View view, int i) {
    }

    @Override
    public IconCache getIconCache() {
        return app.getIconCache();
    }

    @Override
    public void onPageSwitchStarted() {
    }

    @Override
    public void onPageSwitchFinished() {
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onItemsBound(ArrayList arrayList) {
    }

    @Override
    public void onItemClicked(View view, Object item) {
    }

    @Override
    public void onBindingStarted() {
    }

    @Override
    public void onBindingFinished() {
    }

    @Override
    public void onItemRemoved(Object item) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onEditModeChanged(boolean enabled) {
    }

    @Override
    public void onAppsUpdated(List list) {
    }

    @Override
    public int getSearchBarHeight() {
        return 0;
    }

    @Override
    public boolean shouldHideStatusBar() {
        return false;
    }

    @Override
    public boolean isWorkspaceLocked() {
        // Desktop > "Lock home screen layout": the icons stay where they are.
        return LauncherPrefs.getBoolean(this, "ui_desktop_lock_desktop", false);
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public boolean hasIntroScreen() {
        return false;
    }

    @Override
    public boolean launchItem(View view, Intent intent, Object tag) {
        return startActivitySafely(view, intent, tag);
    }

    @Override
    public boolean shouldShowSearchBar() {
        return false;
    }

    @Override
    public boolean overridesWallpaper() {
        return false;
    }

    @Override
    public void onWallpaperChanged() {
    }

    @Override
    public void onClickAddWidgetButton(View view) {
        showWidgetList();
    }

    @Override
    public void onClickAllAppsButton(View view) {
        showAllApps(true, AppsCustomizePagedView.ContentType.Applications, true);
    }

    @Override
    public void onClickCallback(View view) {
        onClick(view);
    }

    @Override
    public void onClickFolderIcon(View view) {
        if (view instanceof FolderIcon) {
            openFolder((FolderIcon) view, null);
        }
    }

    @Override
    public void onClickSettingsButton(View view) {
        SettingsActivity.startSettings(this);
    }

    @Override
    public void onClickWallpaperPicker(View view) {
    }

    @Override
    public void onDragStarted(View view) {
    }

    @Override
    public void onLongClickCallback(View view) {
        onLongClick(view);
    }

    /**
     * An app or screen was started from the launcher (AppLaunchUtil): the user is active again, so
     * an app-open ad may show when the launcher comes back, even after the screen was off.
     */
    public static void onActivityLaunched(Context context) {
        MultiAdManager.setClickAppItemTime(System.currentTimeMillis());
        AdManager.setAppOpenDisabled(false);
    }

    /** AppLaunchUtil.verifyLauncherPackage has checked this build's package; nothing follows. */
    public static void onPackageVerified(Activity activity) {
    }

    /**
     * Whether the launcher handles a component launch itself instead of starting the activity.
     * It handles none: every launch goes to the activity.
     */
    public static boolean interceptLaunch(Context context, ComponentName component) {
        return false;
    }

    /** An interstitial is about to cover the home screen (AppLaunchUtil.showPremiumDialog). */
    public void prepareAdShow() {
        exitDragMode();
    }

    /**
     * The interstitial has closed: no app-open ad follows it until the user launches something
     * again.
     */
    public void onAdDismissed() {
        MultiAdManager.setClickAppItemTime(-1);
    }

    // The all-apps drawer: AllAppsContainerView in apps_customize_pane, over the home
    // screen inside the DragLayer.

    private View appsCustomizePane;
    private AllAppsContainerView appsView;
    private boolean drawerEditMode;
    private boolean drawerAppsBound;

    /**
     * Opens the drawer listing every app. It is made the first time; resetListToTop shows the
     * start of the list (or the first page).
     */
    public void showAllApps(boolean animated, AppsCustomizePagedView.ContentType contentType,
            boolean resetListToTop) {
        if (appsView == null) {
            appsCustomizePane = getLayoutInflater().inflate(R.layout.apps_customize_pane, dragLayer, false);
            dragLayer.addView(appsCustomizePane);
            appsView = (AllAppsContainerView) appsCustomizePane.findViewById(R.id.apps_view);
            bindDrawerApps();
        }
        if (resetListToTop) {
            appsView.scrollToTop();
            appsView.showAppsPage();
        }
        appsCustomizePane.setVisibility(View.VISIBLE);
        appsCustomizePane.bringToFront();
        setHomeVisible(false);
        if (animated) {
            appsCustomizePane.setAlpha(0f);
            appsCustomizePane.animate().alpha(1f).setDuration(200).start();
        }
        onAllAppsShown();
    }

    /** Closes the drawer (its search and selection end) and shows the home screen again. */
    public void showWorkspace(boolean animated) {
        if (!isAllAppsVisible()) {
            return;
        }
        appsView.clearSelection();
        if (!appsView.isSearchCollapsed()) {
            appsView.resetSearchBar();
        }
        appsCustomizePane.setVisibility(View.GONE);
        setHomeVisible(true);
        onAllAppsHidden();
    }

    /** The home screen (pages, dock, page indicator, search bar) hides under the open drawer. */
    private void setHomeVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        for (int id : new int[]{R.id.m6, R.id.R1, R.id.Q2, R.id.search_drop_target_bar}) {
            dragLayer.findViewById(id).setVisibility(visibility);
        }
    }

    public boolean isAllAppsVisible() {
        return appsCustomizePane != null && appsCustomizePane.getVisibility() == View.VISIBLE;
    }

    /** The drawer, once it was opened (null before). */
    public AllAppsContainerView getAppsView() {
        return appsView;
    }

    /**
     * Gives the drawer the model's apps, the hidden ones left out: the first list with setApps,
     * later ones replacing what it shows.
     */
    private void bindDrawerApps() {
        if (appsView != null) {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>(apps);
            LauncherModel.filterHiddenApps(list);
            if (drawerAppsBound) {
                appsView.refreshApps(list);
            } else {
                appsView.setApps(list);
                drawerAppsBound = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isAllAppsVisible()) {
            showWorkspace(true);
            return;
        }
        if (hideLiveEffects() || closeFolder() || hideActionPopup()) {
            return;
        }
        if (workspace.isInOverviewMode()) {
            workspace.exitOverviewMode(true);
            return;
        }
        super.onBackPressed();
    }

    /** A tap on an app in the drawer starts it (startActivitySafely counts the start). */
    private void onClickDrawerApp(View v, AppInfo info) {
        if (info.intent != null) {
            startActivitySafely(v, new Intent(info.intent), info);
        }
    }

    @Override
    public void onEditModeEntered() {
        drawerEditMode = true;
    }

    @Override
    public void onEditModeExited() {
        drawerEditMode = false;
    }

    @Override
    public void onTopFabClicked() {
        openDrawerSettings();
    }

    /** The other buttons of the floating menu start picking apps to hide. */
    @Override
    public void onSecondaryFabClicked() {
        if (appsView != null) {
            appsView.setSelectMode(1);
        }
    }

    @Override
    public void onClearButtonClicked() {
        if (appsView != null) {
            appsView.resetSearchBar();
        }
    }

    /** The drawer's page of the settings. */
    @Override
    public void openDrawerSettings() {
        SettingsActivity.startSettingsWithTitle(this, "Draw");
    }

    /** Select mode: tells how many apps are chosen so far. */
    @Override
    public void onShowSelected(List<AppInfo> apps) {
        Toast.makeText(this, getResources().getQuantityString(R.plurals.all_apps_selected_count,
                apps.size(), apps.size()), Toast.LENGTH_SHORT).show();
    }

    /** Select mode ends with the choice: the chosen apps are hidden (they leave the drawer). */
    @Override
    public void onSelectionChanged(List<AppInfo> selection) {
        // A copy: the drawer's list of chosen apps empties when the selection ends.
        List<AppInfo> apps = new ArrayList<AppInfo>(selection);
        // The same list LauncherSettings.getHiddenApps / setHiddenApps keep ("pref_hide_apps").
        StringBuilder hidden = new StringBuilder(android.preference.PreferenceManager
                .getDefaultSharedPreferences(this).getString("pref_hide_apps", ""));
        for (AppInfo info : apps) {
            if (info.componentName != null) {
                hidden.append(info.componentName.getPackageName()).append(';');
            }
        }
        if (appsView != null) {
            appsView.clearSelection();
            appsView.replaceAppsList(apps);
        }
        PrefHelper.getInstance(this).setString(PrefHelper.getPrefsName(this), "pref_hide_apps",
                hidden.toString());
        LauncherModel.refreshHiddenApps(this, hidden.toString()
                + LauncherSettings.getPrivateFolderApps(this));
    }

    @Override
    public void onSortByTitle() {
        SettingsProvider.setSortMode(this, AppsCustomizePagedView.SortMode.Title.getValue());
        if (appsView != null) {
            appsView.setShowRecent(false);
            appsView.refreshApps(new ArrayList<AppInfo>(appsView.getApps()));
        }
    }

    /** The recently started apps (the favourites database, newest first) head the list. */
    @Override
    public void onSortByRecent() {
        SettingsProvider.setSortMode(this, AppsCustomizePagedView.SortMode.LaunchCount.getValue());
        if (appsView != null) {
            appsView.setShowRecent(true);
            appsView.onFavoritesChanged(true);
            // After the favourites (posted above) are in, the list is built again with them.
            appsView.post(new Runnable() {
                @Override
                public void run() {
                    appsView.refreshApps(new ArrayList<AppInfo>(appsView.getApps()));
                }
            });
        }
    }

    /** The keyboard of the drawer's search goes away while the sort menu is open. */
    @Override
    public void onSortMenuOpened() {
        if (appsView != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(appsView.getWindowToken(), 0);
        }
    }

    /** A tap beside the drawer's content closes it. */
    @Override
    public void onSwipeStart(boolean tap) {
        showWorkspace(true);
    }

    // Live effects: the GL surface (R.id.z2) and the picker (EffectContainerView) of the layout.

    /** Opens the live-effect picker over the home screen. */
    public void showLiveEffects() {
        findViewById(R.id.live_effect_panel).setVisibility(View.VISIBLE);
    }

    /**
     * Closes the picker. A premium effect that was only previewed goes back to the last free one
     * and the prime screen opens (EffectContainerView.applyPendingItem).
     */
    public boolean hideLiveEffects() {
        com.velmero.launcher.view.EffectContainerView panel = findViewById(R.id.live_effect_panel);
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        panel.setVisibility(View.GONE);
        panel.applyPendingItem();
        return true;
    }

    // The drawer's hooks.

    /** The drawer's icons are dragged out of the drawer: nothing there to delete or move back. */
    private final DropTargetView drawerDragSource = new DropTargetView() {
        @Override
        public boolean supportsDeleteDropTarget() {
            return false;
        }

        @Override
        public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
        }
    };

    /** Drags the drawer's app onto the home screen: the drawer gives way to the pages. */
    @Override
    public void startDrag(View v) {
        // In the drawer's edit mode the icon is moved among the drawer's pages instead.
        if (drawerEditMode || !(v.getTag() instanceof AppInfo) || dragController.isDragging()) {
            return;
        }
        int[] touch = dragLayer.getLastTouchDown();
        int[] loc = new int[2];
        dragLayer.getLocationInDragLayer(v, loc);
        int touchX = touch[0] >= 0 ? touch[0] : loc[0] + v.getWidth() / 2;
        int touchY = touch[1] >= 0 ? touch[1] : loc[1] + v.getHeight() / 2;
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        showWorkspace(false);
        dragController.startDrag(v, b, drawerDragSource, v.getTag(), touchX, touchY, 1f);
    }

    @Override
    public int getWallpaperWidth() {
        int width = WallpaperManager.getInstance(this).getDesiredMinimumWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getWallpaperHeight() {
        int height = WallpaperManager.getInstance(this).getDesiredMinimumHeight();
        return height > 0 ? height : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean isAdFree() {
        return AppLaunchUtil.isPremiumUser(this);
    }

    @Override
    public void onAppsCustomizeCreated() {
    }

    // Folders, the long-press menu of the home screen, gestures and hidden apps.

    /**
     * Icons taken off the home screen because their apps are hidden. Their rows stay, so they are
     * taken off again after a restart; unhidden, they come back where they were.
     */
    private final ArrayList<ShortcutInfo2> iconsOfHiddenApps = new ArrayList<ShortcutInfo2>();

    /**
     * The hidden apps changed (or the home screen was bound): icons of hidden apps leave the pages,
     * the dock and the folders, and those of apps no longer hidden come back.
     */
    void applyHiddenApps() {
        if (workspace == null) {
            return;
        }
        for (CellLayout layout : workspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View v = container.getChildAt(i);
                if (isHiddenAppIcon(v.getTag())) {
                    layout.removeView(v);
                    iconsOfHiddenApps.add((ShortcutInfo2) v.getTag());
                }
            }
        }
        for (FolderInfo folder : new ArrayList<FolderInfo>(model.folders.values())) {
            for (ShortcutInfo2 item : new ArrayList<ShortcutInfo2>(folder.contents)) {
                if (isHiddenAppIcon(item)) {
                    folder.remove(item);
                    iconsOfHiddenApps.add(item);
                }
            }
        }
        for (ShortcutInfo2 item : new ArrayList<ShortcutInfo2>(iconsOfHiddenApps)) {
            if (!isHiddenAppIcon(item)) {
                iconsOfHiddenApps.remove(item);
                restoreIcon(item);
            }
        }
    }

    /** Whether the item is the icon of an app that is hidden. */
    private static boolean isHiddenAppIcon(Object tag) {
        if (tag instanceof ShortcutInfo2 && ((ShortcutInfo2) tag).itemType == FavoritesContract.ITEM_TYPE_APPLICATION) {
            Intent intent = ((ShortcutInfo2) tag).intent;
            return intent != null && intent.getComponent() != null && LauncherModel.isHidden(intent.getComponent());
        }
        return false;
    }

    /** Puts an unhidden app's icon back in its folder or cell, or on the first free cell. */
    private void restoreIcon(ShortcutInfo2 item) {
        FolderInfo folder = model.folders.get(item.container);
        if (folder != null) {
            folder.add(item, false);
            return;
        }
        CellLayout layout = item.container == FavoritesContract.CONTAINER_HOTSEAT ? getHotseatLayout()
                : workspace.getScreenWithId(item.screenId);
        int[] cell = {item.cellX, item.cellY};
        if (layout == null || cell[0] < 0 || cell[1] < 0 || layout.isOccupied(cell[0], cell[1])) {
            layout = null;
            for (int i = 0; i < workspace.getChildCount() && layout == null; i++) {
                CellLayout page = (CellLayout) workspace.getChildAt(i);
                if (page.findCellForSpan(cell, 1, 1)) {
                    layout = page;
                }
            }
            if (layout == null) {
                long screenId = LauncherAppState.getLauncherProvider().getMaxScreenId() + 1;
                layout = workspace.insertNewWorkspaceScreen(screenId);
                LauncherModel.addScreenToDatabase(screenId);
                layout.findCellForSpan(cell, 1, 1);
            }
            LauncherModel.moveItemInDatabase(this, item, FavoritesContract.CONTAINER_DESKTOP,
                    workspace.getIdForScreen(layout), cell[0], cell[1]);
        }
        workspace.addInScreen(createShortcut(item), item.container, item.screenId, item.cellX, item.cellY, 1, 1);
    }

    /** Request codes of the screens the home screen starts for a result. */
    static final int REQUEST_PICK_IMAGE = 1201;
    static final int REQUEST_UNLOCK_HIDDEN_APPS = 1202;
    static final int REQUEST_TOOLBOX = 1203;

    /** The indexes of the long-press menu's items. */
    static final int POPUP_WALLPAPERS = 0;
    static final int POPUP_WIDGETS = 1;
    static final int POPUP_SETTINGS = 2;
    static final int POPUP_THEMES = 3;

    /** What the last gesture asked of the status bar (1008: expand through the legacy call). */
    public int statusBarRequest;
    private FolderTabHost folderTabHost;
    private ActionPopup actionPopup;
    private ActivityImagePickObserver imagePickObserver;

    /** The icon view of a folder on the home screen or the dock. */
    View createFolderIcon(FolderInfo info) {
        info.restoreExpandState();
        CellLayout layout = info.container == FavoritesContract.CONTAINER_HOTSEAT ? getHotseatLayout()
                : workspace.getScreenWithId(info.screenId);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, layout, info, null);
        alignFolderIcon(icon);
        model.folders.put(info.id, info);
        return icon;
    }

    /**
     * Lays a folder icon out like an app icon: its preview where an app's icon is (FolderIcon's
     * setPadding moves the preview and the title), its title under the preview.
     */
    private void alignFolderIcon(FolderIcon icon) {
        icon.setPadding(0, getResources().getDimensionPixelSize(R.dimen.folder_icon_top), 0, 0);
        ViewGroup.LayoutParams preview = icon.findViewById(R.id.preview_background).getLayoutParams();
        Drawable space = new ColorDrawable(Color.TRANSPARENT);
        space.setBounds(0, 0, preview.width, preview.height);
        ((TextView) icon.findViewById(R.id.folder_icon_name)).setCompoundDrawables(null, space, null, null);
    }

    /**
     * Makes a new folder at the cell and places its icon there; the items are added to it by the
     * caller.
     */
    public FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getText(R.string.folder_name);
        LauncherModel.addItemToDatabase(this, folderInfo, container, screenId, cellX, cellY);
        model.folders.put(folderInfo.id, folderInfo);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, layout, folderInfo, null);
        alignFolderIcon(icon);
        workspace.addInScreen(icon, container, screenId, cellX, cellY, 1, 1);
        return icon;
    }

    /** The folder icons of the home screen and the dock, page by page. */
    ArrayList<FolderIcon> getFolderIcons() {
        ArrayList<FolderIcon> icons = new ArrayList<FolderIcon>();
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            layouts.add((CellLayout) workspace.getChildAt(i));
        }
        layouts.add(getHotseatLayout());
        for (CellLayout layout : layouts) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof FolderIcon) {
                    icons.add((FolderIcon) container.getChildAt(i));
                }
            }
        }
        return icons;
    }

    /**
     * Opens the folder of the icon over the home screen, with the other folders as tabs beside
     * it. center, when given, is where on the screen it opens from.
     */
    public void openFolder(FolderIcon icon, int[] center) {
        FolderInfo info = icon.getFolderInfo();
        if (info.opened && getOpenFolder() == icon.getFolder()) {
            return;
        }
        closeFolder();
        hideActionPopup();
        if (folderTabHost == null) {
            folderTabHost = (FolderTabHost) LayoutInflater.from(this).inflate(R.layout.folder_tab_host,
                    dragLayer, false);
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.folder_open_margin);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.customPosition = true;
        lp.width = Math.max(1, dragLayer.getWidth() - 2 * margin);
        lp.height = Math.max(1, dragLayer.getHeight() * 2 / 3);
        lp.x = margin;
        lp.y = (dragLayer.getHeight() - lp.height) / 2;
        dragLayer.addView(folderTabHost, lp);
        folderTabHost.show(this, getFolderIcons(), icon);
    }

    /** Closes the open folder; false when none was open. */
    public boolean closeFolder() {
        if (folderTabHost == null || folderTabHost.getParent() == null) {
            return false;
        }
        folderTabHost.clear();
        dragLayer.removeView(folderTabHost);
        return true;
    }

    /** The folder shown, or null. */
    public Folder getOpenFolder() {
        if (folderTabHost == null || folderTabHost.getParent() == null) {
            return null;
        }
        return folderTabHost.getCurrentFolder();
    }

    /** Where the open folders are shown, or null when none is open. */
    public FolderTabHost getFolderTabHost() {
        return folderTabHost != null && folderTabHost.getParent() != null ? folderTabHost : null;
    }

    /** The long-press menu of the empty home screen, opened at the point (DragLayer coordinates). */
    public void showHomeActionPopup(int x, int y) {
        hideActionPopup();
        int[] loc = new int[2];
        dragLayer.getLocationOnScreen(loc);
        int slop = getResources().getDimensionPixelSize(R.dimen.icon_size) / 2;
        Rect anchorRect = new Rect(loc[0] + x - slop, loc[1] + y - slop, loc[0] + x + slop, loc[1] + y + slop);
        actionPopup = new ActionPopup(this, null, anchorRect, workspace, new ActionPopup.OnActionListener() {
            @Override
            public void onItemSelected(ActionPopup popupMenu, int i, View view, Object cookie) {
                onHomeActionSelected(i);
            }

            @Override
            public void onAction(ActionPopup popupMenu, String name, View view, Object cookie) {
            }
        });
        actionPopup.addItem(POPUP_WALLPAPERS, R.drawable.popup_wallpapers, R.string.popup_wallpapers);
        actionPopup.addItem(POPUP_WIDGETS, R.drawable.popup_widgets, R.string.popup_widgets);
        actionPopup.addItem(POPUP_SETTINGS, R.drawable.popup_settings, R.string.popup_settings);
        actionPopup.addItem(POPUP_THEMES, R.drawable.popup_themes, R.string.popup_themes);
        actionPopup.show();
    }

    /**
     * The long-press menu of a placed clock/calendar, compose or free-style widget, over it while
     * its drag waits for the finger to move: a theme picked is kept for the widget and shown; the
     * customize/manage action opens its theme screen (style sheet, shape editor).
     */
    void showWidgetActionPopup(View widget) {
        View body = widgetBody(widget);
        if (!(body instanceof ColorClockWidgetView || body instanceof ColorSimpleCalendarWidgetView
                || body instanceof FlowerClockView || body instanceof CalendarTimeWeatherWrapView
                || body instanceof CalendarLibWrapView || body instanceof ComposeWidgetView
                || body instanceof FreeStyleWrapView)) {
            return;
        }
        int[] loc = new int[2];
        widget.getLocationOnScreen(loc);
        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + widget.getWidth(), loc[1] + widget.getHeight());
        actionPopup = new ActionPopup(this, body, anchorRect, widget, new ActionPopup.OnActionListener() {
            @Override
            public void onItemSelected(ActionPopup popupMenu, int i, View view, Object cookie) {
            }

            @Override
            public void onAction(ActionPopup popupMenu, String name, View view, Object cookie) {
                if (name.isEmpty()) {
                    popupMenu.hide();
                    startWidgetThemeSettings(view);
                    return;
                }
                OSBasicWidget themed = (OSBasicWidget) cookie;
                WidgetConfigStore.saveThemeName(Launcher.this, themed.widgetId, name);
                themed.setThemeName(name);
            }
        });
        actionPopup.populateThemes(body);
        actionPopup.show();
    }

    public ActionPopup getActionPopup() {
        return actionPopup;
    }

    boolean hideActionPopup() {
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.hide();
            return true;
        }
        return false;
    }

    /** An item of the long-press menu was tapped (100: the menu was dismissed). */
    void onHomeActionSelected(int index) {
        switch (index) {
            case POPUP_WALLPAPERS:
                wallpaper3dStoreMain.launch(this, false);
                break;
            case POPUP_WIDGETS:
                onClickAddWidgetButton(workspace);
                break;
            case POPUP_SETTINGS:
                onClickSettingsButton(workspace);
                break;
            case POPUP_THEMES:
                if (FeatureFlags.USE_MY_STORE || FeatureFlags.BUILD_WITH_MY_STORE) {
                    MyStoreTabHostActivity.Companion.launch(this, "THEME", false);
                } else {
                    KKStoreTabHostActivity.launchWithTab(this, null, false);
                }
                break;
        }
    }

    /** A home-screen widget's picture pick (the compose widget's photo): the picker, then the observer. */
    @Override
    public void setImagePickObserver(ActivityImagePickObserver observer) {
        pickImage(observer);
    }

    /** The picked picture goes to the observer waiting for it. */
    @Override
    public void onImagePicked(Uri uri) {
        ActivityImagePickObserver observer = takeImagePickObserver();
        if (observer != null) {
            observer.onImagePicked(uri);
        }
    }

    @Override
    public void onImagesPicked(List images) {
        ActivityImagePickObserver observer = takeImagePickObserver();
        if (observer != null) {
            observer.onImagesPicked(images);
        }
    }

    /** The observer waiting for a picked picture, which waits no longer. */
    private ActivityImagePickObserver takeImagePickObserver() {
        ActivityImagePickObserver observer = imagePickObserver;
        imagePickObserver = null;
        return observer;
    }

    /** Lets the user pick a picture with the system's picker; the observer gets it. */
    public void pickImage(ActivityImagePickObserver observer) {
        imagePickObserver = observer;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            imagePickObserver = null;
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the hidden apps; with "lock hidden apps" on and a pattern set, the pattern is asked
     * for first.
     */
    @Override
    public void openHiddenApps() {
        boolean locked = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(LauncherSettings.pref_common_lock_hidden_app, false);
        if (locked && !TextUtils.isEmpty(LauncherSettings.getUnlockPattern(this))) {
            UnlockPatternActivity.launch(this, REQUEST_UNLOCK_HIDDEN_APPS, null, null);
        } else {
            HideAppsShowActivity.start(this, 1001, false);
        }
    }

    /** Before the notification panel is pulled down: a hidden status bar is shown again. */
    public void prepareStatusBarExpand() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Turns the screen off (the launcher must be a device administrator). */
    public void lockScreen() {
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.lockNow();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.lock_screen_not_allowed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Before the search screen opens over the home screen. */
    public void prepareSearch() {
        closeFolder();
        hideActionPopup();
    }

    /** The "quick actions" gesture action: the long-press menu, in the middle of the screen. */
    public void performExtraGestureAction() {
        showHomeActionPopup(dragLayer.getWidth() / 2, dragLayer.getHeight() / 2);
    }

    /** An app was started from a gesture. */
    public static void onAppLaunched(Context context) {
        onActivityLaunched(context);
    }

    /**
     * Shows or hides the status bar as the setting says (the status-bar gesture action toggles
     * it).
     */
    void applyStatusBarSetting() {
        if (LauncherSettings.isNotificationBarHidden(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


}
