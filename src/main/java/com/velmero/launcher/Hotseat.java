/*
 * Runs the dock: a FrameLayout around a one-row or one-column HotseatCellLayout that holds dock
 * icons and an optional all-apps button. onFinishInflate reads the drawer icon position into
 * screen, sizes the grid from the dock icon count, applies the dock background and then calls
 * addAllAppsButton. That method places the button at that position, unless a matching favorites
 * record already exists. Vertical swipes that start on the dock are intercepted in
 * onInterceptTouchEvent and passed to a TouchGestureHelper, whose state callback can open all
 * apps. setInsets grows padding and size by the change in system insets and keeps the background's
 * side inset in step.
 */
package com.velmero.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.flush.AppLaunchUtil;
import app.flush.LauncherDataMigrator;

import com.velmero.launcher.setting.pref.FolderShapeDrawable;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.AppsCustomizePagedView;
import com.midelor.BubbleTextView;
import com.midelor.FastBitmapDrawable;
import com.midelor.util.Utilities;
import com.midelor.compat.UserHandleCompat;
import com.midelor.compat.UserManagerCompat;
import com.midelor.theme.ThemeUtil;

import java.util.List;

import gesture.TouchGestureHelper;

public class Hotseat extends FrameLayout implements InsetsReceiver, 
        TouchGestureHelper.GestureListener {

    /**
     * Obtained from the context in the constructor; checked with instanceof Launcher before every
     * Launcher-only call.
     */
    private LauncherHost host;
    /**
     * Gets every event that reaches onTouchEvent and reports state changes back through
     * onStateChanged.
     */
    private final TouchGestureHelper gestureHelper;
    private CellLayout cellLayout;
    /**
     * Last insets given to setInsets. It starts empty, so the first call applies the full inset
     * amounts and later calls apply only the difference.
     */
    private Rect insets = new Rect();
    /**
     * Created by updateDockBackground only while the background preference is on; setInsets
     * adjusts it only when it is non-null.
     */
    private FolderShapeDrawable dockBackground;
    // Navigation bar inset applied to the dock background.
    private int navBarInset = 0;
    // Non-zero while a vertical swipe is being intercepted.
    private int touchState = 0;

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Dock index of the all-apps button, read in onFinishInflate from the same drawer icon setting
     * that addAllAppsButton checks for -1.
     */
    private int screen;
    public boolean isCurrentScreen(int screen) {
        return screen == this.screen;
    }

    /**
     * The context must resolve to a LauncherHost, because the cast and getDeviceProfile run at
     * once; transposed is fixed here and never recomputed.
     */
    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        host = (LauncherHost) AdBean.fromContext(context);
        transposed = host.getDeviceProfile().isLargeLandscape();

        gestureHelper = new TouchGestureHelper();
        gestureHelper.setListener(this);

        // Paging slop is the base distance that checkSwipeIntent scales by farMoveFactor.
        touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    // The pointer id for a given touch.
    protected int activePointerId = -1;

    // Used to calculate if an event is a swipe.
    protected float downX;
    protected float downY;
    private int touchSlop;

    protected float touchOffsetY;

    protected void handleTouchMove(MotionEvent event) {
        checkSwipeIntent(event, 1.0f);
    }

    /**
     * Decides whether the gesture is a vertical swipe. With touchSlop 16 and factor 1.0 the slop
     * is 16, so a move of deltaX 10 and deltaY 20 sets touchState, while deltaX 20 does not.
     */
    protected void checkSwipeIntent(MotionEvent event, float farMoveFactor) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        // The tracked pointer is no longer in this event, so the state is left unchanged.
        if (pointerIndex == -1) return;
        float curX = event.getX(pointerIndex);
        float curY = event.getY(pointerIndex);
        int deltaX = (int) Math.abs(curX - downX);
        int deltaY = (int) Math.abs(curY - downY);
        int slop = Math.round(touchSlop * farMoveFactor);

        // Vertical travel must pass the slop while horizontal travel stays within it; once set,
        // touchState stays non-zero until the next down, up or cancel.
        if (deltaY > slop && deltaX <= slop) {
            touchState = 5;
        }
    }

    // Intercepts vertical swipes that start on the hotseat.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // With no children there is nothing to protect, so the default FrameLayout behaviour
        // applies.
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(event);
        }

        Workspace workspace = host.getWorkspace();
        // No interception while the workspace changes state, so the transition keeps its touches.
        if ((workspace != null) && host.getWorkspace().isSwitchingState()) {
            return false;
        }
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // Moves are examined only after a down event has recorded a pointer id.
                if (activePointerId != -1) {
                    handleTouchMove(event);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                // Remember location of down touch
                downX = x;
                downY = y;
                touchOffsetY = 0.0f;
                // Only the first pointer of the gesture is tracked.
                activePointerId = event.getPointerId(0);
                touchState = 0;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Resetting here makes the next gesture start out not intercepted.
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
        }
        // Returning true steals the rest of the gesture from the child icons, and the events then
        // reach onTouchEvent and the gesture helper.
        return touchState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees each event before the default FrameLayout handling.
        gestureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onStateChanged(int newState) {
        // Only state value 3 is acted on; it opens the all-apps view when the host is a Launcher.
        switch (newState) {
        case 3:
            LauncherHost b = host;
            if (b instanceof Launcher) {
                ((Launcher) b).showAllApps(true, AppsCustomizePagedView.ContentType.Applications, true);
            }
            break;
        }
    }

    /**
     * True on large landscape devices, where the dock is a column indexed from the bottom.
     */
    private final boolean transposed;

    /**
     * In a column the index runs in reverse: with countY 5, cellY 0 maps to index 4 and cellY 4 to
     * index 0.
     */
    int mapCellIndex(int cellX, int cellY) {
        // Go in reverse indices.
        return transposed ? (cellLayout.getCountY() - cellY - 1) : cellX;
    }

    int toCellX(int hotseatIndex) {
        return transposed ? 0 : hotseatIndex;
    }

    /**
     * Inverse of mapCellIndex for columns: with countY 5, index 0 gives cellY 4; in a row the cell
     * is always (index, 0).
     */
    int toCellY(int hotseatIndex) {
        return transposed ? cellLayout.getCountY() - (hotseatIndex + 1) : 0;
    }

    /**
     * Forwards to the cell layout, so it needs onFinishInflate to have set cellLayout.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        cellLayout.setOnLongClickListener(l);
    }

    /**
     * Counts every child of the cell layout, the all-apps button included.
     */
    public boolean hasMultipleShortcuts() {
        return cellLayout.getShortcutsAndWidgets().getChildCount() > 1;
    }

    CellLayout getLayout() {
        return cellLayout;
    }

    /**
     * Returns the stored Rect object itself, the same one last passed to setInsets.
     */
    public Rect getmInsets() {
        return insets;
    }

    public void addAllAppsButton() {
        // All views are removed first, so every early return below leaves the cell layout with no
        // children.
        cellLayout.removeAllViewsInLayout();
        Context context = getContext();

        int position = LauncherSettings.getDrawerIconPosition(getContext());
        // A position of -1 means no all-apps button.
        if (position == -1) return;

        final ContentResolver resolver = context.getContentResolver();
        // Looks for a favorites row whose intent matches the all-apps intent URI.
        Cursor c = resolver.query(FavoritesContract.CONTENT_URI, null,
                                            "intent = ?",
                new String[]{AppLaunchUtil.buildIntentUri("com.velmero.launcher", "launcher_all_apps")}, null);
        // Only when the first query finds nothing is it retried with the current user's profile
        // serial added as an extra.
        if (c != null && c.getCount() == 0) {
            // Look again for an entry stored with the current user's profile.
            Intent launcherIntent = AppLaunchUtil.buildIntent("com.velmero.launcher", "launcher_all_apps");
            List profiles = UserManagerCompat.getInstance(context).getUserProfiles();
            if (profiles != null && profiles.size() > 0) {
                launcherIntent.putExtra("profile", UserManagerCompat.getInstance(context).getSerialNumberForUser(UserHandleCompat.getCurrentUser()));
            }
            c = resolver.query(FavoritesContract.CONTENT_URI, null,
                    "intent = ?",
                    new String[]{launcherIntent.toUri(0)}, null);
        }
        // A stored record already exists, so no button view is added here.
        if (c != null && c.getCount() > 0) {
            c.close();
            return;
        }
        // Any failure while closing the cursor is ignored.
        try {
            if (c != null)
                c.close();
        } catch (Exception e) {

        }
        Drawable de = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        BubbleTextView allApps = (BubbleTextView) inflater.inflate(
                R.layout.all_apps_button, cellLayout, false);
        String fileName = ThemeUtil.getThemeFileName(getContext());
        String themePackageName = LauncherSettings.getThemePackageName(getContext());
        if (!TextUtils.isEmpty(fileName)) {
            String path1 = LauncherSettings.themePlayDir
                    + fileName + "/allapps.png";
            String path2 = LauncherSettings.themePlayDir
                    + fileName + "/allapps_pressed.png";
            // Themed images are used only when both the normal and pressed files exist.
            if (LauncherDataMigrator.fileExists(path2) && LauncherDataMigrator.fileExists(path1)) {
                Drawable drawable1 = Drawable.createFromPath(path1);
                Drawable drawable2 = Drawable.createFromPath(path2);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // The pressed image applies only when the view is both pressed and focused; every
                // other state falls through to the empty state set and the normal image.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_focused}, drawable2);
                stateListDrawable.addState(new int[]{}, drawable1);
                de = stateListDrawable;
            }
        }
        if (de == null) {
            // Without themed images, certain theme package names pick bundled drawables; any other
            // theme gets the default icon redrawn through createIconBitmap.
            if (TextUtils.equals("com.galaxysn.launcher", themePackageName) || TextUtils.equals("com.galaxysn.launcher_unity", themePackageName)) {
                de = context.getResources().getDrawable(R.drawable.all_apps_icon_theme);
            }else if (TextUtils.equals("com.galaxysn.launcher.s8", themePackageName) || TextUtils.equals("com.galaxysn.launcher.s8_unity", themePackageName)){
                de = context.getResources().getDrawable(R.drawable.all_apps_icon_s8);
            } else if (TextUtils.equals("com.galaxysn.launcher.s20", themePackageName)) {
                de = context.getResources().getDrawable(R.drawable.all_apps_icon_s20);
            } else {
                Resources r = context.getResources();
                Drawable d = r.getDrawable(R.drawable.all_apps_icon_default);
                Bitmap b = Utilities.createIconBitmap(d, getContext());
                de = new FastBitmapDrawable(b);
            }
        }
        if (host instanceof Launcher) {
            ((Launcher) host).setAllAppsIcon(de);
        }
        // A state list is set straight as the top compound drawable so its pressed state survives;
        // other drawables go through setIcon.
        if (de instanceof StateListDrawable) {
            allApps.setCompoundDrawablesWithIntrinsicBounds(null, de, null, null);
        } else {
            allApps.setIcon(de);
        }
        boolean landscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;

        // The text label shows only in portrait with dock labels enabled, with 3 dp between icon
        // and text.
        if (!landscape && LauncherSettings.isDockLabelEnabled(getContext())) {
            allApps.setText(context.getString(R.string.all_apps_button_label));
            allApps.setCompoundDrawablePadding(FeatureFlags.pxFromDp(3.0F, getResources().getDisplayMetrics()));
        } else {
            allApps.setText("");
        }
        // The content description is always set, so the button keeps a spoken label even without
        // visible text.
        allApps.setContentDescription(context.getString(R.string.all_apps_button_label));
        allApps.setOnKeyListener(new Hotkeys());

        // Example: screen 2 in a row gives cell (2, 0); with transposed and countY 5 it gives (0,
        // 2).
        int cellX = toCellX(screen);
        int cellY = toCellY(screen);

        // Add the allApps button to the layout.
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY, 1, 1);

        lp.canReorder = true;

        // A freshly inflated button without a tag gets a model record at its cell, which is also
        // written to the database.
        if(allApps.getTag() == null) {
            ShortcutInfo2 info = new ShortcutInfo2();
            info.title = getResources().getString(R.string.all_apps_button_label);
            info.iconResource = new Intent.ShortcutIconResource();
            info.iconResource.packageName = context.getPackageName();
            info.iconResource.resourceName = "com.velmero.launcher:drawable/" + "all_apps_button_icon";
            // The icon bitmap comes from the drawable's current state when there is one, otherwise
            // from the named resource.
            if (de.getCurrent() != null) {
                info.icon = FeatureFlags.createIconBitmap(de.getCurrent(), getContext());
                info.originalIcon = info.icon;
            } else {
                info.icon = FeatureFlags.createIconBitmapFromResource(info.iconResource.packageName,
                        info.iconResource.resourceName, getContext());
                info.originalIcon = info.icon;
            }
            // Hotseat container id.
            info.container = -101L;
            info.screenId = screen;
            info.intent = AppLaunchUtil.buildIntent(context.getPackageName(), "launcher_all_apps");
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
            info.spanX = 1;
            info.spanY = 1;
            allApps.setTag(info);
            LauncherModel.addItemToDatabase(context, info, -101L, info.screenId, info.cellX, info.cellY);
        }

        // Click, long-click, touch and focus handling are wired only when the host is a Launcher.
        if (host instanceof Launcher) {
            Launcher launcher = (Launcher) host;
            allApps.setOnTouchListener(launcher.getHapticFeedbackTouchListener());
            allApps.setOnClickListener(launcher);
            allApps.setOnLongClickListener(launcher);
            allApps.setOnFocusChangeListener(launcher.focusHandler);
        }

        cellLayout.addViewToCellLayout(allApps, -1, allApps.getId(), lp, true);
    }

    /**
     * Rebuilds the dock background from preferences on every call; when disabled the view
     * background is cleared.
     */
    public void updateDockBackground() {
        if (LauncherPrefs.getBoolean2(getContext(),
                "ui_dock_background_enable", false)) {
            int dockShape = LauncherPrefs.getInt2(getContext(),
                    "ui_dock_background_shape",
                    2);
            int dockColor = LauncherPrefs.getIntRes(getContext(),
                    "ui_dock_background_color",
                    R.color.dock_background_color);
            int dockAlpha = LauncherPrefs.getInt2(getContext(),
                    "ui_dock_background_alpha",
                    80);
            boolean fullDock = LauncherPrefs.getBoolean2(getContext(),
                    "ui_dock_navigation_bar_enable", false);
            // The stored value acts as a transparency percentage: 80 gives (100 − 80) / 100 × 255
            // = 51.
            dockAlpha = (int) (((100 - dockAlpha) / 100f) * 255);
            dockBackground = new FolderShapeDrawable(getContext(), dockShape, dockColor, dockAlpha, fullDock);
            dockBackground.setCollapsed(false);
            // Uses the last navigation bar inset that setInsets computed, so a rebuild keeps the
            // current side inset.
            dockBackground.setSideInset(navBarInset);
            setBackgroundDrawable(dockBackground);
        } else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        DeviceProfile2 grid = host.getDeviceProfile();

        // Must be read before addAllAppsButton, which places the button at toCellX/toCellY of
        // screen.
        screen = LauncherSettings.getDrawerIconPosition(getContext());

        cellLayout = (HotseatCellLayout) findViewById(R.id.hotseat_cell_layout);
        // A single column in landscape, otherwise a single row.
        if (grid.isLandscape && !grid.isSmallTablet) {
            cellLayout.setGridSize(1, LauncherSettings.getDockIconCount(getContext()));
        } else {
            cellLayout.setGridSize(LauncherSettings.getDockIconCount(getContext()), 1);
        }
        cellLayout.setIsHotseat(true);
        updateDockBackground();
        addAllAppsButton();
    }

    @Override
    public void setInsets(Rect insets) {
        // Margins change by the difference from the previous insets, so repeated calls do not pile
        // up.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin += (insets.top - this.insets.top);
        lp.leftMargin += (insets.left - this.insets.left);
        lp.rightMargin += (insets.right - this.insets.right);
        // Devices with a permanent menu key, and one specific device brand, get only the margin
        // changes.
        if (ViewConfiguration.get(getContext()).hasPermanentMenuKey()
                || "Meizu".equals(Build.BRAND)) {
            // Padding and size stay as they are.
        } else {
            navBarInset = FeatureFlags.getNavigationBarHeight(getResources());
            // The device profile is used only once the app state exists; otherwise grid stays null
            // and the portrait branch runs.
            DeviceProfile2 grid = LauncherAppState.getInstanceNoCreate(getContext()) == null ? null : host.getDeviceProfile();
            if (grid != null && grid.isLandscape && !grid.isSmallTablet) {
                // In the vertical layout the right inset is added to the width of the hotseat.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (insets.right
                        - this.insets.right), getPaddingBottom());
                lp.width += (insets.right - this.insets.right);
                lp.rightMargin -= (insets.right - this.insets.right);
            } else {
                // Otherwise the bottom inset is added to the height.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()
                        + (insets.bottom - this.insets.bottom));
                lp.height += (insets.bottom - this.insets.bottom);
            }

            // The side inset is updated only for a positive explicit height with a background
            // present.
            if (grid != null && lp.height > 0 && dockBackground != null) {
                // No side inset when the hotseat fills the whole bottom bar space.
                if (lp.height == grid.bottomBarSpace) {
                    dockBackground.setSideInset(0);
                    navBarInset = 0;
                } else {
                    navBarInset = FeatureFlags.getNavigationBarHeight(getResources());
                    dockBackground.setSideInset(navBarInset);
                }
            }
        }
        // Kept so that the next call can apply only the difference.
        this.insets = insets;
    }
    
}
