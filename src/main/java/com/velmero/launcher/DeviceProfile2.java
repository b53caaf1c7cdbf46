/*
 * Computes launcher layout metrics (icon, text, cell, hotseat and search bar sizes, plus padding
 * rectangles for pages, workspace and hotseat) from display size, resource dimensions and a
 * GridSizeInfo, then writes them into the launcher's views. The main constructor reads resources,
 * runs computeIconScale, then updateScaledIconGap, then initFromConfig (which reruns the fit
 * through refreshDimensions and notifies listeners), and only then settles search height. A
 * name-and-dp constructor stores reference grid values, and a list constructor blends those
 * references by inverse-distance weighting. updateLauncherLayout applies the results to workspace,
 * hotseat, indicator, search bar and edit panel. Builder measures the default display and feeds
 * the main constructor.
 */
package com.velmero.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.settings.LauncherSettings;
import font.FontLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class DeviceProfile2 {
	/**
	 * Shared across instances: the main constructor stores its iconSizePx here, and the list
	 * constructor reuses it whenever it is nonzero instead of converting its own blended dp icon
	 * size.
	 */
	private static int cachedIconSize;
	/**
	 * Widget padding the platform reports for a component named after this class; its left and
	 * right values are subtracted from sideMargin in every phone bounds rectangle.
	 */
	public final Rect defaultPadding;
	public final GridSizeInfo profileSource;
	public final boolean isLandscape;
	public final boolean isTablet;
	public final boolean isSmallTablet;
	public final boolean isPhone;
	public final boolean hasSideHotseat;
	public final int widthPx;
	public final int heightPx;
	public final int displayHeight;
	public final int displayWidth;
	public final int gridGap;
	public final int minIconSizePx;
	public final int iconSizePx;
	/**
	 * Passed to updateSizes as the label gap on the first fit pass; computeIconScale replaces it
	 * with 0 when the grid does not fit.
	 */
	public int bottomPadding;
	/**
	 * Equals iconSize after updateSizes; tablet padding formulas multiply it by the column count.
	 */
	public int cellInnerSize;
	public int cellPaddedWidth;
	/**
	 * Icon size plus label gap plus the rounded-up text line height; multiplied by the row count
	 * to test whether the grid fits.
	 */
	public int cellHeight;
	public int cellWidth;
	public int folderIconSize;
	public int hotseatSize;

	public Typeface labelTypeface;
	public int fontStyle;
	/**
	 * Always twice gridGap; minus the widget default padding, it gives the phone's left and right
	 * page inset.
	 */
	private int sideMargin;
	public int searchBarHeight;
	private final int statusBarGap;
	private final int minPadding;
	private final int minIconMargin;
	private final int maxIconMargin;
	private final int minNavPadding;
	private final int maxNavPadding;
	public int iconSize;
    public int textSize;
    public int labelGap;
	float hotseatIconSize;
	float folderSize;
	float iconTextSpace;
	int iconSpacingPx;
	/**
	 * Resource integer read as a percentage, so 5 becomes 0.05; getBottomInset multiplies it by
	 * displayHeight.
	 */
	private final float iconScaleRatio;
	float allAppsScale;
	/**
	 * Stored as floats, but updateSizes overwrites both with profileSource's row and column counts
	 * on every fit pass.
	 */
	public float numRows;
	public float numCols;
	float baseWidthDp;
    float baseHeightDp;
    public int iconGap;
    public int iconWidth;
    public int iconHeight;
    public int iconHeightWithLabel;
	int workspaceNumCols;
	public int allAppsNumCols;
    private float iconAspectRatio;
	/**
	 * The name-and-dp constructor rejects even values in non-debug builds.
	 */
	float hotseatCells;
    int hotseatSide;
	public int negativeGap;
    /**
     * Thickness of the hotseat strip: its height along the bottom, or its width when the hotseat
     * sits on the side in landscape.
     */
    public int bottomBarSpace;
	String profileName;
	int searchBarMaxWidth;
	private int searchWidth;
	private int searchHeight;
	/**
	 * getTopPadding plus the R.dimen.H size; getTopPadding depends on isSearchEnabled, so this has
	 * to be recomputed once that flag is known.
	 */
	private int searchHeightBase;
	public boolean isSearchEnabled;
	int searchBarGap;
	boolean isRtl;
	/**
	 * Raw list of ProfileChangeListener; each entry is called on registration and on every
	 * refreshDimensions pass, in insertion order.
	 */
	private ArrayList changeListeners = new ArrayList();
	/**
	 * Main constructor; the order of steps below matters because each sizing step reads fields
	 * written by the one before it.
	 */
	public DeviceProfile2(Context context, GridSizeInfo source, Point smallestSize, Point largestSize, int widthPx, int heightPx, boolean isLandscape) {
		super();
		this.profileSource = source;
		this.isLandscape = isLandscape;
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();

		// Fills dm from the default display; any exception is swallowed, leaving dm as the
		// resources returned it.
		try {
			WindowManager  window = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			android.view.Display display = window.getDefaultDisplay();
			display.getMetrics(dm);
		} catch (Exception e) {
		}

		boolean tablet = res.getBoolean(R.bool.boolIdE);
		this.isTablet = tablet;
		boolean smallTablet = res.getBoolean(R.bool.boolIdD);
		this.isSmallTablet = smallTablet;
		boolean phone;
		// A phone is any device with neither tablet flag set, so both tablet flags may be true
		// together while isPhone is false.
		if (!tablet && !smallTablet) {
			phone = true;
		} else {
			phone = false;
		}

		this.isPhone = phone;
		this.hasSideHotseat = res.getBoolean(R.bool.boolIdC);
		this.defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, new ComponentName(context.getPackageName(), this.getClass().getName()), (Rect)null);
		this.gridGap = res.getDimensionPixelSize(R.dimen.A);
		this.sideMargin = this.gridGap * 2;
		this.statusBarGap = res.getDimensionPixelSize(R.dimen.G);
		this.minPadding = res.getDimensionPixelSize(R.dimen.J);
		this.minIconMargin = res.getDimensionPixelSize(R.dimen.F);
		this.maxIconMargin = res.getDimensionPixelSize(R.dimen.E);
		this.minNavPadding = res.getDimensionPixelSize(R.dimen.C);
		this.maxNavPadding = res.getDimensionPixelSize(R.dimen.D);
		// A resource value of 5 gives a ratio of 0.05.
		this.iconScaleRatio = (float)res.getInteger(R.integer.r) / 100.0f;
		this.bottomPadding = res.getDimensionPixelSize(R.dimen.B);
        this.minIconSizePx = FeatureFlags.pxFromDp(this.profileSource.iconTextSize, dm);
		this.iconSizePx = FeatureFlags.pxFromDp(this.profileSource.iconSize, dm);
		// Later list-constructed profiles read this cached size back.
		DeviceProfile2.cachedIconSize = this.iconSizePx;
		this.widthPx = widthPx;
		this.heightPx = heightPx;
        // Landscape pairs the largest available width with the smallest height from the current
        // size range; portrait pairs the smallest width with the largest height.
        if(isLandscape) {
            this.displayWidth = largestSize.x;
            this.displayHeight = smallestSize.y;
        } else {
            this.displayWidth = smallestSize.x;
            this.displayHeight = largestSize.y;
        }

		// Order matters here. computeIconScale fills folderIconSize, which updateScaledIconGap
		// reads. initFromConfig then repeats the fit scaling, so sizes read after construction
		// come from that pass.
		this.computeIconScale(dm, res, this.isLandscape);
        this.updateScaledIconGap(context);
        this.initFromConfig(context, res, -1, -1, -1, -1);
		// The search flag is settled only after sizing, so during the fit passes getTopPadding saw
		// it as false.
		this.isSearchEnabled = isSearchBarShown(context);
		this.searchWidth = Math.min(this.searchWidth, widthPx);
        // Recomputed now that isSearchEnabled is known, since getTopPadding adds 2 or 4 gridGap
        // only when search is on.
        this.searchHeightBase = this.getTopPadding() + res.getDimensionPixelSize(R.dimen.H);
        // With search on this gap reduces to the R.dimen.H size. For example, gridGap 8 and H 48
        // give searchHeight 16 + 48 = 64, while search off gives 16 + 24 = 40; this overwrites the
        // value updateSizes left.
        int searchHeightGap = this.isSearchEnabled?(this.searchHeightBase - this.getTopPadding()):this.gridGap * 3;
		this.searchHeight = this.gridGap * 2 + searchHeightGap;
	}


    /**
     * Decides whether the home-screen search bar shows, and may write the preference back.
     */
    private boolean isSearchBarShown(Context context){
        boolean isSearchEnabled;
        String selectedStyle = LauncherPrefs.getString2(context, "ui_desktop_searchpage_style", context.getString(R.string.R));
        // When the chosen style equals the default string resource, the stored boolean preference
        // is returned unchanged.
        if (TextUtils.equals(context.getString(R.string.R), selectedStyle)) {
            isSearchEnabled = LauncherPrefs.getBooleanRes(context, "ui_homescreen_search", R.bool.k);
            Log.e("DeviceProfile", "isSearchEnabled = " + isSearchEnabled);
            if (isSearchEnabled) {
                return true;
            } else {
                return false;
            }
        } else {
            // For any other style the preference counts only if the search page is supported;
            // otherwise a stored true is reset to false so it stays off.
            boolean searchSupported = FeatureFlags.isSearchPageSupported(context);
            isSearchEnabled = LauncherPrefs.getBooleanRes(context, "ui_homescreen_search", R.bool.k);
            if (searchSupported) {
                return isSearchEnabled;
            } else {
                if (isSearchEnabled) {
                    LauncherPrefs.setBoolean(context, "ui_homescreen_search", false);
                }
                return false;
            }
        }

    }

    /**
     * Sizes the edit-mode bottom button bar from screen height minus system bars and hotseat; it
     * returns silently if the panel or the bar view is absent.
     */
    private void updateEditModeLayout(Launcher launcher){
        View v = launcher.getEditModePanel();
        if(v==null)
            return;

        LinearLayout bottomBtnBar = (LinearLayout) v.findViewById(R.id.g1);
        if (bottomBtnBar == null) {
            return;
        }
        Resources res = launcher.getResources();
        boolean hasMenuKey = hasMenuKey(launcher);
        int statusBarHeight = getStatusBarHeight(res);
        // A device with a hardware menu, back or home key is treated as having no navigation bar
        // here.
        int navBarHeight = (hasMenuKey) ? 0 : getNavBarHeight(res);
        boolean isSearchEnabled = LauncherPrefs.getBooleanRes(launcher, "ui_homescreen_search", R.bool.k);
        int availableHeight = this.heightPx - bottomBarSpace - statusBarHeight - navBarHeight - (isSearchEnabled?this.searchBarGap:0);
        // The button bar takes a resource percentage of the available height; for example 1620 px
        // available at 10 gives 162 px, and diff becomes (1620 - 162) / 2 = 729.
        int buttonBarHeight = (int)((float)availableHeight * ((float) res.getInteger(R.integer.G) / 100f));
        int diff = (availableHeight-buttonBarHeight)/2;
        Rect workspaceBounds = getWorkspaceBounds(FeatureFlags.isRtl(res));
        int bottomInset = getBottomInset();
        int top = statusBarHeight + workspaceBounds.top;
        int workspaceBottomSpace = this.heightPx - bottomInset - statusBarHeight - navBarHeight;
        int workspaceSpace = this.heightPx - navBarHeight - workspaceBounds.bottom - top - buttonBarHeight;
        int workspaceOffset = (workspaceBottomSpace - buttonBarHeight) / 2;
        // Offset between centring the bar in the workspace's free space and centring it in the
        // area above the bottom inset; it is subtracted from the final height.
        int diff1 = -(top + workspaceSpace/2) + (statusBarHeight + workspaceOffset);
        int realButtonBarHeight = diff + bottomBarSpace + navBarHeight-(isSearchEnabled?0:this.searchBarGap) - diff1;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)bottomBtnBar.getLayoutParams();
        params.height = realButtonBarHeight;
        // -1 is MATCH_PARENT, so the bar spans the panel width.
        params.width = -1;
        bottomBtnBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBtnBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBtnBar.setLayoutParams(params);
    }


	/**
	 * Reruns the fit against the current display and then notifies listeners.
	 */
	private void refreshDimensions(Context context) {
		WindowManager wwindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wwindowManager.getDefaultDisplay();
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration config = res.getConfiguration();
		Point smallestSize = new Point();
		Point largestSize = new Point();
		Point size = new Point();
		display.getSize(size);
		display.getCurrentSizeRange(smallestSize, largestSize);
		float scale = 1.0F;
		// Refresh starts from scale 1.0 with the full bottom padding and scales down when the grid does not fit.
		int paddingBottom = this.bottomPadding;
		// computeIconScale uses the orientation fixed at construction, not the current
		// configuration.
		this.computeIconScale(dm, res, this.isLandscape);
		Rect hotSeatBounds = this.getHotseatBounds();
		int labelGap = hotSeatBounds.top;
		Iterator iterator = this.changeListeners.iterator();

		// Each registered listener receives this same instance after the sizes are updated; a
		// listener registered twice is called twice.
		while(iterator.hasNext()) {
			DeviceProfile2.ProfileChangeListener profileChangeListener = (DeviceProfile2.ProfileChangeListener)iterator.next();
			profileChangeListener.onChange(this);
		}
	}

	/**
	 * Two passes: the first, at scale 1 with bottomPadding as label gap, gives the sizes that
	 * getWorkspaceBounds needs; the second applies a shrink factor if the rows overflow.
	 */
	private void computeIconScale(DisplayMetrics dm, Resources res, boolean isLandscape) {
		float iconSize = 1.0F;
		int paddingBottom = this.bottomPadding;
		this.updateSizes(iconSize, paddingBottom, res, dm);
		// Despite its name this holds the total grid height, cellHeight times rows.
		int iconSizePx = (int) (this.cellHeight * this.profileSource.numRows);
		Rect workspaceBounds = this.getWorkspaceBounds(false);
		float availableHeight = this.displayHeight - workspaceBounds.top - workspaceBounds.bottom;
		if(!isLandscape){
			// In portrait the hotseat and search bar heights are also taken out of the space the
			// rows may use.
			availableHeight -= this.bottomBarSpace + this.searchHeight;
		}
		// For example, cellHeight 300 with 5 rows gives 1500; with 1200 available the label gap
		// drops to 0 and the scale becomes 0.8.
		if ((float) iconSizePx > availableHeight) {
			paddingBottom = 0;
			iconSize = availableHeight / (float) iconSizePx;
		}
		this.updateSizes(iconSize, paddingBottom, res, dm);
	}

	/**
	 * Derives every icon, text, cell, hotseat and column count from profileSource scaled by
	 * iconScale; labelGap sits between icon and label.
	 */
	private void updateSizes(float iconScale, int labelGap, Resources res, DisplayMetrics dm) {
		// The assignment inside the call also overwrites the iconTextSpace field with
		// profileSource.iconSize.
		this.iconSize = (int) ((float) FeatureFlags.pxFromDp(this.iconTextSpace = this.profileSource.iconSize, dm) * iconScale);
		this.textSize = (int) ((float) FeatureFlags.pxFromSp(this.profileSource.iconTextSize, dm) * iconScale);
		this.labelGap = labelGap;
		this.folderIconSize = (int) ((float) FeatureFlags.pxFromDp(this.profileSource.hotseatIconSize, dm) * iconScale);
		// Screen diagonal in inches, from the pixel diagonal over xdpi; 1080 x 2340 at xdpi 400
		// gives about 2577 / 400 = 6.4, which exceeds 5.5 and enlarges icon and folder icon sizes.
		float deviceSize = (float) (Math.sqrt(this.heightPx * this.heightPx+this.widthPx*this.widthPx)/dm.xdpi);
		if(deviceSize > 5.5){
			if (TextUtils.equals("com.velmero.launcher", "com.galaxysn.launcher")) {
				this.iconSize = (int) (1.06 * this.iconSize);
				this.folderIconSize = (int) (1.06 * this.folderIconSize);
			} else {
				this.iconSize = (int) (1.12 * this.iconSize);
				this.folderIconSize = (int) (1.12 * this.folderIconSize);
			}
		}

		int labelGap1 = Math.min(this.widthPx, res.getDimensionPixelSize(R.dimen.I));
		this.searchWidth = labelGap1;
        this.searchHeightBase = this.getTopPadding() + res.getDimensionPixelSize(R.dimen.H);
        this.searchHeight = this.searchHeightBase;
		// The label height comes from a Paint at textSize, bottom minus top of its font metrics,
		// rounded up when added to cellHeight.
		Paint textPaint = new Paint();
		textPaint.setTextSize((float) this.textSize);
		android.graphics.Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		this.cellInnerSize = this.iconSize;
		this.cellHeight = this.cellInnerSize + this.labelGap + (int) Math.ceil(textHeight);
		int iconTextSpace = res.getDimensionPixelSize(R.dimen.w);
        // For example, icon 100 with an R.dimen.w space of 20 gives 1.2; tablet bounds use half of
        // the excess, 1.1.
        this.iconAspectRatio = ((float)this.iconSize + (float)iconTextSpace)/(float)this.iconSize;
		boolean isTaskBarAuto = false;
		// If reading the dock label setting throws, labels are treated as off.
		try {
			isTaskBarAuto = LauncherSettings.isDockLabelEnabled(LauncherApplication.requireInstance());
		} catch (Exception e) {
		}
		// With dock labels in portrait the strip adds textSize; for example icon 120, text 36 and
		// gridGap 8 give 196, against 160 without labels.
		if(isTaskBarAuto&&!this.isLandscape) {
			this.bottomBarSpace = this.iconSize + this.textSize + this.gridGap * 5;
			this.iconHeight = this.iconSize;
			this.iconHeightWithLabel = this.iconSize + (int) Math.ceil(textHeight);
		}else {
			this.bottomBarSpace = this.iconSize + this.gridGap * 5;
			this.iconHeight = this.iconSize;
			this.iconHeightWithLabel = this.iconSize ;
		}
		if(!this.isLandscape){
			// Portrait only: some devices get two more gridGap of hotseat height.
			if (FeatureFlags.needsExtraHotseatSpace(LauncherApplication.requireInstance())) {
				this.bottomBarSpace += this.gridGap*2;
			}
		}
		this.hotseatSize = this.cellInnerSize + this.gridGap * 5;
		this.searchBarHeight = this.cellHeight + this.gridGap;
		this.negativeGap = -this.gridGap;
		// negativeGap is -gridGap, so this is iconSize plus two gridGap.
		this.cellWidth = this.iconSize + -this.negativeGap * 2;
		// Uses the unscaled iconSizePx, so icon width and padded width ignore the fit scale.
		this.iconWidth = this.iconSizePx;
		this.cellPaddedWidth = this.iconSizePx + labelGap + this.textSize;
		int rows = res.getInteger(R.integer.o);
		int col = res.getInteger(R.integer.p);
		// The row and column limit resources swap roles in landscape.
		int maxNumRows = this.isLandscape ? col:rows;
        int maxNumCols = this.isLandscape ? rows:col;
		int rowNum = res.getInteger(R.integer.q);
        // Column count is the display extent over padded cell width plus spacing, clamped between
        // the R.integer.q minimum and the orientation's maximum.
        this.workspaceNumCols = (this.displayHeight - this.statusBarGap)  / (this.cellPaddedWidth + this.iconSpacingPx);
        this.workspaceNumCols = Math.max(rowNum, Math.min(maxNumRows, this.workspaceNumCols));
        // For example, displayWidth 1080 with iconWidth 150 and spacing 30 gives 6 before
        // clamping.
        this.allAppsNumCols = this.displayWidth / (this.iconWidth + this.iconSpacingPx);
        this.allAppsNumCols = Math.max(rowNum, Math.min(maxNumCols, this.allAppsNumCols));
		this.numCols = profileSource.numColumns;
		this.numRows = profileSource.numRows;
	}

	/**
	 * Weight 1 / distance^power; distance 2 at power 5 gives 1/32, and a zero distance gives
	 * positive infinity so callers can detect an exact match.
	 */
	private float inverseDistancePower(PointF from, PointF to, float power) {
		float distance = distance(from, to);
		return distance == 0.0F ? Float.POSITIVE_INFINITY : (float) (1.0D / Math.pow((double) distance, (double) power));
	}

	/**
	 * Static bridge that lets the anonymous comparator reach the private distance method.
	 */
	static float distanceOf(DeviceProfile2 deviceProfile2, PointF point1, PointF point2) {
		return deviceProfile2.distance(point1, point2);
	}

	/**
	 * Returns value unchanged when divisor is 0; otherwise integer division, so (7, 0) gives 7 and
	 * (7, 2) gives 3.
	 */
	public static int safeDivide(int value, int divisor) {
		return divisor == 0 ? value : value / divisor;
	}

	/**
	 * Same rule as safeDivide.
	 */
	public static int safeDivideCopy(int value, int divisor) {
		return divisor == 0 ? value : value / divisor;
	}

	/**
	 * Shrinks folderIconSize by a resource percentage: folder size 100 with 20 gives iconGap 80.
	 * It must run after a fit pass has set folderIconSize.
	 */
	private void updateScaledIconGap(Context context) {
		float percent = context.getResources().getInteger(R.integer.b);
        this.iconGap = (int)((float)this.folderIconSize * (1.0F - percent / 100.0F));

	}


	/**
	 * Euclidean distance in the dp plane used for profile weighting.
	 */
	private float distance(PointF from, PointF to) {
		return (float) Math.sqrt((double) ((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y)));
	}

	/**
	 * Landscape returns the smaller of widthPx and heightPx, portrait the larger.
	 */
	private int getShortSide() {
		return this.isLandscape?Math.min(this.widthPx, this.heightPx):Math.max(this.widthPx, this.heightPx);
	}

	/**
	 * Opposite of getShortSide: larger side in landscape, smaller in portrait.
	 */
	private int getLongSide() {
		return this.isLandscape?Math.max(this.widthPx, this.heightPx):Math.min(this.widthPx, this.heightPx);

	}

	/**
	 * Reads the platform navigation_bar_height dimen, but only when hasNavBar reports a bar;
	 * otherwise 0.
	 */
	private int getNavBarHeight(Resources resources){
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int result = 0;
		if (resourceId > 0 && hasNavBar(resources)) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		Log.e("edit"," NavBarHeight "+ result);
		return result;
	}

	/**
	 * Platform status_bar_height dimen, or 0 when that resource id is not found.
	 */
	private int getStatusBarHeight(Resources resources){
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}
		Log.e("edit"," statusBarHeight "+ result);
		return result;
	}

	/**
	 * Side-hotseat landscape and small tablets use minPadding; otherwise twice the workspace's
	 * left padding, never below minPadding (left 24 with minPadding 16 gives 48).
	 */
	private int getPageSpacing(boolean showWallpaper) {
        return this.isLandscape && this.hasSideHotseat || this.isSmallTablet ?
        		this.minPadding :
                        Math.max(this.minPadding, this.getWorkspaceBounds(showWallpaper).left * 2);

    }

	/**
	 * True when a permanent menu key or a hardware back or home key exists.
	 */
	private boolean hasMenuKey(Launcher context) {
         final boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		 final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		 final boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		 boolean isNavFullScreen = hasMenuKey || hasBackKey || hasHomeKey;
		Log.e("edit"," has key "+ isNavFullScreen);
        return isNavFullScreen;
	 }

	/**
	 * Starts from the platform config_showNavigationBar flag and then lets the qemu.hw.mainkeys
	 * system property, read by reflection, override it.
	 */
	private boolean hasNavBar(Resources resources){
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean isNavFullScreen = false;
		if (id > 0) {
			isNavFullScreen = resources.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = SystemProperties.class;
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			// Emulator override of the navigation bar setting
			if ("1".equals(navBarOverride)) {
				isNavFullScreen = false;
			} else if ("0".equals(navBarOverride)) {
				isNavFullScreen = true;
			}
		} catch (final Throwable e) { }
		Log.e("edit"," has nav "+ isNavFullScreen);

		return isNavFullScreen;
	 }

	// Inverse-distance weighted average over the three nearest profiles
	private float computeWeightedAverage(float baseWidth, float baseHeight, ArrayList predefinedDevices) {
		// The comparator truncates the distance difference to int, so profiles less than 1 dp
		// apart in distance compare as equal; the sort reorders the caller's list in place.
		final PointF origin = new PointF(baseWidth, baseHeight);
		Collections.sort(predefinedDevices, new Comparator() {
			public int compareByDistance(WeightedPoint p1, WeightedPoint p2) {
				return (int) (DeviceProfile2.distanceOf(DeviceProfile2.this, origin, p1.point) - DeviceProfile2.distanceOf(DeviceProfile2.this, origin, p2.point));
			}

			@Override
			public int compare(Object first, Object second) {
				return this.compareByDistance((WeightedPoint) first, (WeightedPoint) second);
			}
		});
		float v = 0.0F;
		int start = 0;
		float totalWeight = 0.0F;

		int index;
		WeightedPoint weightedPoint;
		float pointWeight;
		for (index = 0; index < predefinedDevices.size(); ++index) {
			weightedPoint = (WeightedPoint) predefinedDevices.get(index);
			float weight;
			// Only the three nearest entries count, or all of them when fewer than three exist.
			if (index < 3.0f) {
				weight = this.inverseDistancePower(origin, weightedPoint.point, 5.0F);
				// A reference at exactly the target size returns its value directly, avoiding an
				// infinite weight in the sum.
				if (weight == Float.POSITIVE_INFINITY) {
					return weightedPoint.value;
				}
				totalWeight += weight;
			}
		}

		// Normalised weighted sum. For distances 1, 2 and 4 with values 4, 5 and 6, weights are 1,
		// 1/32 and 1/1024, giving about 4.16 / 1.032, or 4.03; an empty list returns 0.
		for (index = start; index < predefinedDevices.size(); ++index) {
			weightedPoint = (WeightedPoint) predefinedDevices.get(index);
			if (index < 3.0f) {
				pointWeight = this.inverseDistancePower(origin, weightedPoint.point, 5.0F);
				v += pointWeight * weightedPoint.value / totalWeight;
			}
		}

		return v;
	}

	/**
	 * Just the tablet resource flag.
	 */
	boolean isTabletLayout() {
		return isTablet;
	}

	/**
	 * Large landscape means landscape on a device whose resources place the hotseat on the side.
	 */
	boolean isLargeLandscape() {
		return this.isLandscape && this.hasSideHotseat;
	}

	public void updateLauncherLayout(Launcher launcher) {
		boolean isLargeLandscape = isLargeLandscape();
		// The RTL flag is what is passed as showWallpaper below, so in side-hotseat layouts it
		// chooses which edge the strip uses.
		boolean showWallpaper = FeatureFlags.isRtl(launcher.getResources());
		// Runs first because it refreshes isSearchEnabled, which the workspace top margin just
		// below reads.
		updateSearchBar(launcher, isLargeLandscape);

		PagedView workspace = (PagedView) launcher.findViewById(R.id.m6);
		android.widget.FrameLayout.LayoutParams workspaceParams = (android.widget.FrameLayout.LayoutParams) workspace.getLayoutParams();
        workspaceParams.gravity = Gravity.CENTER;
            Rect workspaceBounds = getWorkspaceBounds(showWallpaper);
            workspaceParams.topMargin = isSearchEnabled ? launcher.getResources().getDimensionPixelOffset(R.dimen.c0) : 0;
            workspace.setLayoutParams(workspaceParams);
            // Workspace padding comes directly from getWorkspaceBounds, so it agrees with the
            // space computeIconScale fitted rows into.
            workspace.setPadding(workspaceBounds.left, workspaceBounds.top, workspaceBounds.right, workspaceBounds.bottom);
            workspace.setPageSpacing(this.getPageSpacing(showWallpaper));


		Hotseat hotseat = (Hotseat) launcher.findViewById(R.id.R1);
		android.widget.FrameLayout.LayoutParams hotseatParams = (android.widget.FrameLayout.LayoutParams) hotseat.getLayoutParams();
		// Three hotseat placements: a full-height strip on the right, a bottom strip with padding
		// aligned to the workspace on tablets, or a bottom strip that grows by the hotseat's
		// bottom inset on phones.
		if (isLargeLandscape) {
			hotseatParams.gravity = Gravity.RIGHT;
			hotseatParams.width = this.bottomBarSpace;
			hotseatParams.height = -1;
			View container = hotseat.findViewById(R.id.s2);
			container.setPadding(0, gridGap*2, 0, gridGap*2);

		} else if (this.isTablet) {
			hotseatParams.gravity = Gravity.BOTTOM;
			hotseatParams.width = -1;
			hotseatParams.height = this.bottomBarSpace;
			hotseat.setPadding(workspaceBounds.left + gridGap, 0, workspaceBounds.right + gridGap, gridGap*2);
		} else {
			hotseatParams.gravity = Gravity.BOTTOM;
			hotseatParams.width = -1;
			hotseatParams.height = this.bottomBarSpace;
			hotseatParams.height = hotseatParams.height + hotseat.getmInsets().bottom;
			// Without a navigation bar the container adds gridGap of bottom padding, so icons do
			// not sit on the screen edge.
			if(getNavBarHeight(launcher.getResources())==0){
				hotseat.findViewById(R.id.s2).setPadding(gridGap*2, 0, gridGap*2, gridGap);
			}else{
				hotseat.findViewById(R.id.s2).setPadding(gridGap*2, 0, gridGap*2,0);
			}
		}

        hotseat.setLayoutParams(hotseatParams);

		View indicator = launcher.findViewById(R.id.Q2);
        if (indicator != null) {
            if (isLargeLandscape) {
                indicator.setVisibility(View.GONE);
            } else {
                android.widget.FrameLayout.LayoutParams indicatorParams = (android.widget.FrameLayout.LayoutParams) indicator.getLayoutParams();
                indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                indicatorParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                indicatorParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The margin is never lowered, only raised to at least bottomBarSpace plus 1.5
                // gridGap; for example 160 and 8 give 172.
                indicatorParams.bottomMargin = (int) Math.max((double)(this.bottomBarSpace + gridGap*1.5), indicatorParams.bottomMargin);
                indicator.setLayoutParams(indicatorParams);
            }
        }

		ViewGroup searchContainer = (ViewGroup) launcher.getSearchContainer();
		updateEditModeLayout(launcher);

	}

	/**
	 * Rereads the search preference, sizes the search bar for top or side placement, and shows or
	 * hides the search container.
	 */
	public void updateSearchBar(Launcher launcher, boolean isLargeLandscape){
        isSearchEnabled = isSearchBarShown(launcher);
		SearchDropTargetBar searchBar = launcher.getSearchBar();
		android.widget.FrameLayout.LayoutParams barParams = (android.widget.FrameLayout.LayoutParams) searchBar.getLayoutParams();
		if (isLargeLandscape) {
			// Side layout: searchHeight becomes the bar's width, and when search is off it grows
			// to searchHeightBase plus five gridGap. The field keeps that value, so later page
			// rectangles see it.
			searchHeight = isSearchEnabled?searchHeight:(searchHeightBase + gridGap * 5);
			barParams.gravity = Gravity.LEFT;
			barParams.width = searchHeight;
			LinearLayout searchParent = (LinearLayout)searchBar.findViewById(R.id.b1);

			searchParent.setOrientation(LinearLayout.VERTICAL);
			android.widget.FrameLayout.LayoutParams searchContainerParams = (android.widget.FrameLayout.LayoutParams) searchParent.getLayoutParams();
			searchContainerParams.gravity = Gravity.TOP;
			searchContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
            barParams.gravity = Gravity.TOP;
			if(isSearchEnabled)
            	barParams.height = searchHeight + launcher.getResources().getDimensionPixelOffset(R.dimen.c0);
			else
				barParams.height = searchHeight;
            LinearLayout searchParent = (LinearLayout) searchBar.findViewById(R.id.b1);
            ViewGroup.LayoutParams searchParentParams = searchParent.getLayoutParams();
            searchParentParams.width = this.searchWidth;
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) searchBar.searchBarView.getLayoutParams();
            marginParams.leftMargin = marginParams.rightMargin = launcher.getResources().getDimensionPixelSize(R.dimen.p0);
		}

		searchBar.setLayoutParams(barParams);
		View v = launcher.getSearchContainer();
		if(v!=null){
			// Both dimensions -1 (MATCH_PARENT); the container is visible only with search on.
			v.setVisibility(isSearchEnabled ? View.VISIBLE : View.GONE);
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = -1;
			params.height = -1;
			v.setLayoutParams(params);
		}
	}

	boolean needsSidePadding() {
		return this.isLargeLandscape() || this.isSmallTablet;
	}

	/**
	 * A new Builder over this profile's GridSizeInfo, with its flag cleared.
	 */
	public Builder createBuilder(Context context) {
		return (new Builder(context, this.profileSource)).setFlag(false);
	}

	void initFromConfig(Context context, Resources resources, int width, int heightPx, int displayWidth, int displayHeight) {
		// Fixes isRtl, which getPageRect and getHotseatBoundsFor read to choose a side, before the
		// sizes are refreshed.
		this.isRtl = resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
		refreshDimensions(context);
    }

	/**
	 * Calls the listener at once, so it sees the current values before any later refresh;
	 * duplicates are not checked.
	 */
	void addListener(DeviceProfile2.ProfileChangeListener profileChangeListener) {
		this.changeListeners.add(profileChangeListener);
		profileChangeListener.onChange(this);
	}

	public void onScaleUpdated(float scale) {
	}

	/**
	 * Returns a new instance built from the same GridSizeInfo; this one is left as it is, and its
	 * listeners are not carried over.
	 */
	public DeviceProfile2 rebuild(Context context) {
		return this.createBuilder(context).build();
	}

	/**
	 * Starts from the stored icon scale preference (default 1.0). In side-hotseat landscape it
	 * steps down by 0.05 while the scaled icon exceeds 80% of a cell's width or 70% of its height.
	 * For example, iconSize 120 with a 130 px wide cell stops near 0.85, since 102 fits under 104;
	 * the loop stops once the ratio is at or below 0.5.
	 */
	public float getIconScale(Context context) {
        float iconScaleRatio = LauncherPrefs.getFloat2(context, "ui_desktop_icon_scale", 1.0f);
        if(isLandscape && hasSideHotseat) {
            Rect hotseatBounds = getHotseatBounds();
			int availableWidth = displayWidth - hotseatBounds.left - hotseatBounds.right;
			int availableHeight = displayHeight - hotseatBounds.top - hotseatBounds.bottom;
			int maxIconWidth = (int)(availableWidth/numCols);
			int maxIconHeight = (int)(availableHeight/numRows);
			while (iconScaleRatio > 0.5f && (iconSize*iconScaleRatio > maxIconWidth*0.8f || iconSize*iconScaleRatio > maxIconHeight*0.7f)){
				iconScaleRatio-=0.05f;
			}
        }
        return iconScaleRatio;
    }

	/**
	 * Screen area taken by the hotseat. The far edge is Integer.MAX_VALUE, so any point past the
	 * display edge on that side is still inside.
	 */
	Rect getHotseatRect() {
		if (isLargeLandscape()) {
			return new Rect(displayWidth - bottomBarSpace, 0, Integer.MAX_VALUE, displayHeight);
		} else {

			return new Rect(0, displayHeight - bottomBarSpace, displayWidth, Integer.MAX_VALUE);
		}
	}

	public int getHeightThreshold() {
        // 26% of displayHeight, so 2000 gives 520.
        return (int)(displayHeight * 0.26f);
    }

	/**
	 * iconScaleRatio times displayHeight, clamped into [minIconMargin, maxIconMargin]; for example
	 * 0.05 x 2000 = 100 with bounds 40 and 80 gives 80.
	 */
	int getBottomInset() {
		int ofs = (int) (iconScaleRatio * displayHeight);
		return Math.min(maxIconMargin, Math.max(minIconMargin, ofs));
	}

	/**
	 * The returned Rect's bottom is not a coordinate: it holds searchHeight or gridGap, which
	 * callers read as the top offset of the grid.
	 */
	Rect getPageRect(int index){
		Rect rect = new Rect();
		// Page 0 with a side hotseat is a strip searchHeight wide at the left, or at the right
		// when RTL, inset gridGap top and bottom.
		if(index==0 && hasSideHotseat) {
			if(isRtl) {
				rect.set(displayWidth - searchHeight, gridGap, displayWidth,  displayHeight-gridGap);
			}else {
				rect.set(0, gridGap, searchHeight, displayHeight-gridGap);
			}
		}else{
			if(isTablet) {
				int availablePageWidth = 0;
				if(index==0) {
					availablePageWidth = Math.max(widthPx, heightPx);
				}else {
					availablePageWidth = Math.min(widthPx, heightPx);
				}
				// Centres the columns: page 0 uses the larger screen side. For example 2560 wide,
				// gridGap 16, cells 150 and 6 columns give (2560 - 32 - 900) / 14 = 116.
				int padding = (int) ((availablePageWidth - gridGap * 2 - cellInnerSize * numCols)
						/ ((numCols + 1.0F) * 2.0F));
				rect.set(gridGap + padding, getTopPadding(),
						displayWidth - padding - gridGap,
						isSearchEnabled ? searchHeight : gridGap);
			}else {
				// Phone pages inset by sideMargin less the widget default padding on each side.
				rect.set(sideMargin - defaultPadding.left,
						getTopPadding(),
						displayWidth - (sideMargin - defaultPadding.right),
						isSearchEnabled ? searchHeight : gridGap);
			}
		}

		return rect;
	}

	/**
	 * Same shape as getPageRect, but keyed on orientation rather than page index; showWallpaper
	 * selects the right edge in side-hotseat layouts.
	 */
	public Rect getAllAppsRect(boolean showWallpaper) {
		Rect rect = new Rect();
		if(isLandscape && hasSideHotseat) {
			if(showWallpaper) {
				rect.set(displayWidth - searchHeight, gridGap, displayWidth, displayHeight - gridGap);
			}else {
				rect.set(0, gridGap, searchHeight, displayHeight - gridGap);
			}
		}else{
			if(isTablet) {
				// Uses getLongSide and integer division, so fractional padding is dropped.
				int paddingLeft = (getLongSide() - gridGap * 2 - cellInnerSize * profileSource.numColumns)
						/ ((profileSource.numColumns + 1) * 2);
				rect.set(gridGap + paddingLeft, getTopPadding(),
						displayWidth - paddingLeft - gridGap,
						isSearchEnabled ? searchHeight : gridGap);
			}else {
				rect.set(sideMargin - defaultPadding.left,
						getTopPadding(),
						displayWidth - (sideMargin - defaultPadding.right),
						isSearchEnabled ? searchHeight : gridGap);
			}
		}

		return rect;
	}

	/**
	 * Tablets outside large landscape reserve four gridGap above the grid when search is on, other
	 * devices two; both reserve nothing when search is off. For gridGap 8 that is 32 or 16.
	 */
	public int getTopPadding() {
		return isTablet&&!isLargeLandscape()? (isSearchEnabled? gridGap *4:0) : (isSearchEnabled?gridGap*2:0);
	}

	Rect getHotseatBounds() {
		// Landscape measures page 0, portrait page 1.
		return getHotseatBoundsFor(isLandscape?0:1);
	}

	/**
	 * The returned Rect holds left, top, right and bottom padding amounts, not screen coordinates.
	 */
	Rect getHotseatBoundsFor(int pageIndex) {
		Rect rect = getPageRect(pageIndex);
		Rect hotSeatBounds = new Rect();
        // Side hotseat: one side pads by the page strip's width and the other by bottomBarSpace,
        // swapped under RTL.
        if(pageIndex==0 && hasSideHotseat) {
        	if(isRtl){
				hotSeatBounds.set(bottomBarSpace, gridGap, rect.width(), gridGap);
			}else {
				hotSeatBounds.set(rect.width(), gridGap, bottomBarSpace, gridGap);
			}
        } else if (isTablet) {
        	// Halves the label excess of iconAspectRatio: 1.2 gives 1.1.
        	float smallerFactor = 1 + ( iconAspectRatio  - 1)/2;
        	int availableWidth = pageIndex == 0? Math.max(widthPx, heightPx):Math.min(widthPx, heightPx);
        	int availableHeight = pageIndex != 0? Math.max(widthPx, heightPx):Math.min(widthPx, heightPx);
			int top = rect.bottom;
			int bottom = statusBarGap + bottomBarSpace;
			int widthSpace = Math.max(0,
					availableWidth - (int)((numCols * cellInnerSize + numCols * smallerFactor * cellInnerSize)));
			int heightSpace = Math.max(0, availableHeight
					- rect.bottom - bottom - (int)(numRows * 2 * cellHeight));
			int h = heightSpace/2;
			int v = widthSpace/2;
			hotSeatBounds.set(v, top + h, v, bottom+h);
		} else {
			// Phone: top padding is the page rectangle's search offset, and bottom padding
			// reserves the hotseat strip plus statusBarGap.
			hotSeatBounds.set(sideMargin - defaultPadding.left,
					rect.bottom,
					sideMargin - defaultPadding.right,
					bottomBarSpace + statusBarGap);
		}



		return hotSeatBounds;
	}

	/**
	 * Padding for the workspace, built from getAllAppsRect with the same three cases as
	 * getHotseatBoundsFor; computeIconScale subtracts its top and bottom to find the height
	 * available to rows.
	 */
	public Rect getWorkspaceBounds(boolean showWallpaper) {
		Rect rect = getAllAppsRect(showWallpaper);
		Rect workspaceRect = new Rect();
        if(isLandscape && hasSideHotseat) {
        	if(showWallpaper){
        		workspaceRect.set(bottomBarSpace, gridGap, rect.width(), gridGap);
			}else {
				workspaceRect.set(rect.width(), gridGap, bottomBarSpace, gridGap);
			}
        } else if (this.isTablet) {
			float smallerFactor = 1 + ( iconAspectRatio  - 1)/2;
			int availableWidth = this.getLongSide();
			int availableHeight = this.getShortSide();
			int top = rect.bottom;
			int bottom = statusBarGap + bottomBarSpace;
			int widthSpace = Math.max(0,
					availableWidth - (int)((profileSource.numColumns * cellInnerSize + profileSource.numColumns * smallerFactor * cellInnerSize)));
			int heightSpace = Math.max(0, availableHeight
					- rect.bottom - bottom - profileSource.numRows * 2 * cellHeight);
			int h = heightSpace/2;
			int v = widthSpace/2;
			workspaceRect.set(v, top + h, v, bottom+h);
        } else {
			workspaceRect.set(sideMargin - defaultPadding.left,
					rect.bottom,
					sideMargin - defaultPadding.right,
					bottomBarSpace + statusBarGap);
		}
		return workspaceRect;
	}

	/**
	 * Reference profile holding only a name, a size in dp and grid values for blending; all
	 * display-derived final fields are set to -1 and the derived flags to phone defaults.
	 */
	DeviceProfile2(String name, float widthDp, float heightDp, float numRows, float numCols, float iconTextSpace, float folderSize, float hotseatCells, float hotseatIconSize) {
		this.heightPx = -1;
		this.widthPx = -1;
		this.displayHeight = -1;
		this.displayWidth = -1;
		this.statusBarGap = -1;
		this.hasSideHotseat = false;
		this.minPadding = -1;
		this.minIconMargin = -1;
		this.iconScaleRatio = -1.0F;
		this.maxIconMargin = -1;
		this.minNavPadding = -1;
		this.gridGap = -1;
		this.maxNavPadding = -1;
        this.minIconSizePx = -1;
		this.iconSizePx = -1;
		this.defaultPadding = new Rect();
		this.isLandscape = false;
		this.profileSource = new GridSizeInfo();
		this.isTablet = false;
		this.isSmallTablet = false;
		this.isPhone = true;
		// A non-debug build rejects an even hotseat count, so 4 throws and 5 is stored; debug
		// builds accept either.
		if (!LauncherAppState.isDebugBuild() && hotseatCells % 2.0F == 0.0F) {
			throw new RuntimeException("All Device Profiles must have an odd number of hotseat spaces");
		} else {
			this.profileName = name;
			this.baseWidthDp = widthDp;
			this.baseHeightDp = heightDp;
			this.numRows = numRows;
			this.numCols = numCols;
			this.iconTextSpace = iconTextSpace;
			this.folderSize = folderSize;
			this.hotseatCells = hotseatCells;
			this.hotseatIconSize = hotseatIconSize;
		}
	}

	/**
	 * Builds a profile for a screen of widthDp x heightDp by blending the reference profiles' grid
	 * values from the three nearest, then runs the same sizing as the main constructor.
	 */
	DeviceProfile2(Context context, ArrayList deviceProfileList, float widthDp, float heightDp,
                   int widthPx, int heightPx, int displayWidth, int displayHeight, Resources res) {

        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.displayHeight = displayHeight;
        this.displayWidth = displayWidth;
		// Orientation comes from the current configuration here, not from a caller argument.
		this.isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.profileSource = new GridSizeInfo(context);
        this.isTablet = res.getBoolean(R.bool.boolIdE);
        this.isSmallTablet = res.getBoolean(R.bool.boolIdD);
        this.isPhone = !isTablet && !isSmallTablet;
        DisplayMetrics dm = res.getDisplayMetrics();

		ArrayList weightedPointList = new ArrayList();
        hasSideHotseat = res.getBoolean(R.bool.boolIdC);
		this.baseWidthDp = widthDp;
		this.baseHeightDp = heightDp;
		this.defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, new ComponentName(context.getPackageName(), this.getClass().getName()), (Rect)null);
		this.gridGap = res.getDimensionPixelSize(R.dimen.A);
		this.sideMargin = this.gridGap*2;
		this.statusBarGap = res.getDimensionPixelSize(R.dimen.G);
		this.minPadding = res.getDimensionPixelSize(R.dimen.J);
		this.iconSpacingPx = res.getDimensionPixelSize(R.dimen.z);
		this.minIconMargin = res.getDimensionPixelSize(R.dimen.F);
		this.maxIconMargin = res.getDimensionPixelSize(R.dimen.E);
		this.minNavPadding = res.getDimensionPixelSize(R.dimen.C);
		this.maxNavPadding = res.getDimensionPixelSize(R.dimen.D);
		this.iconScaleRatio = (float)res.getInteger(R.integer.r) / 100.0f;
		this.allAppsScale = (float)res.getInteger(R.integer.s) / 100.0f;

        for (Object obj : deviceProfileList) {
            DeviceProfile2 deviceProfileX = (DeviceProfile2) obj;
            weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp, deviceProfileX.numRows));
        }
        // Rows are rounded to the nearest whole number; a later updateSizes pass replaces them
        // with profileSource's counts.
        this.numRows = Math.round(computeWeightedAverage(widthDp, heightDp, weightedPointList));
        weightedPointList.clear();
        for (Object obj : deviceProfileList) {
            DeviceProfile2 deviceProfileX = (DeviceProfile2) obj;
            weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp, deviceProfileX.numCols));
        }
        this.numCols = Math.round(computeWeightedAverage(widthDp, heightDp, weightedPointList));
        weightedPointList.clear();
        for (Object obj : deviceProfileList) {
            DeviceProfile2 deviceProfileX = (DeviceProfile2) obj;
            weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp, deviceProfileX.hotseatCells));
        }
        this.hotseatCells = Math.round(computeWeightedAverage(widthDp, heightDp, weightedPointList));
        // Truncated half of the blended hotseat count: 5 gives 2.
        this.hotseatSide = (int)((float)hotseatCells/2);

		weightedPointList.clear();
		for(Object obj : deviceProfileList) {
            DeviceProfile2 deviceProfileX = (DeviceProfile2)obj;
            weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp, deviceProfileX.iconTextSpace));
        }
        iconTextSpace = computeWeightedAverage(widthDp, heightDp, weightedPointList);
        // The blended dp icon size is multiplied by the user's icon scale setting.
        this.iconTextSpace *= LauncherSettings.getIconScale(context);
        // A size cached by the main constructor takes priority over the blended one.
        if(DeviceProfile2.cachedIconSize!=0)
			this.iconSizePx = DeviceProfile2.cachedIconSize;
		else
        	this.iconSizePx = UnitConverter.pxFromDp(iconTextSpace, dm);//这里是px
		weightedPointList.clear();
        for(Object obj: deviceProfileList) {
            DeviceProfile2 deviceProfileX = (DeviceProfile2)obj;
            weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp,
                    deviceProfileX.folderSize));
        }
		folderSize = computeWeightedAverage(widthDp, heightDp, weightedPointList);
		this.folderSize *= LauncherSettings.getIconScale(context);

		this.bottomPadding = res.getDimensionPixelSize(R.dimen.B);
        // Derived from the blended, scaled folder size.
        this.minIconSizePx = UnitConverter.pxFromDp(folderSize, dm);
		weightedPointList.clear();
		for(Object obj: deviceProfileList) {
			DeviceProfile2 deviceProfileX = (DeviceProfile2)obj;
			weightedPointList.add(new WeightedPoint(deviceProfileX.baseWidthDp, deviceProfileX.baseHeightDp, deviceProfileX.hotseatIconSize));
		}

		hotseatIconSize = computeWeightedAverage(widthDp, heightDp, weightedPointList);
		hotseatIconSize *= LauncherSettings.getIconScale(context);
        // The listener list is still empty during construction, so neither this refresh nor the
        // next notifies anyone.
        this.initFromConfig(context, res, widthPx, heightPx, displayWidth, displayHeight);
		refreshDimensions(context);
        // Reads the preference directly, without the style and search-page checks in
        // isSearchBarShown.
        this.isSearchEnabled = LauncherPrefs.getBooleanRes(context, "ui_homescreen_search", R.bool.k);
        this.searchWidth = Math.min(this.searchWidth, this.widthPx);
        // For example, gridGap 8 with search off gives 16 + 16 = 32.
        this.searchHeight = this.gridGap * 2 + (this.isSearchEnabled ? res.getDimensionPixelSize(R.dimen.H) : this.gridGap * 2);
        // The loader is initialised before the typeface and style are read from it.
        FontLoader.init(context);
        this.labelTypeface = FontLoader.getTypeface(context);
        this.fontStyle = FontLoader.getFontStyle(context);
    }

	/**
	 * Receives the profile when registered and after each refreshDimensions pass.
	 */
	public interface ProfileChangeListener {
		void onChange(DeviceProfile2 profile);
	}

	/**
	 * Builds a profile for the default display in portrait.
	 */
	public static class Builder {
        private boolean orientationFlag;
        private boolean searchFlag;
        private Context context;
        private GridSizeInfo profileSpec;


        public Builder(Context context, GridSizeInfo profileSpec) {
            super();
            this.searchFlag = false;
            this.context = context;
            this.profileSpec = profileSpec;
        }

        public DeviceProfile2 build() {
            Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            display.getMetrics(metrics);

            Point largestSize = new Point();
            Point smallestSize = new Point();
            display.getCurrentSizeRange(smallestSize, largestSize);

            Point realSize = new Point();


            display.getRealSize(realSize);
            // Width is always the smaller real side and height the larger, matching the false
            // landscape argument below.
            int minSize = Math.min(realSize.x, realSize.y);
            int maxSize = Math.max(realSize.x, realSize.y);
            return new DeviceProfile2(this.context, this.profileSpec, smallestSize, largestSize, minSize, maxSize, false);
        }

        /**
         * Stores the flag and returns this Builder for chaining.
         */
        public DeviceProfile2.Builder setFlag(boolean flag) {
            this.orientationFlag = flag;
            return this;
        }
    }
}
