/*
 * Shows installed apps as pages of icon grids and lets the user reorder them by dragging in edit
 * mode. App lists flow from setAppList, addAllApps or refreshApps into allApps. updateVisibleApps
 * filters and sorts them into visibleApps, and rebuildAppIndex derives the letter index and the
 * page count. syncPages creates empty pages, and layoutPage fills one page with pinned, suggested,
 * placeholder and app icons. In edit mode, tryStartDrag frees the dragged icon's cell,
 * updateHoverPosition arms a 250 ms alarm that calls shiftIcons to slide icons toward the hovered
 * cell, and completeDrop or finishPendingDrop puts the icon into the cell left free. Rows are
 * stored globally as page × cellCountY + row, with page order reversed by indexToPage.
 */
package com.midelor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.midelor.ad.SuggestAppInfo;
import com.midelor.allapps.AllAppsContainerView;
import com.midelor.allapps.AlphabeticalAppsList;
import com.midelor.data.UserFonts;
import com.midelor.model.AppNameComparator;
import com.midelor.settings.SettingsProvider;
import com.midelor.util.CollectionUtils;
import com.midelor.util.Utilities;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.PagedView;
import com.velmero.launcher.ShortcutAndWidgetContainer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
public class AppsCustomizePagedView extends PagedViewWithDraggableItems
                                    implements View.OnClickListener, View.OnKeyListener, PagedViewIcon.PressedCallback {

    // Orders apps by ascending sortIndex and is what getSortComparator returns for SortMode.Color.
    // A null first argument sorts before everything (-1) and a null second argument after it (1),
    // since instanceof is false for null. Example: sortIndex 3 vs 5 gives -1, 5 vs 5 gives 0, and
    // 7 vs 5 skips the inner return and gives 1.
    public static final Comparator<AppInfo> insertionOrderComparator = new Comparator<AppInfo>() {
        @Override
        public final int compare(AppInfo item1, AppInfo item2) {
            int result = -1;
            if (item1 instanceof AppInfo) {
                if (item2 instanceof AppInfo) {
                    if (item1.sortIndex <= item2.sortIndex) {
                        return (item1.sortIndex < item2.sortIndex) ? -1 : 0;
                    }
                }
                result = 1;
            }
            return result;
        }
    };
    // Grid rows per page, shared by every instance because it is static. It is set in the
    // constructor and overwritten with numRows by each layoutPage call. Global rows are split with
    // it: with 5 rows, cellY 12 is page 12 / 5 = 2, row 12 % 5 = 2.
    public static int cellCountY;
    // Grid columns per page, also static. It is set from the device profile in the constructor and
    // from numColumns in layoutPage. shiftIcons uses it to turn a flat cell index into x = index %
    // cellCountX and y = index / cellCountX.
    public static int cellCountX;
    AllAppsContainerView allAppsContainer;
    protected CellLayout tempLayout;
    private ArrayList<ComponentName> protectedComponents;
    private ArrayList<String> protectedPackages;
    // Cell under the dragged icon, as {column, global row}. updateHoverPosition replaces it with a
    // fresh array on each qualifying move, already mirrored for right-to-left layouts.
    private int[] hoverCell = new int[2];
    // Last hover cell that armed the alarm. A new hover cell restarts the alarm only when it
    // differs from this one, and clearHoverCell sets it to {-1, -1} so the next hover always
    // counts as new.
    private int[] lastHoverCell = new int[2];
    // Free cell left by the dragged icon, as {column, global row}. tryStartDrag sets it,
    // shiftIcons moves it in place as icons slide into it, and completeDrop and finishPendingDrop
    // drop the icon there.
    private int[] dragOriginCell = new int[2];
    // hoverAlarm delays the icon shift until the pointer rests on one cell; resetAlarm delays
    // finishPendingDrop after a hover is cancelled.
    private Alarm hoverAlarm = new Alarm();
    private Alarm resetAlarm = new Alarm();
    // Set by completeDrop to force getCellViews to rebuild cachedCellViews from the current pages;
    // cleared again once the cache has been rebuilt.
    boolean childViewsDirty = false;
    private ArrayList<View> cachedCellViews = new ArrayList<>();
    private AppInfo draggedInfo;
    private View draggedView;
    private final Rect tempRect = new Rect();
    boolean pendingScrollFlag = false;
    boolean editMode = false;
    private int darkTextColor = getContext().getResources().getColor(R.color.dark_color_tint);
    private int lightTextColor = getContext().getResources().getColor(R.color.light_color_tint);
    private HashMap<String, Integer> sectionIndexMap = new HashMap<>();
    private ArrayList<ShortcutAndWidgetContainer> pageContainers = new ArrayList<>();
    // Runs when the pointer has rested 250 ms on one cell. shiftIcons writes the new free cell
    // back into dragOriginCell, so a later alarm starts from wherever the previous shift left the
    // gap.
    OnAlarmListener hoverRelocateListener = new OnAlarmListener() {
        @Override
        public final void onAlarm() {
            int ox = AppsCustomizePagedView.this.dragOriginCell[0];
            int oy = AppsCustomizePagedView.this.dragOriginCell[1];
            AppsCustomizePagedView.this.shiftIcons(AppsCustomizePagedView.this.dragOriginCell, AppsCustomizePagedView.this.hoverCell);
            int nx = AppsCustomizePagedView.this.dragOriginCell[0];
            int ny = AppsCustomizePagedView.this.dragOriginCell[1];
        }
    };
    // Armed for 400 ms by cancelHoverAnimation(false). When it fires, the dragged icon goes back
    // into the current free cell.
    OnAlarmListener resetListener = new OnAlarmListener() {
        @Override
        public final void onAlarm() {
            AppsCustomizePagedView.this.finishPendingDrop();
        }
    };
    private LauncherCallbacks callbacks;
    private Context context;
    private ArrayList<AppInfo> visibleApps;
    private ArrayList<AppInfo> allApps;
    private boolean fadeAdjacentPages;
    // Pinned and suggested entries are kept as raw lists and cast to AppInfo when read. On page 0
    // they fill the first cells, pinned first, ahead of every app from visibleApps.
    private ArrayList pinnedApps = new ArrayList();
    private ArrayList suggestedApps = new ArrayList();
    private Drawable pageBackground;
    // Global icon index range [searchStartIndex, searchEndIndex), set by scrollToSection from
    // sectionIndexMap. updatePageHighlight reads it to colour matching labels, and both values
    // return to 0 when search mode ends.
    private int searchStartIndex;
    private int searchEndIndex;
    // Pager whose current page the edit-mode code reads; onFinishInflate looks it up by id.
    private AppsCustomizePagedView drawerPagedView;
    private State state = State.NORMAL;
    private final LayoutInflater inflater;
    private int pageCount;
    private PagedViewIcon pressedIcon;
    private int maxRows;
    private ContentType contentType = ContentType.Applications;
    // Two filter bits checked by updateVisibleApps. The value 3 sets both, so by default no app is
    // dropped because of its flags bit.
    private int filterFlags = 3;
    private SortMode sortMode = SortMode.Title;
    // Global icon index to restore on the first measure that has data. onMeasure divides it by
    // icons per page to pick the page, -1 means page 0, and onPageEndMoving resets it to -1.
    private int pendingScrollPage = -1;
    private Rect cellPadding = new Rect();
    // Icons taken off the old pages by syncPages. layoutPage reuses them, taking from the end of
    // the list, only for pinned and suggested icons; icons for regular apps are always inflated
    // anew.
    private final ArrayList<PagedViewIcon> recycledIcons = new ArrayList<>();

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        new Rect();
        new PagedView.TransitionEffect.ZoomInInterpolator();
        this.context = context;
        // callbacks is assigned only when the context implements LauncherCallbacks, yet
        // onAppsCustomizeCreated is called on it unconditionally below. The context passed in must
        // therefore implement that interface, or construction throws a NullPointerException.
        if (context instanceof LauncherCallbacks) {
            callbacks = (LauncherCallbacks) context;
        }
        inflater = LayoutInflater.from(context);
        context.getPackageManager();
        allApps = new ArrayList<>();
        visibleApps = new ArrayList<>();
        callbacks.onAppsCustomizeCreated();
        new Canvas();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppsCustomizePagedView, 0, 0);
        DeviceProfile grid = DeviceProfileManager.getProfile(context);
        a.getInt(0, 0);
        a.getInt(1, 0);
        a.recycle();

        // Whether adjacent pages fade while scrolling is read once here and used by
        // onScrollChanged, so a changed setting affects only a newly created view.
        fadeAdjacentPages = SettingsProvider.getBooleanRes(context, "ui_drawer_scrolling_fade_adjacent", R.bool.default_fading_edges_enabled);
        setTransitionEffect(new PagedView.TransitionEffect.Stack(this));
        if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        LayoutInflater.from(context);
        getResources();
        // Landscape shows one row fewer than the profile's drawer rows: a 6-row profile gives
        // cellCountY = 5 in landscape and 6 in portrait. layoutPage later replaces cellCountY with
        // numRows.
        maxRows = grid.allAppsNumRows;
        cellCountX = grid.allAppsNumCols;
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxRows--;
        }
        cellCountY = maxRows;
        // Fills protectedComponents before any filtering happens; updateVisibleApps reloads it on
        // each call anyway.
        loadProtectedComponents(context);
        setBackground(context.getResources().getDrawable(R.drawable.circle_drawer_bg));
        new AlphabeticalAppsList(context);
    }

    // Moves icons one cell at a time from oldCell towards newCell, carrying icons across page borders.
    private void shiftIcons(int[] oldCell, int[] newCell) {
        // fromCell and toCell hold {column, row within the page}. The page is recovered from the
        // global row by integer division: with 5 rows, global row 7 is page 1, row 2.
        int[] fromCell = new int[2];
        int[] toCell = new int[2];
        fromCell[0] = oldCell[0];
        fromCell[1] = oldCell[1] % cellCountY;
        toCell[0] = newCell[0];
        toCell[1] = newCell[1] % cellCountY;
        int fromPage = oldCell[1] / cellCountY;
        int toPage = newCell[1] / cellCountY;
        // Same page: icons slide one cell at a time along reading order into the gap. Each
        // successful move turns the icon's old cell into the new gap, so the gap walks toward the
        // target.
        if (fromPage == toPage) {
            CellLayout source = (CellLayout) getPageAt(toPage);
            // The walk goes forward when the target comes after the gap in row-major order,
            // meaning a later row, or the same row and a later column.
            boolean next = newCell[1] > oldCell[1] || (newCell[1] == oldCell[1] && newCell[0] > oldCell[0]);
            if (next) {
                // A gap in the last column has nothing after it on its row, so the walk starts on
                // the next row at column 0.
                int startRow = fromCell[0] >= source.countX - 1 ? fromCell[1] + 1 : fromCell[1];
                for (int row = startRow; row <= toCell[1]; row++) {
                    // On the gap's row the walk starts one column past the gap; full rows run to
                    // the last column, and the target row stops at the target column. Example with
                    // 4 columns, gap (1,0) and target (3,0): the icon at (2,0) moves to (1,0),
                    // then the one at (3,0) moves to (2,0), leaving the gap at (3,0).
                    int is = row == fromCell[1] ? fromCell[0] + 1 : 0;
                    int ie = row < toCell[1] ? source.countX - 1 : toCell[0];
                    for (int i = is; i <= ie; i++) {
                        View view = source.getChildAt(i, row);
                        // Only a successful move advances the gap. oldCell is dragOriginCell when
                        // called from the hover alarm, so its column and global row are updated in
                        // place, using the target page's base row.
                        if (source.moveChildToCell(view, fromCell[0], fromCell[1])) {
                            oldCell[0] = i;
                            fromCell[0] = i;
                            fromCell[1] = row;
                            oldCell[1] = (newCell[1] / cellCountY) * cellCountY + row;
                        }
                    }
                }
                return;
            }
            // Backward walk: a gap in column 0 continues from the end of the previous row. On the
            // gap's row the walk begins one column before the gap, other rows begin at the last
            // column, and the target row ends at the target column.
            int startRow = fromCell[0] == 0 ? fromCell[1] - 1 : fromCell[1];
            for (int row = startRow; row >= toCell[1]; row--) {
                int is = (row == fromCell[1] ? fromCell[0] : source.countX) - 1;
                int ie = row > toCell[1] ? 0 : toCell[0];
                for (int i = is; i >= ie; i--) {
                    View view = source.getChildAt(i, row);
                    if (source.moveChildToCell(view, fromCell[0], fromCell[1])) {
                        oldCell[0] = i;
                        fromCell[0] = i;
                        fromCell[1] = row;
                        oldCell[1] = (newCell[1] / cellCountY) * cellCountY + row;
                    }
                }
            }
            return;
        }
        // Different pages: whole pages shift by one cell, carrying one icon across each page
        // border, until the gap lands on the target's page. The recursive call at the end then
        // finishes with the same-page walk.
        CellLayout layout = (CellLayout) drawerPagedView.getPageAt(drawerPagedView.currentPage);
        ArrayList positionList = new ArrayList();
        int oy = oldCell[1];
        int ty = newCell[1];
        // Gap on a later page than the target: the target page's bottom-right icon moves to the
        // top-left of the next page, and every page in between shifts forward by one cell.
        if (oy > ty) {
            int e = oy / cellCountY;
            int s = ty / cellCountY;
            CellLayout current = (CellLayout) getPageAt(s);
            View firstCell = current.getChildAt(cellCountX - 1, cellCountY - 1);
            AppInfo temp = (AppInfo) firstCell.getTag();
            CellLayout.LayoutParams params = (CellLayout.LayoutParams) firstCell.getLayoutParams();
            current.removeView(firstCell);
            // The carried icon becomes cell (0,0) of the next page, so its global row rises by one
            // and its screenId by one. With 5 rows, row 4 of page 0 becomes row 5, which is page
            // 1, row 0.
            temp.cellX = 0;
            params.cellY = 0;
            params.cellX = 0;
            temp.cellY++;
            temp.screenId++;
            int ox2 = oldCell[0];
            int oy2 = oldCell[1];
            // The gap is now the bottom-right cell of the target page. Example with 4 columns and
            // 5 rows: target row 7 is on page 1, so oldCell becomes {3, 5 + 4 = 9}.
            oldCell[0] = cellCountX - 1;
            oldCell[1] = (newCell[1] / cellCountY * cellCountY) + (cellCountY - 1);
            ItemInfo carriedInfo = temp;
            for (int row = s + 1; row <= e; row++) {
                positionList.clear();
                current = (CellLayout) getPageAt(row);
                // Pages between the target and the gap: the bottom-right icon is removed, the rest
                // move forward one index, the carried icon takes (0,0), and the removed icon is
                // carried on to the next page.
                if (row != e) {
                    int count = current.getShortcutsAndWidgets().getChildCount();
                    View temp2 = current.getChildAt(cellCountX - 1, cellCountY - 1);
                    current.removeView(temp2);
                    // Walks backwards so each icon moves into a cell that has already been
                    // vacated; when the page is full, index count - 1 is the bottom-right cell
                    // just removed. Each icon stays on its page and gets a global row of
                    // cellCountY × page + local row.
                    for (int j = count - 1; j > 0; ) {
                        int prev = j - 1;
                        View iconView = current.getChildAt(prev % cellCountX, prev / cellCountX);
                        ItemInfo itemInfo = (AppInfo) iconView.getTag();
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) iconView.getLayoutParams();
                        itemInfo.cellX = lp.cellX = j % cellCountX;
                        lp.cellY = j / cellCountX;
                        itemInfo.cellY = cellCountY * row + lp.cellY;
                        j = prev;
                    }
                    int id = (int) carriedInfo.id;
                    View toAdd = firstCell;
                    firstCell = temp2;
                    current.addViewToCellLayout(toAdd, -1, id, params, true);
                    // The bottom-right cell now holds the icon shifted into it, so it is marked
                    // occupied in the page's grid map.
                    current.occupied[cellCountX - 1][cellCountY - 1] = true;
                    AppInfo nextInfo = (AppInfo) firstCell.getTag();
                    params = (CellLayout.LayoutParams) firstCell.getLayoutParams();
                    params.cellY = 0;
                    params.cellX = 0;
                    nextInfo.cellX = 0;
                    // The next carried icon will sit at (0,0) of the following page, hence the row
                    // and screenId increments.
                    nextInfo.cellY++;
                    nextInfo.screenId++;
                    carriedInfo = nextInfo;
                } else {
                    // Gap page: flat index of the gap within its page. Example with 4 columns and
                    // 5 rows, gap {2, 11} on page 2: (11 - 10) × 4 + 2 = 6, so the icons at
                    // indices 5 down to 0 move to 6 down to 1, freeing (0,0) for the carried icon.
                    int vacancyIndex = ((oy2 - (cellCountY * row)) * cellCountX) + ox2;
                    while (vacancyIndex > 0) {
                        int prevIndex = vacancyIndex - 1;
                        View iconView = current.getChildAt(prevIndex % cellCountX, prevIndex / cellCountX);
                        ItemInfo itemInfo = (AppInfo) iconView.getTag();
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) iconView.getLayoutParams();
                        int x = vacancyIndex % cellCountX;
                        lp.cellX = x;
                        itemInfo.cellX = x;
                        int y = vacancyIndex / cellCountX;
                        lp.cellY = y;
                        itemInfo.cellY = cellCountY * row + y;
                        current.occupied[x][y] = true;
                        vacancyIndex = prevIndex;
                    }
                    current.addViewToCellLayout(firstCell, -1, (int) carriedInfo.id, params, true);
                }
            }
        } else {
            // Gap on an earlier page than the target: the target page's top-left icon moves to the
            // bottom-right of the previous page, and the pages in between shift backward by one
            // cell.
            int e = oy / cellCountY;
            int s = ty / cellCountY;
            CellLayout current = (CellLayout) getPageAt(s);
            View firstCell = current.getChildAt(0, 0);
            AppInfo temp = (AppInfo) firstCell.getTag();
            CellLayout.LayoutParams params = (CellLayout.LayoutParams) firstCell.getLayoutParams();
            current.removeView(firstCell);
            // The carried icon becomes the last cell of the previous page, so its global row and
            // screenId both drop by one.
            params.cellX = temp.cellX = cellCountX - 1;
            params.cellY = cellCountY - 1;
            temp.cellY = temp.cellY - 1;
            temp.screenId = temp.screenId - 1;
            int ox2 = oldCell[0];
            int oy2 = oldCell[1];
            // The gap becomes (0,0) of the target page, which is global row target page ×
            // cellCountY.
            oldCell[0] = 0;
            oldCell[1] = (newCell[1] / cellCountY * cellCountY);
            for (int row = s - 1; row >= e; row--) {
                positionList.clear();
                current = (CellLayout) getPageAt(row);
                if (row == e) {
                    // On the gap's page, icons after the gap move back one index until the gap
                    // reaches the last index (cellCountX × cellCountY - 1), which then takes the
                    // carried icon. Example with 4 × 5 cells and gap index 17: icons 18 and 19
                    // move to 17 and 18, and the carried icon fills 19.
                    int vacancyIndex = ((oy2 - (cellCountY * row)) * cellCountX) + ox2;
                    while (vacancyIndex < (cellCountX * cellCountY) - 1) {
                        int nextIndex = vacancyIndex + 1;
                        View iconView = current.getChildAt(nextIndex % cellCountX, nextIndex / cellCountX);
                        ItemInfo itemInfo = (AppInfo) iconView.getTag();
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) iconView.getLayoutParams();
                        itemInfo.cellX = lp.cellX = vacancyIndex % cellCountX;
                        lp.cellY = vacancyIndex / cellCountX;
                        itemInfo.cellY = cellCountY * row + lp.cellY;
                        vacancyIndex = nextIndex;
                    }
                    current.occupied[vacancyIndex % cellCountX][vacancyIndex / cellCountX] = true;
                    current.addViewToCellLayout(firstCell, -1, (int) temp.id, params, true);
                } else {
                    // Pages in between: (0,0) is removed, every other icon moves back one index,
                    // and the carried icon goes to the bottom-right cell. The removed icon is
                    // carried to the previous page's last cell, whose global row is row ×
                    // cellCountY - 1.
                    int count = current.getShortcutsAndWidgets().getChildCount();
                    View temp2 = current.getChildAt(0, 0);
                    current.removeView(temp2);
                    for (int j = 1; j < count; j++) {
                        View iconView = current.getChildAt(j % cellCountX, j / cellCountX);
                        ItemInfo itemInfo = (AppInfo) iconView.getTag();
                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) iconView.getLayoutParams();
                        itemInfo.cellX = lp.cellX = (j - 1) % cellCountX;
                        lp.cellY = (j - 1) / cellCountX;
                        itemInfo.cellY = cellCountY * row + lp.cellY;
                    }

                    int id = (int) temp.id;
                    View toAdd = firstCell;
                    firstCell = temp2;
                    current.addViewToCellLayout(toAdd, -1, id, params, true);
                    temp = (AppInfo) firstCell.getTag();
                    params = (CellLayout.LayoutParams) firstCell.getLayoutParams();
                    params.cellX = temp.cellX = cellCountX - 1;
                    params.cellY = cellCountY - 1;
                    temp.cellY = (row * cellCountY) - 1;
                    temp.screenId = temp.screenId - 1;
                    current.occupied[0][0] = true;
                }
            }

        }
        // The gap is now on the target's page, so this call takes the same-page branch and walks
        // it to the target.
        shiftIcons(oldCell, newCell);
    }

    // Removes from allApps the first entry whose intent component equals each given app's
    // component; given apps with no match are skipped. Entries in both lists need a non-null
    // intent, or getComponent() throws. The cost is one linear scan of allApps per given app.
    private void removeApps(ArrayList<AppInfo> appInfos) {
        int appCount = appInfos.size();
        ArrayList<AppInfo> allApps = this.allApps;
        for (int i = 0; i < appCount; i++) {
            AppInfo applicationInfo = (AppInfo) appInfos.get(i);
            int removeIndex = -1;
            ComponentName removeComponent = applicationInfo.intent.getComponent();

            int length = allApps.size();
            for (int j = 0; j < length; j++) {
                AppInfo appInfo = (AppInfo) allApps.get(j);
                if (appInfo.intent.getComponent().equals(removeComponent)) {
                    removeIndex = j;
                    break;
                }
            }

            if (removeIndex > -1) {
                allApps.remove(removeIndex);
            }
        }
    }

    // The page count includes the header placeholders. Pinned plus suggested entries are padded to
    // one full row when there are fewer than numColumns, to two rows when there are more, and not
    // at all when there are exactly numColumns. Example with 4 × 5 cells, 100 visible apps, 2
    // pinned and 1 suggested: header 3, padding 1, and (100 + 3 + 1) / 20 = 5.2, rounded up to 6
    // pages.
    private void updatePageCount() {
        int appCount = visibleApps.size() + getPinnedCount() + getSuggestedCount();
        int totalRemain = 0;
        int suggestAppsCount = getSuggestedCount();
        int pinnedAppsCount = getPinnedCount();
        int suggestRemain = suggestAppsCount + pinnedAppsCount;

        if (suggestRemain > numColumns) {
            totalRemain = numColumns * 2 - suggestAppsCount - pinnedAppsCount;
        } else if (suggestRemain > 0 && suggestRemain < numColumns) {
            totalRemain = numColumns - suggestAppsCount - pinnedAppsCount;
        }

        pageCount = (int) Math.ceil((float) (appCount + totalRemain) / (float) (numColumns * numRows));
    }

    // Maps each initial to the global cell index of the first visible app with that initial,
    // offset by the header rows. Only the first occurrence is kept, so the map marks where a
    // letter begins only when visibleApps is sorted by title. Example with 4 columns, one header
    // row, and the first 'b' app at list index 7: 'b' maps to 7 + 4 = 11.
    private void rebuildAppIndex() {
        ArrayList<AppInfo> apps = this.visibleApps;
        sectionIndexMap.clear();
        int recentCount = getRecentPageCount();
        for (int i = 0; i < apps.size(); i++) {
            ItemInfo item = (AppInfo) apps.get(i);
            if (item != null) {
                CharSequence sequence = item.title;
                if (!TextUtils.isEmpty(sequence)) {
                    String s = WordLocaleUtils.getInstance().getInitial(sequence.toString());
                    // Initials that are not ASCII letters share the '#' key.
                    String label = isSymbolName(s) ? "#" : s;
                    if (!sectionIndexMap.containsKey(label)) {
                        int index = i + (numColumns * recentCount);
                        sectionIndexMap.put(label, index);
                    }
                }
            }
        }
        sectionIndexMap.toString();

        // The page section index exists only after loadAssociatedPages has created it; it is
        // rebuilt here so that it matches the new app order.
        if (pageSectionIndex != null) {
            buildSectionIndex(visibleApps);
        }

        updatePageCount();
        // Before the first measure with data, a layout pass lets onMeasure build the pages; after
        // that, the existing pages are invalidated and refilled.
        if (!dataReady) {
            requestLayout();
        } else {
            invalidatePageData(-1);
        }
    }

    // Returns the cached list itself, so every caller shares one list that the next rebuild
    // clears. A rebuild walks the pages in getPageAt order, each one row by row, skipping empty
    // cells; pages that are not CellLayouts contribute nothing.
    public final ArrayList<View> getCellViews() {
        if (childViewsDirty) {
            cachedCellViews.clear();
            int pageCount = getChildCount();
            for (int i = 0; i < pageCount; i++) {
                if (getPageAt(i) instanceof CellLayout) {
                    CellLayout cl = (CellLayout) getPageAt(i);
                    int rows = cl.countY;
                    int cols = cl.countX;
                    for (int y = 0; y < rows; y++) {
                        for (int x = 0; x < cols; x++) {
                            View child = cl.getChildAt(x, y);
                            if (child != null) {
                                cachedCellViews.add(child);
                            }
                        }
                    }
                }
            }
            childViewsDirty = false;
        }

        return cachedCellViews;
    }

    @Override
    protected final void onScrollChanged(int scrollPos) {
        isRtlLayout();
        boolean overScrolled = false;
        // Scroll effects are off in overview state.
        useScrollEffects = this.state != State.OVERVIEW;

        int index = this.overScrollX;
        // Pages keep their alpha while the scroll runs past either end; fading applies only in
        // normal state with the setting on.
        if (index < 0 || index > maxScrollX) {
            overScrolled = true;
        }

        if (fadeAdjacentPages && this.state == State.NORMAL && !overScrolled) {
            int childCount = getChildCount();
            for (int j = 0; j < childCount; j++) {
                View layout = getPageAt(j);
                if (layout != null) {
                    // Alpha falls off with distance from the centre: scroll progress 0 gives 1.0,
                    // and progress ±0.3 gives 0.7. setViewAlpha applies it to the page's icon
                    // container.
                    float alpha = 1.0f - Math.abs(getScrollProgress(scrollPos, layout, j));
                    setViewAlpha(alpha, layout);
                }
            }
        }
        super.onScrollChanged(scrollPos);
        updateLayerTypes();
    }

    // Edit-mode drag tracking. It does nothing while a page scroll requested through
    // hasAdjacentPage is pending on the pager.
    public final void updateHoverPosition(int x, int y, int lastX, int lastY, Rect rect) {
        if (editMode) {
            if (drawerPagedView.pendingScrollFlag) {
                return;
            }
            float[] pos = new float[2];
            // Centre of the dragged rect: half its size plus the finger's movement since the last
            // position. It is then shifted into page coordinates by removing this view's padding
            // and the container content view's offset.
            pos[0] = (float) ((rect.width() / 2) + (x - lastX));
            pos[1] = (float) ((rect.height() / 2) + (y - lastY));
            pos[0] = pos[0] - ((float) (getPaddingLeft() + allAppsContainer.getContentView().getLeft()));
            pos[1] = pos[1] - ((float) (getPaddingTop() + allAppsContainer.getContentView().getTop()));
            long time = SystemClock.uptimeMillis();
            MotionEvent.obtain(time, time, 2, (float) x, (float) y, 0).recycle();
            CellLayout currPage = (CellLayout) drawerPagedView.getPageAt(drawerPagedView.currentPage);
            int[] dragOverCell = new int[2];
            currPage.pointToCellExact((int) pos[0], (int) pos[1], dragOverCell);
            View cellView = currPage.getChildAt(dragOverCell[0], dragOverCell[1]);

            // Cells holding a suggested app are never hover targets, so suggestions cannot be
            // shifted by dragging over them.
            if (cellView == null || !(cellView.getTag() instanceof SuggestAppInfo)) {
                this.hoverCell = dragOverCell;
                if (isRtlLayout()) {
                    // Right-to-left layouts mirror the column so stored cells stay left-to-right:
                    // with 4 columns, screen column 0 becomes 3.
                    this.hoverCell[0] = (currPage.countX - this.hoverCell[0]) - 1;
                }

                // Converted to a global row by adding the current page's base row, which matches
                // how cellY is stored.
                this.hoverCell[1] = this.hoverCell[1] + (cellCountY * drawerPagedView.currentPage);
                // Only a change of cell restarts the 250 ms timer. Icons therefore shift only
                // after the pointer rests that long on one cell, and crossing cells quickly keeps
                // postponing the shift.
                if (this.hoverCell[0] != this.lastHoverCell[0] || this.hoverCell[1] != this.lastHoverCell[1]) {
                    this.hoverAlarm.cancelAlarm();
                    this.hoverAlarm.setOnAlarmListener(this.hoverRelocateListener);
                    this.hoverAlarm.setAlarm(250L);
                    this.lastHoverCell[0] = this.hoverCell[0];
                    this.lastHoverCell[1] = this.hoverCell[1];
                }
            }
        }
    }

    // Every child is cast to CellLayout, so all pages must be CellLayouts when this runs in edit
    // mode.
    public final void resetCellStates() {
        if (editMode) {
            for (int i = 0; i < getChildCount(); i++) {
                ((CellLayout) getChildAt(i)).resetCells();
            }
        }
    }

    // Puts the dragged icon into the current free cell, then repacks every page so its icons fill
    // cells in reading order without gaps, and removes pages left empty. Returns the dragged view,
    // or null outside edit mode.
    public final View completeDrop(boolean newDrop) {
        if (editMode) {
            AppInfo appInfo = draggedInfo;
            View view = draggedView;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();

            // Both the local row and the page come from the global free-cell row: with 5 rows, row
            // 12 gives local row 2 on page 2.
            lp.cellY = dragOriginCell[1] % cellCountY;
            lp.cellX = dragOriginCell[0];
            appInfo.cellX = lp.cellX;
            appInfo.cellY = dragOriginCell[1];
            appInfo.screenId = dragOriginCell[1] / cellCountY;
            CellLayout target = (CellLayout) getPageAt((int) appInfo.screenId);
            target.addViewToCellLayout(draggedView, -1, (int) appInfo.id, lp, true);

            if (newDrop) {
                float scaleX = getScaleX();
                float scaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                setScaleX(scaleX);
                setScaleY(scaleY);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // Forces getCellViews to rebuild, so the list includes the icon just inserted.
            childViewsDirty = true;
            int viewCount = cachedCellViews.size();
            ArrayList<View> cellviews = getCellViews();
            int[] result = new int[2];
            if (cellviews == null) {
                cellviews = getCellViews();
            }

            ArrayList pageRemove = new ArrayList();
            int i;
            for (i = 0; i < cellviews.size(); i++) {
                View cellView = (View) cellviews.get(i);
                AppInfo info = (AppInfo) cellView.getTag();
                CellLayout page = (CellLayout) getPageAt((int) info.screenId);
                if (page == null) {
                    continue;
                }

                // Each page is emptied the first time one of its icons is met. Its icons are then
                // re-added one by one, each at the first cell the page's occupied map reports
                // free.
                if (!pageRemove.contains(Integer.valueOf((int) info.screenId))) {
                    page.removeAllViews();
                    pageRemove.add(Integer.valueOf((int) info.screenId));
                }

                // Find the first vacant cell, row by row.
                int countX = page.countX;
                int countY = page.countY;
                boolean[][] occupied = page.occupied;
                search:
                for (int y = 0; y < countY; y++) {
                    for (int x = 0; x < countX; x++) {
                        if (!occupied[x][y]) {
                            result[0] = x;
                            result[1] = y;
                            break search;
                        }
                    }
                }

                CellLayout.LayoutParams cellLp = (CellLayout.LayoutParams) cellView.getLayoutParams();
                cellLp.cellX = result[0];
                cellLp.cellY = result[1];
                // The stored position changes only when the new cell differs. The global row is
                // screenId × cellCountY + row; for example, page 1, row 2 with 5 rows gives 7.
                if (info.cellX == result[0]) {
                    if (info.cellY != (info.screenId * cellCountY) + result[1]) {
                        info.cellX = result[0];
                        info.cellY = (int) (info.screenId * cellCountY) + result[1];
                    }
                } else {
                    info.cellX = result[0];
                    info.cellY = (int) (info.screenId * cellCountY) + result[1];
                }

                // Views are re-added only when they have no parent.
                if (cellView.getParent() == null) {
                    page.addViewToCellLayout(cellView, -1, (int) info.id, cellLp, true);
                }
            }

            // Pages left with no icons after repacking are removed from the pager.
            for (i = 0; i < drawerPagedView.getChildCount(); i++) {
                CellLayout cellLayout = (CellLayout) getPageAt(i);
                if (cellLayout.getShortcutsAndWidgets().getChildCount() == 0) {
                    drawerPagedView.removeView(cellLayout);
                }
            }

            return view;
        }

        return null;
    }

    @Override
    protected final boolean isPageVisible(View page) {
        boolean visible = true;
        if (page.getVisibility() != View.VISIBLE) {
            visible = false;
        }

        return visible && (!(page instanceof CellLayout) || ((CellLayout) page).getShortcutsAndWidgets().getAlpha() > 0);
    }

    // Null is ignored, and an equal list changes nothing. If the header still takes the same
    // number of full rows, only page 0 is laid out again; otherwise every app shifts, so the index
    // and pages are rebuilt. Example with 4 columns and 1 suggestion: going from 2 to 3 pinned
    // changes the header from 3 to 4, and 3 / 4 = 0 differs from 4 / 4 = 1, so everything is
    // rebuilt. Without pages, only the list is stored.
    public final void setPinnedApps(ArrayList items) {
        if (items == null) {
            return;
        }

        boolean changed = !items.equals(pinnedApps);
        if (changed) {
            int oldItemCount = pinnedApps.size() + (suggestedApps != null ? suggestedApps.size() : 0);
            int newItemCount = items.size() + (suggestedApps != null ? suggestedApps.size() : 0);
            pinnedApps.clear();
            pinnedApps.addAll(items);
            if (getChildCount() == 0) {
                return;
            }
            if (!(getChildCount() <= 0 || numColumns == 0 || oldItemCount / numColumns == newItemCount / numColumns)) {
                rebuildAppIndex();
                return;
            }
            layoutPage(0);
        }
    }

    @Override
    public final void syncPages() {
        int i;
        for (i = 0; i < getChildCount(); i++) {
            CellLayout layout = (CellLayout) getPageAt(i);
            recycledIcons.addAll(layout.collectIcons());
        }
        removeAllViews();
        Context context = getContext();
        if (contentType == ContentType.Applications) {
            for (i = 0; i < pageCount; i++) {
                AppsCustomizeCellLayout cl = new AppsCustomizeCellLayout(context);
                cl.setGridSize(numColumns, numRows);

                // Hide the children while the page is measured.
                int childCount = cl.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    cl.getChildAt(j).setVisibility(View.GONE);
                }

                int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST);
                cl.setMinimumWidth(0);
                cl.measure(measureSpec, heightSpec);

                // Apply the padding after measuring.
                cl.setPadding(cellPadding.left, cellPadding.top, cellPadding.right, cellPadding.bottom);
                // Each page gets its own InsetDrawable wrapped around the shared pageBackground.
                cl.setBackgroundDrawable(new InsetDrawable(pageBackground, 0));

                childCount = cl.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    cl.getChildAt(j).setVisibility(View.VISIBLE);
                }

                addView(cl, new PagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }

        // Update all the page containers
        pageContainers.clear();
        int childCount = getChildCount();
        for (i = 0; i < childCount; i++) {
            pageContainers.add(((CellLayout) getPageAt(i)).getShortcutsAndWidgets());
        }
    }

    // Clears page pageIndex and fills it. Page 0 starts with pinned icons, then suggested icons,
    // then placeholder cells that pad this header to one or two full rows; app icons follow. The
    // slot range [topPosStart, topPosEnd) counts header cells, so the visibleApps index is slot -
    // header - padding. Example with 4 × 5 cells, 2 pinned, 1 suggested and 1 padding cell: page 0
    // covers slots 4 to 19 (apps 0 to 15), and page 1 covers slots 20 to 39 (apps 16 to 35).
    public final void layoutPage(int pageIndex) {
        boolean isRtl = isRtlLayout();
        int numPinnedApps;
        // The static grid size follows this view's current columns and rows, so global rows
        // computed here use numRows.
        cellCountX = numColumns;
        cellCountY = numRows;
        int numSuggestApps = getSuggestedCount();
        numPinnedApps = getPinnedCount();
        int numberOfRemainsCell = 0;
        // Padding cells are counted as in updatePageCount: with 4 columns, a header of 3 gives 1,
        // a header of 6 gives 2 × 4 - 6 = 2, and a header of 4 gives 0.
        int totalSuggestApps = getSuggestedCount() + getPinnedCount();
        if (totalSuggestApps > numColumns) {
            numberOfRemainsCell = (numColumns * 2) - getSuggestedCount() - getPinnedCount();
        } else if (totalSuggestApps > 0 && totalSuggestApps < numColumns) {
            numberOfRemainsCell = numColumns - getSuggestedCount() - getPinnedCount();
        }

        int topPosStart = ((pageIndex * (numColumns * numRows)) + ((pageIndex != 0 || pinnedApps.isEmpty()) ? 0
                : pinnedApps.size())
                + ((pageIndex != 0 || suggestedApps.isEmpty()) ? 0
                        : suggestedApps.size()))
                + ((pageIndex == 0) ? numberOfRemainsCell : 0);
        // The end is capped at the total slot count, so the last page stops after the last app.
        int topPosEnd = Math.min((((topPosStart + (numColumns * numRows))
                - ((pageIndex != 0 || pinnedApps.isEmpty()) ? 0 : pinnedApps.size()))
                - ((pageIndex != 0 || suggestedApps.isEmpty()) ? 0 : suggestedApps.size()))
                - ((pageIndex == 0) ? numberOfRemainsCell : 0),
                (visibleApps.size() + numPinnedApps) + numSuggestApps + numberOfRemainsCell);
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getPageAt(pageIndex);
        layout.removeAllViewsOnPage();

        ArrayList<AppInfo> infos = new ArrayList<>();
        ArrayList components = new ArrayList();
        boolean showIconLabel = SettingsProvider.getBooleanRes(context, "ui_drawer_show_icon_labels", R.bool.default_icon_label_visibility);
        boolean showMultipleLines = SettingsProvider.getBoolean(context, "ui_drawer_text_two_lines", false);

        // Placeholder and header backgrounds follow whether the drawer background colour setting
        // is dark.
        boolean isDrawerDark = Utilities.isDarkColor(SettingsProvider.getInt(context, "ui_drawer_background",
                context.getResources().getColor(R.color.drawer_background_default)));
        int iconTextColor = getIconTextColor();
        Typeface typeface = UserFonts.getThemeTypeface(context);
        int textStyle = UserFonts.getThemeTypefaceStyle(context);

        ArrayList<PagedViewIcon> recycled = recycledIcons;
        LayoutInflater copy = inflater;

        // Pinned apps take the first cells of page 0.
        PagedViewIcon icon;
        int pos;
        if (pageIndex == 0 && pinnedApps != null) {
            int numItemSuggestApps = getSuggestedCount() + getPinnedCount();
            boolean isSearchMode = (numItemSuggestApps > 0 && numItemSuggestApps <= numColumns)
                    || numItemSuggestApps > numColumns;
            if (!pinnedApps.isEmpty()) {
                for (int i = 0; i < pinnedApps.size(); i++) {
                    AppInfo info = (AppInfo) pinnedApps.get(i);
                    // Recycled icons are detached from any old parent before being added to this
                    // page.
                    if (CollectionUtils.isNotEmpty(recycled)) {
                        icon = (PagedViewIcon) recycled.remove(recycled.size() - 1);
                        if (icon.getParent() != null) {
                            ((ViewGroup) icon.getParent()).removeView(icon);
                        }
                    } else {
                        icon = (PagedViewIcon) copy.inflate(R.layout.apps_customize_application,
                                layout, false);
                    }
                    icon.setTag(info);
                    // Pinned icons get the header background only when the whole header fits in
                    // one row.
                    if (isSearchMode && (numPinnedApps + numSuggestApps) <= numColumns) {
                        icon.setHeaderBackground(isSearchMode, isDrawerDark);
                    }
                    icon.applyInfo(info, false, this);
                    icon.setTextVisibility(showIconLabel);
                    icon.setOnClickListener(this);
                    icon.setOnLongClickListener(this);
                    icon.setOnTouchListener(this);
                    icon.setOnKeyListener(this);
                    icon.setCornerBitmapAndFlag(BitmapFactory
                            .decodeResource(getContext().getResources(),
                                    R.drawable.bg_frequent_app_star),
                            false);
                    if (showIconLabel) {
                        icon.setTextColor(iconTextColor);
                        // Label size is 12 sp scaled by the drawer text size setting; a scale of
                        // 1.25 gives 15 sp.
                        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f * SettingsProvider.getFloat(context, "ui_drawer_text_size", 1.0f));
                        icon.setSingleLine(!showMultipleLines);
                        if (!showMultipleLines) {
                            icon.setMaxLines(1);
                        } else {
                            icon.setMaxLines(2);
                        }

                        if (typeface != null) {
                            icon.setTypeface(typeface, textStyle);
                        }
                    } else {
                        icon.setTextColor(getContext().getResources().getColor(
                                android.R.color.transparent));
                    }

                    // Pinned apps always sit on row 0 of page 0 at column i, mirrored in
                    // right-to-left layouts; with 4 columns, i = 0 goes to column 3.
                    info.cellX = i;
                    info.cellY = 0;
                    info.screenId = 0;
                    pos = i;
                    if (isRtl) {
                        pos = (numColumns - i) - 1;
                    }

                    layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(pos, 0), false);
                }
            }
        }

        if (pageIndex == 0 && suggestedApps != null) {
            int numItemSuggestApps = getSuggestedCount() + getPinnedCount();
            boolean isSearchMode = (numItemSuggestApps > 0 && numItemSuggestApps <= numColumns)
                    || numItemSuggestApps > numColumns;
            if (!suggestedApps.isEmpty()) {
                for (int i = 0; i < suggestedApps.size(); i++) {
                    AppInfo info = (AppInfo) suggestedApps.get(i);
                    if (CollectionUtils.isNotEmpty(recycled)) {
                        icon = (PagedViewIcon) recycled.remove(recycled.size() - 1);
                        if (icon.getParent() != null) {
                            ((ViewGroup) icon.getParent()).removeView(icon);
                        }
                    } else {
                        icon = (PagedViewIcon) copy.inflate(R.layout.apps_customize_application,
                                layout, false);
                    }
                    icon.setTag(info);

                    // A suggested icon gets the header background when the whole header fits in
                    // one row, or when its own slot falls on the second row (i + pinned count ≥
                    // numColumns).
                    if ((isSearchMode && numPinnedApps + numSuggestApps <= numColumns)
                            || (isSearchMode && (i + numPinnedApps) >= numColumns)) {
                        icon.setHeaderBackground(isSearchMode, isDrawerDark);
                    }

                    icon.applyInfo(info, false, this);
                    icon.setTextVisibility(showIconLabel);
                    icon.setOnClickListener(this);
                    // SuggestAppInfo entries get no long-press handler, so they never start a
                    // drag, and they carry the bubble corner mark; other suggested entries get the
                    // normal long-press handler.
                    if ((info instanceof SuggestAppInfo)) {
                        icon.setOnLongClickListener(null);
                        icon.setCornerBitmapAndFlag(BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.bg_suggest_app_bubble),
                                true);
                    } else {
                        icon.setCornerBitmap(null);
                        icon.setOnLongClickListener(this);
                    }

                    icon.setOnTouchListener(this);
                    icon.setOnKeyListener(this);
                    if (showIconLabel) {
                        icon.setTextColor(iconTextColor);
                        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f * SettingsProvider.getFloat(context, "ui_drawer_text_size", 1.0f));
                        icon.setSingleLine(!showMultipleLines);
                        if (!showMultipleLines) {
                            icon.setMaxLines(1);
                        } else {
                            icon.setMaxLines(2);
                        }

                        if (typeface != null) {
                            icon.setTypeface(typeface, textStyle);
                        }
                    } else if (!showIconLabel) {
                        icon.setTextColor(getContext().getResources().getColor(
                                android.R.color.transparent));
                    }

                    // Suggested icons follow the pinned ones in row-major order: with 4 columns
                    // and 3 pinned, suggestion i = 2 takes slot 5, which is column 1 of row 1.
                    pos = i + numPinnedApps;
                    int x = pos % numColumns;
                    int y = pos / numColumns;
                    info.screenId = 0;
                    int tmpPos = x;
                    if (isRtl) {
                        tmpPos = (numColumns - tmpPos) - 1;
                    }

                    layout.addViewToCellLayout(icon, -1, i + numPinnedApps, new CellLayout.LayoutParams(tmpPos, y),
                            false);
                }
            }

            if (pageIndex == 0) {
                // A header shorter than one row is padded with placeholders on row 0: with 4
                // columns and 3 header icons, one placeholder goes to column 3, or to column 0
                // when right-to-left.
                if (numPinnedApps + numSuggestApps > 0 && (numPinnedApps + numSuggestApps) < numColumns) {
                    for (int i = 0; i < numberOfRemainsCell; i++) {
                        icon = (PagedViewIcon) copy.inflate(R.layout.apps_customize_application,
                                layout, false);
                        icon.setHeaderBackground(isSearchMode, isDrawerDark);
                        icon.setPlaceholder();
                        pos = (numPinnedApps + numSuggestApps) + i;
                        int tmpPos = pos;
                        if (isRtl) {
                            tmpPos = (numColumns - pos) - 1;
                        }
                        layout.addViewToCellLayout(icon, -1, tmpPos, new CellLayout.LayoutParams(tmpPos, 0), false);
                    }
                }
            }

            if (pageIndex == 0) {
                // A header longer than one row is padded on row 1: with 4 columns and 6 header
                // icons, placeholders take slots 6 and 7, which are columns 2 and 3 of row 1.
                if ((numPinnedApps + numSuggestApps) > numColumns) {

                    for (int i = 0; i < numberOfRemainsCell; i++) {
                        icon = (PagedViewIcon) copy.inflate(R.layout.apps_customize_application,
                                layout, false);
                        icon.setHeaderBackground(isSearchMode, isDrawerDark);
                        icon.setPlaceholder();
                        pos = (numPinnedApps + numSuggestApps) + i;
                        int tmpPos = pos;
                        if (isRtl) {
                            tmpPos = ((numColumns - (pos % numColumns)) - 1);
                        }
                        layout.addViewToCellLayout(icon, -1, tmpPos,
                                new CellLayout.LayoutParams(tmpPos % numColumns, 1), false);
                    }
                }
            }
        }

        // Each app icon is freshly inflated; only header icons reuse recycled ones.
        for (int i = topPosStart; i < topPosEnd; i++) {
            AppInfo info = (AppInfo) visibleApps.get((i - numPinnedApps - numSuggestApps)
                    - numberOfRemainsCell);
            icon = (PagedViewIcon) copy.inflate(R.layout.apps_customize_application, layout,
                    false);
            icon.setTag(info);
            icon.applyInfo(info, false, this);
            icon.setTextVisibility(showIconLabel);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);
            if (showIconLabel) {
                icon.setTextColor(iconTextColor);
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f * SettingsProvider.getFloat(context, "ui_drawer_text_size", 1.0f));
                icon.setSingleLine(!showMultipleLines);
                if (!showMultipleLines) {
                    icon.setMaxLines(1);
                } else {
                    icon.setMaxLines(2);
                }

                if (typeface != null) {
                    icon.setTypeface(typeface, textStyle);
                }
            } else {
                icon.setTextColor(getContext().getResources().getColor(
                        android.R.color.transparent));
            }

            // Local slot on this page: the offset from topPosStart, plus the header and padding
            // cells on page 0. Continuing the example, slot 4 on page 0 gives 0 + 2 + 1 + 1 = 4,
            // which is column 0 of row 1.
            pos = i - topPosStart;
            if (pageIndex == 0 && !pinnedApps.isEmpty()) {
                pos += pinnedApps.size();
            }

            if (pageIndex == 0 && !suggestedApps.isEmpty()) {
                pos += suggestedApps.size();
            }

            if (pageIndex == 0) {
                pos += numberOfRemainsCell;
            }

            int x = pos % numColumns;
            int y = pos / numColumns;
            info.cellX = x;
            // The stored row is global, page × cellCountY + local row, which shiftIcons and the
            // drop code rely on.
            info.cellY = (cellCountY * pageIndex) + y;
            info.screenId = pageIndex;
            if (editMode) {
                info.editing = true;
            }

            int tmpPos = x;
            if (isRtl) {
                tmpPos = (numColumns - x) - 1;
            }

            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(tmpPos, y), false);
            infos.add(info);
            components.add(info.componentKey);
        }

        updateLayerTypes();
    }

    @Override
    protected final boolean tryStartDrag(View v) {
        // Nothing happens unless the superclass accepts the drag.
        boolean res = super.tryStartDrag(v);
        if (!res) {
            return false;
        }
        if (v instanceof PagedViewIcon) {
            // In edit mode, a touch drag records the icon's cell as the free cell and removes the
            // icon from the current page. This leaves the gap that shiftIcons then moves around.
            if (editMode) {
                Object tag = v.getTag();

                if (tag instanceof AppInfo) {
                    AppInfo info = (AppInfo) tag;
                    if (v.isInTouchMode()) {
                        int pos = info.cellX;
                        callbacks.startDrag(v);
                        draggedInfo = info;
                        dragOriginCell[0] = info.cellX;
                        dragOriginCell[1] = info.cellY;
                        draggedView = v;
                        ((CellLayout) getPageAt(drawerPagedView.currentPage))
                                .removeView(draggedView);
                    }
                }
            } else {
                callbacks.startDrag(v);
            }
        }

        // Outside edit mode, init() runs again 150 ms later, which re-applies the scroller
        // velocity slope.
        if (!editMode) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppsCustomizePagedView.this.init();
                }
            }, 150L);
        }

        return true;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile grid = DeviceProfileManager.getProfile(launcherContext);
        // findViewById also checks this view itself, so when this view carries that id, the pager
        // reference is this view.
        drawerPagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        // Scratch grid sized from the device cell dimensions and from the static column and row
        // counts current at inflation.
        tempLayout = new CellLayout(getContext(), null);
        tempLayout.setHapticFeedbackEnabled(false);
        tempLayout.setCellDimensions(grid.cellWidthPx, grid.cellHeightPx);
        tempLayout.setGridSize(cellCountX, cellCountY);
        tempLayout.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        tempLayout.finishSetup();
        setBackgroundDrawable(launcherContext.getResources().getDrawable(R.drawable.circle_drawer_bg));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The first measure with apps to show builds the pages. It reads the grid size from
        // settings and stores it in the profile and in numColumns/numRows, computes the page
        // count, and refills the pages at the restore page. Later measures skip this until
        // dataReady is cleared, as clearApps does.
        if (!dataReady && !visibleApps.isEmpty()) {
            dataReady = true;
            setMeasuredDimension(widthSpecSize, heightSpecSize);

            DeviceProfile profile = DeviceProfileManager.getProfile(launcherContext);
            Context context = this.context;
            boolean landscape = profile.isLandscape;
            // Column defaults are 5 in landscape and 4 in portrait.
            int defaultWidth = landscape ? 5 : 4;
            String key = landscape ? "ui_drawer_landscape_grid_columns"
                    : "ui_drawer_portrait_grid_columns";
            profile.allAppsNumCols = SettingsProvider.getInt(context, key, defaultWidth);

            context = this.context;
            landscape = profile.isLandscape;
            // defaultWidth is reused as the row default: 4 in landscape, 6 on tablets or tall
            // screens, otherwise 5.
            defaultWidth = landscape ? 4 : 5;
            String gridRows = landscape ? "ui_drawer_landscape_grid_rows"
                    : "ui_drawer_portrait_grid_rows";
            if (landscape) {
                defaultWidth = 4;
            } else if (Utilities.isTablet(context) || Utilities.isTallScreen(this.context)) {
                defaultWidth = 6;
            }

            profile.allAppsNumRows = SettingsProvider.getInt(context, gridRows, defaultWidth);
            numColumns = profile.allAppsNumCols;
            numRows = profile.allAppsNumRows;
            ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();

            updatePageCount();
            int restoreIndex = this.pendingScrollPage;
            // The restore page comes from a global index: with 4 × 5 cells, pendingScrollPage 45
            // gives page 2, and -1 gives page 0.
            invalidatePageData(Math.max(0,
                    restoreIndex < 0 ? 0 : restoreIndex / (numColumns * numRows)));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Renders a view into a bitmap 2 px larger than its content, drawn at offset (1,1) so a 1 px
    // border stays empty. Icons contribute only their top compound drawable. Other views are drawn
    // whole, clipped above their first text line when they are TextViews.
    public final Bitmap createDragBitmap(View v, Canvas canvas) {
        Bitmap b;
        if (v instanceof PagedViewIcon) {
            Drawable d = ((PagedViewIcon) v).getCompoundDrawables()[1];
            b = Bitmap.createBitmap(d.getIntrinsicWidth() + 2, d.getIntrinsicHeight() + 2,
                    Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(v.getWidth() + 2, v.getHeight() + 2, Bitmap.Config.ARGB_8888);
        }

        canvas.setBitmap(b);
        Rect clipRect = tempRect;
        v.getDrawingRect(clipRect);
        canvas.save();
        if (v instanceof PagedViewIcon) {
            Drawable d = ((PagedViewIcon) v).getCompoundDrawables()[1];
            clipRect.set(0, 0, d.getIntrinsicWidth() + 2, d.getIntrinsicHeight() + 2);
            canvas.translate(1, 1);
            d.draw(canvas);
        } else {
            if (v instanceof PagedViewIcon) {
                PagedViewIcon icon = (PagedViewIcon) v;
                int textTop = icon.getExtendedPaddingTop() - icon.getCompoundDrawablePadding();
                clipRect.bottom = icon.getLayout().getLineTop(0) + textTop;
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                int textTop = textView.getExtendedPaddingTop() - textView.getCompoundDrawablePadding();
                clipRect.bottom = textView.getLayout().getLineTop(0) + textTop;
            }

            canvas.translate(-v.getScrollX() + 1, -v.getScrollY() + 1);
            canvas.clipRect(clipRect);
            v.draw(canvas);
        }
        canvas.restore();
        // Detaching the bitmap stops later drawing on the caller's canvas from writing into it.
        canvas.setBitmap(null);

        return b;
    }

    // Rebuilds visibleApps as a filtered, sorted copy of allApps; allApps itself keeps its order.
    // Entries listed in protectedComponents are always dropped. An app whose flags bit 0 is clear
    // is kept only when filterFlags bit 0 is set, and one whose flags bit 0 is set is kept only
    // when filterFlags bit 1 is set.
    public final void updateVisibleApps() {
        loadProtectedComponents(context);
        visibleApps = new ArrayList<>(allApps);

        Iterator<AppInfo> iter = visibleApps.iterator();
        while (iter.hasNext()) {
            AppInfo item = iter.next();

            // Bit 0 of filterFlags keeps system apps, bit 1 keeps downloaded apps.
            boolean isSystemApp = (item.flags & 1) == 0;
            if (!protectedComponents.contains(item.componentName) && (!isSystemApp || (filterFlags & 1) != 0)) {
                if (isSystemApp) {
                    continue;
                }
                if ((filterFlags & 2) != 0) {
                    continue;
                }
            }
            iter.remove();
        }

        Collections.sort(visibleApps, getSortComparator());
    }

    private int getPinnedCount() {
        return pinnedApps.isEmpty() ? 0 : pinnedApps.size();
    }

    private int getSuggestedCount() {
        return suggestedApps.isEmpty() ? 0 : suggestedApps.size();
    }

    // Fills pageSectionIndex with section indices at page boundaries for the scrubber: key 2p
    // holds the section of page p's first app, and key 2p + 1 that of its last app. With no
    // section container or no sections, the page index is discarded instead. Callers must have
    // created pageSectionIndex before it is cleared here.
    private void buildSectionIndex(ArrayList items) {
        if (sectionContainer == null) {
            pageSectionIndex = null;
            return;
        }

        if (sectionContainer.getSections() == null) {
            pageSectionIndex = null;
            return;
        }

        pageSectionIndex.clear();
        int recentCount = getRecentPageCount();
        pageSectionIndex.put(0, 0);
        // The first visited item is the last app on page 0, whose cells are reduced by the header
        // rows. Example with 4 × 5 cells and one header row: 20 - 4 - 1 = 15.
        int start = Math.max(0, ((numRows * numColumns) - (numColumns * recentCount)) - 1);
        int end = items.size();
        int i = start;
        boolean pageEndNext = false;
        int currSectionIndex = 0;
        int currPage = 1;
        int indexCurPage = 1;
        while (i < end) {
            ItemInfo appInfo = (AppInfo) items.get(i);
            CharSequence sequence = appInfo == null ? null : appInfo.title;
            String secIndex = null;
            if (!TextUtils.isEmpty(sequence)) {
                String myItem = WordLocaleUtils.getInstance().getInitial(sequence.toString());
                secIndex = isSymbolName(myItem) ? "#" : myItem;
            }
            // Scans sections forward from the last match until one whose lowercased text equals
            // the initial. If none matches, the scan reaches the end and no key is written for
            // this boundary.
            while (secIndex != null && currSectionIndex < sectionContainer.getSectionCount()
                    && currSectionIndex < sectionContainer.getSections().size()
                    && currSectionIndex < sectionContainer.getSections().size()) {
                if (sectionContainer.getSections().get(currSectionIndex) == null
                        || ((BaseRecyclerViewScrubberSection) sectionContainer.getSections().get(currSectionIndex)).getText() == null
                        || !((BaseRecyclerViewScrubberSection) sectionContainer.getSections().get(currSectionIndex)).getText()
                                .toLowerCase().equals(secIndex)) {
                    currSectionIndex++;
                    continue;
                }
                int index = indexCurPage;
                indexCurPage = index + 1;
                pageSectionIndex.put(index, currSectionIndex);
                // Stepping back one section lets the next boundary's search include the section
                // just matched.
                if (currSectionIndex > 0) {
                    currSectionIndex--;
                }
                break;
            }

            // Alternate between the first item of the next page and the last item of that page.
            if (pageEndNext) {
                // Continuing the example: page 1's first app is at 20 × 1 - 4 = 16 and its last at
                // 20 × 2 - 4 - 1 = 35, then come 36, 55 and so on. These match the slots
                // layoutPage gives each page.
                i = ((numRows * numColumns) * currPage) - (numColumns * recentCount) - 1;
                pageEndNext = false;
            } else {
                i = ((numRows * numColumns) * currPage) - (numColumns * recentCount);
                currPage++;
                pageEndNext = true;
            }

            // Once the index passes the last app, the next key gets the final section, so the last
            // page's range ends at the last section.
            if (i >= end) {
                pageSectionIndex.put(indexCurPage, sectionContainer.getSectionCount() - 1);
                return;
            }
        }
    }

    // True unless the first character is an ASCII letter; null or empty input gives false.
    // Examples: "apple" gives false, "3D" gives true, and "Étoile" gives true.
    public static boolean isSymbolName(String title) {
        boolean isSymbol = true;
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        char letter = title.charAt(0);// 只取第一个字符
        if (letter < 'A' || letter > 'Z') {
            if (letter < 'a' || letter > 'z') {
                return isSymbol;
            }
        }
        isSymbol = false;
        return isSymbol;
    }

    // Splits the string on '|' and keeps each entry that ComponentName.unflattenFromString can
    // parse, adding the component and its package. Entries it cannot parse are skipped, and both
    // lists are replaced on every call.
    private void loadProtectedComponents(Context context) {
        if (context == null) {
            return;
        }

        String res = "protected_components";

        String[] pcomponents = res.split("\\|");
        protectedComponents = new ArrayList<>(pcomponents.length);
        protectedPackages = new ArrayList<>(pcomponents.length);
        for (String str : pcomponents) {
            ComponentName cn = ComponentName.unflattenFromString(str);
            if (cn != null) {
                protectedComponents.add(cn);
                protectedPackages.add(cn.getPackageName());
            }
        }
    }

    // Inserts each app at its binary-search position under the current comparator, so allApps must
    // already be sorted by that comparator. An app comparing equal to an existing entry is not
    // added. A miss returns -(insertion point) - 1; for example, -3 inserts at index 2.
    private void insertSortedApps(ArrayList<AppInfo> list) {
        int size = list.size();
        ArrayList<AppInfo> allApps = this.allApps;
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = list.get(i);
            int index = Collections.binarySearch(allApps, appInfo, getSortComparator());
            if (index < 0) {
                allApps.add(-(index + 1), appInfo);
            }
        }
    }

    // Replaces the suggestions. Like setPinnedApps, it lays out only page 0 again when the header
    // keeps its number of full rows, and rebuilds the index otherwise. items must not be null.
    private void setSuggestedApps(ArrayList items) {
        int numSuggestAppsCountOld = this.suggestedApps.size()
                + (this.pinnedApps != null ? this.pinnedApps.size() : 0);
        int numSuggestAppsCountNew = items.size()
                + (this.pinnedApps != null ? this.pinnedApps.size() : 0);
        this.suggestedApps.clear();
        this.suggestedApps.addAll(items);
        if (getChildCount() == 0) {
            return;
        }
        if (getChildCount() <= 0 || numColumns == 0
                || numSuggestAppsCountOld / numColumns == numSuggestAppsCountNew / numColumns) {
            layoutPage(0);
        } else {
            rebuildAppIndex();
        }
    }

    // Gives hardware layers to the visible pages and one neighbour, and drops layers elsewhere.
    // When a single page is visible, the range grows to the next page, or to the previous one at
    // the end, and that neighbour is treated as the centre. Example with 5 pages and only page 2
    // visible: the range is 2 to 3 and the centre is 3. With one page, the centre is -1 and only
    // that page's visibility decides.
    private void updateLayerTypes() {
        int childCount = getChildCount();

        getVisiblePages(tempVisiblePagesRange);
        int leftScreen = tempVisiblePagesRange[0];
        int rightScreen = tempVisiblePagesRange[1];
        int screenCenter;
        if (leftScreen == rightScreen) {
            if (rightScreen < childCount - 1) {
                rightScreen++;
                screenCenter = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                screenCenter = leftScreen;
            } else {
                screenCenter = -1;
            }
        } else {
            screenCenter = leftScreen + 1;
        }

        for (int i = 0; i < childCount; i++) {
            View layout = getPageAt(i);
            boolean toUseHardwareLayer = (leftScreen <= i && i <= rightScreen
                    && (i == screenCenter
                            || isPageVisible(layout)));
            if (toUseHardwareLayer) {
                if (layout.getLayerType() != LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(LAYER_TYPE_HARDWARE, null);
                }

            } else {
                layout.setLayerType(LAYER_TYPE_NONE, null);
            }
        }
    }

    // The drawer-dark setting picks between two colour settings whose defaults are the resource
    // tints.
    private int getIconTextColor() {
        boolean drawerDark = SettingsProvider.getBooleanRes(context, "ui_drawer_dark", R.bool.default_dark);
        int darkColor = SettingsProvider.getInt(launcherContext, "ui_drawer_text_color_dark", darkTextColor);
        int lightColor = SettingsProvider.getInt(launcherContext, "ui_drawer_text_color_light", lightTextColor);

        return drawerDark ? darkColor : lightColor;
    }

    @Override
    protected final void onPageBeginMoving() {
        super.onPageBeginMoving();
        if (allAppsContainer != null) {
            allAppsContainer.onScrollStart(true, false);
        }
    }

    @Override
    protected final void onPageEndMoving() {
        super.onPageEndMoving();
        forceDrawAllChildrenNextFrame = true;
        // Clearing the restore index means a later first measure opens on page 0 rather than an
        // old position.
        pendingScrollPage = -1;
        if (allAppsContainer != null) {
            allAppsContainer.onScrollStop(true, true);
        }
    }

    // Number of header rows on page 0: 0 with the setting off or with no pinned and no suggested
    // apps, 2 when they exceed one row, otherwise 1. With 4 columns, 5 header entries give 2 and 4
    // give 1.
    public final int getRecentPageCount() {
        boolean shouldRecentShow = SettingsProvider.getBoolean(context, "ui_drawer_recent", true);
        if (!shouldRecentShow) {
            return 0;
        }

        if (pinnedApps == null && suggestedApps == null) {
            return 0;
        }

        if (pinnedApps.isEmpty() && suggestedApps.isEmpty()) {
            return 0;
        }

        int numPinnedAppsCount = pinnedApps.size();
        if ((suggestedApps.size() + numPinnedAppsCount) > numColumns) {
            return 2;
        }

        return 1;
    }

    @Override
    protected final void overScroll(float touchRatio) {
        acceleratedOverScroll(touchRatio);
    }

    public final boolean isEditMode() {
        return editMode;
    }

    // Resets the last hover cell to {-1, -1} so the next hover over any cell restarts the shift
    // timer, and cancels a pending finishPendingDrop.
    public final void clearHoverCell() {
        if (editMode) {
            this.lastHoverCell[0] = -1;
            this.lastHoverCell[1] = -1;
            this.resetAlarm.cancelAlarm();
        }
    }

    // Always cancels a pending shift. Unless immediate is set, it also schedules finishPendingDrop
    // in 400 ms, which clearHoverCell can still cancel.
    public final void cancelHoverAnimation(boolean immediate) {
        if (editMode) {
            if (!immediate) {
                this.resetAlarm.setOnAlarmListener(this.resetListener);
                this.resetAlarm.setAlarm(400L);
            }

            this.hoverAlarm.cancelAlarm();
        }
    }

    @Override
    public final void startEditScroll() {
        // Edge scrolling during a drag runs only in edit mode.
        if (editMode) {
            super.startEditScroll();
        }
    }

    @Override
    public final void stopEditScroll() {
        if (editMode) {
            super.stopEditScroll();
        }
    }

    @Override
    public final void setViewAlpha(float v, View page) {
        CellLayout cl;
        // For a page, only its icon container fades, so the page background keeps full alpha;
        // isPageVisible reads that same alpha.
        if (page instanceof CellLayout) {
            cl = (CellLayout) page;
            page = cl.getShortcutsAndWidgets();
            page.setAlpha(v);
        } else {
            page.setAlpha(v);
        }
    }

    // Direction 0 checks the previous page and any other value the next one, relative to
    // getNextPage(). In edit mode it sets pendingScrollFlag even when no page exists.
    // updateHoverPosition ignores hovers while the pager's flag is set, until consumePendingFlag
    // clears it.
    public final boolean hasAdjacentPage(int direction) {
        boolean hasPage = false;
        if (!editMode) {
            return false;
        }
        pendingScrollFlag = true;
        int step = 1;
        if (direction == 0) {
            step = -1;
        }

        int newPage = getNextPage() + step;
        if (newPage >= 0 && newPage < getChildCount()) {
            if (getPageAt(newPage) == null) {
                return false;
            }
            hasPage = true;
        }

        return hasPage;
    }

    // Returns whether a scroll was pending and clears the flag, so only the first call after
    // hasAdjacentPage sees true.
    public final boolean consumePendingFlag() {
        if (!editMode) {
            return false;
        }
        if (pendingScrollFlag) {
            this.pendingScrollFlag = false;
            return true;
        }
        return false;
    }

    // Removes the given apps from allApps by component, then optionally recomputes the visible
    // list and the index.
    public final void setAllApps(ArrayList<AppInfo> apps, boolean updateScrollPosition) {
        removeApps(apps);
        if (updateScrollPosition) {
            refreshVisibleApps();
        }
    }

    // Recolours the labels on one page. Each icon gets the normal label colour, and with search
    // highlighting on, icons whose global index lies in [searchStartIndex, searchEndIndex) get the
    // highlight colour. Indices run over visible apps only, with page p covering p × cells to (p +
    // 1) × cells, and the child index is the global index modulo cells per page. The loop stops at
    // the first index with no child.
    @Override
    public final void updatePageHighlight(int pageIndex) {
        if (pageIndex <= getChildCount() - 1 && pageIndex >= 0) {
            PagedView.Page page = (PagedView.Page) getPageAt(pageIndex);
            if (page != null && page.getContainer() != null && (page.getContainer() instanceof ShortcutAndWidgetContainer)) {
                ShortcutAndWidgetContainer shortcutsAndWidgets = (ShortcutAndWidgetContainer) page.getContainer();
                if (shortcutsAndWidgets == null) {
                    return;
                }

                int itemsPerPage = numColumns * numRows;
                int start = pageIndex * itemsPerPage;
                int pageEnd = itemsPerPage + start;
                int end = Math.min(pageEnd, visibleApps.size());
                int lastAppIndex = visibleApps.size() - 1;
                int lastIndexWithRecent = (getRecentPageCount() * numColumns) + lastAppIndex;
                boolean showIconLabel = SettingsProvider.getBooleanRes(context, "ui_drawer_show_icon_labels", R.bool.default_icon_label_visibility);
                int highLightColor = BubbleTextView.highlightTextColor;

                for (; start < end; start++) {
                    int i = start % (numColumns * numRows);
                    if (i < 0 || i >= shortcutsAndWidgets.getChildCount()) {
                        return;
                    }

                    PagedViewIcon icon = (PagedViewIcon) shortcutsAndWidgets.getChildAt(i);
                    if (icon == null) {
                        return;
                    }

                    icon.setTextColor(
                            showIconLabel ? getIconTextColor() : getContext().getResources()
                                    .getColor(android.R.color.transparent));
                    if (searchHighlightEnabled) {
                        int materialTextColor = getIconTextColor();
                        int searchStart = this.searchStartIndex;
                        if (start >= searchStart && start < searchEndIndex) {
                            icon.setTextColor(highLightColor);
                        } else if (searchStart == searchEndIndex) {
                            int pageLimit = Math.min(pageEnd, visibleApps.size());
                            end = (getRecentPageCount() * numColumns) + pageLimit;
                            if (start >= this.searchStartIndex && start <= lastIndexWithRecent) {
                                icon.setTextColor(highLightColor);
                            }
                        } else if (showIconLabel) {
                            icon.setTextColor(materialTextColor);
                        } else {
                            icon.setTextColor(
                                    getContext().getResources().getColor(android.R.color.transparent));
                        }
                    }
                }
            }
        }
    }

    public final void setAppList(ArrayList<AppInfo> a, boolean updateScrollPosition) {
        // Stores the caller's list itself, so later inserts and removals by this view change that
        // list too.
        this.allApps = a;
        if (updateScrollPosition) {
            refreshVisibleApps();
        }
    }

    public final void setPageBackground(Drawable bg) {
        this.pageBackground = bg;
    }

    public final void setAllAppsContainer(AllAppsContainerView allApps) {
        this.allAppsContainer = allApps;
    }

    // Sends the scrubber the section range of the current page from keys 2p and 2p + 1 of
    // pageSectionIndex; for page 1 these are keys 2 and 3. Nothing happens when either key is
    // missing.
    public final void updateSectionScrubber() {
        if (!(pageSectionIndex == null || scrubber == null)) {
            int pageCount = getChildCount();
            if (currentPage > pageCount - 1 && currentPage < 0) {
                return;
            }

            if (pageSectionIndex.containsKey(currentPage * 2)) {
                if (pageSectionIndex.containsKey((currentPage * 2) + 1)) {
                    int startIndex = ((Integer) pageSectionIndex.get(currentPage * 2)).intValue();
                    scrubber.setSectionRange(startIndex, ((Integer) pageSectionIndex.get((currentPage * 2) + 1)).intValue());
                    return;
                }
            }
        }
    }

    @Override
    protected final void animateToPage(int motionX, int deltaX, int dist) {
        super.animateToPage(motionX, deltaX, dist);
    }

    // Skips the update when both lists are empty, or when they have the same size and equal titles
    // at the first and last positions. Entries in between are not compared, so a change only in
    // the middle is ignored.
    public final void setSuggestedAppsIfChanged(ArrayList items) {
        if (items == null) {
            return;
        }
        if (items.size() == this.suggestedApps.size() && items.isEmpty()) {
            return;
        }
        if (items.size() == this.suggestedApps.size() && items.size() > 0) {
            if (TextUtils.equals(((AppInfo) items.get(items.size() - 1)).title,
                    ((AppInfo) this.suggestedApps.get(this.suggestedApps.size() - 1)).title)
                    && TextUtils.equals(((AppInfo) items.get(0)).title,
                            ((AppInfo) this.suggestedApps.get(0)).title)) {
                return;
            }
        }
        setSuggestedApps(items);
    }

    // Re-sorts visibleApps under the new mode and lays out every existing page again; setting the
    // current mode again does nothing.
    public final void setSortMode(SortMode sortMode) {
        if (this.sortMode == sortMode) {
            return;
        }

        this.sortMode = sortMode;
        Collections.sort(this.visibleApps, getSortComparator());
        for (int i = 0; i < getChildCount(); i++) {
            layoutPage(i);
        }
    }

    // Dragging icons out, and dropping onto pages, are allowed only outside edit mode.
    public final boolean canStartDrag() {
        return !editMode;
    }

    @Override
    public final void syncPageItems(int pageIndex, boolean immediate) {
        if (contentType == ContentType.Applications) {
            layoutPage(pageIndex);
        }
    }

    public final boolean canDropOnPage() {
        return !editMode;
    }

    @Override
    public final void onPressed(PagedViewIcon pressedIcon) {
        if (this.pressedIcon != null) {
            this.pressedIcon.unlockAlpha();
        }

        this.pressedIcon = pressedIcon;
    }

    // Removing first and then inserting replaces entries that share a component with the given
    // apps while keeping allApps sorted; the visible list and the index follow.
    public final void refreshApps(ArrayList<AppInfo> apps) {
        removeApps(apps);
        insertSortedApps(apps);
        updateVisibleApps();
        rebuildAppIndex();
    }

    // Every page from 0 to the last is an associated page, so loadAssociatedPages keeps all of
    // them loaded.
    @Override
    protected final int getAssociatedLowerPageBound(int index) {
        return 0;
    }

    @Override
    protected final int getAssociatedUpperPageBound(int index) {
        return getChildCount() - 1;
    }

    // Left empty, so none of the superclass's dragging-start logic runs for this view.
    @Override
    protected final void determineDraggingStart(MotionEvent ev) {
    }

    // Accessibility text built from the format string with the 1-based page number and the total:
    // on the first of 3 pages the arguments are 1 and 3. A page being scrolled to takes precedence
    // over the current one.
    @Override
    protected final String getCurrentPageDescription() {
        int page = nextPage;
        if (page == -1) {
            page = currentPage;
        }

        if (contentType == ContentType.Applications) {
            return String.format(getContext().getString(R.string.apps_customize_scroll_format),
                    new Object[] {
                            Integer.valueOf(page + 1), Integer.valueOf(pageCount)
                    });
        }

        throw new RuntimeException("Invalid ContentType");
    }

    @Override
    protected final void onScrollSettled() {
    }

    // Page indices run opposite to child order through indexToPage: with 3 children, page 0 is
    // child 2.
    @Override
    public final View getPageAt(int index) {
        index = indexToPage(index);
        View child = getChildAt(index);

        return child;
    }

    public final void addAllApps(ArrayList<AppInfo> apps, boolean updateScrollPosition) {
        insertSortedApps(apps);
        if (updateScrollPosition) {
            refreshVisibleApps();
        }

    }

    // Flips edit mode, sets the editing flag on every app in allApps to match, and then notifies
    // the callbacks.
    public final void toggleEditMode() {
        if (editMode) {
            editMode = false;
            for (int i = 0; i < allApps.size(); i++) {
                allApps.get(i).editing = false;
            }

            callbacks.onEditModeExited();
        } else {
            editMode = true;
            for (int i = 0; i < allApps.size(); i++) {
                allApps.get(i).editing = true;
            }

            callbacks.onEditModeEntered();
        }
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        // Each new page routes intercepted touches to this view's listener and is itself hidden
        // from accessibility.
        if (child instanceof CellLayout) {
            CellLayout cl = (CellLayout) child;
            cl.setOnInterceptTouchListener(this);
            cl.setClickable(true);
            cl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        super.onChildViewAdded(parent, child);
    }

    // In search mode every click goes to the container. Otherwise suggested apps go to the
    // container, if one is set, and everything else goes to the launcher callbacks. Afterwards the
    // pressed icon's alpha is locked and its drawable state refreshed.
    @Override
    public final void onClick(View v) {
        if (AllAppsContainerView.isInSearchMode()) {
            allAppsContainer.onClick(v);
            return;
        }

        if (v.getTag() instanceof SuggestAppInfo) {
            if (allAppsContainer != null) {
                allAppsContainer.onClick(v);
            }

        } else {
            callbacks.onClickCallback(v);
        }
        if (v instanceof PagedViewIcon) {// 设置点中效果
            if (pressedIcon != null) {
                pressedIcon.lockAlpha();
                pressedIcon.refreshDrawableState();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    // Long presses do nothing in search mode. Outside edit mode they notify the callbacks, and in
    // every other case the superclass also gets the event.
    @Override
    public final boolean onLongClick(View v) {
        if (AllAppsContainerView.isInSearchMode()) {
            return false;
        }

        if (!editMode) {
            callbacks.onLongClickCallback(v);
        }

        return super.onLongClick(v);
    }

    // Touches on icons are consumed only in overview state; in normal state they pass through.
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        if (state != State.OVERVIEW) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    @Override
    protected final int indexToPage(int i) {
        return getChildCount() - i - 1;
    }

    // Walks pageContainers, so it only sees the pages created by the last syncPages.
    public final void clearSelectedIcons() {// 清除已选择的Icon信息
        for (ShortcutAndWidgetContainer container : pageContainers) {
            for (int j = 0; j < container.getChildCount(); j++) {
                View child = container.getChildAt(j);
                if (child instanceof BubbleTextView) {
                    child.setSelected(false);
                }
            }
        }
    }

    // The velocity slope resource is in hundredths: a value of 110 gives 1.1.
    @Override
    protected final void init() {
        super.init();
        centerPagesVertically = false;

        Resources res = getContext().getResources();
        float velocity_slope = res.getInteger(R.integer.config_scrollerVelocityArgSlope) / 100.0f;
        setVelocitySlope(velocity_slope);
        res.getInteger(R.integer.config_scrollerMaxDuraction);
        res.getDimensionPixelSize(R.dimen.config_scrollerMinDuration);
    }

    // Puts the dragged icon back into the free cell without repacking pages, then forgets the
    // drag. Any exception, such as the one raised when no drag is pending and draggedView is null,
    // is reported through MobclickAgent instead of thrown, and the drag state is cleared either
    // way.
    public final void finishPendingDrop() {
        try {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) draggedView.getLayoutParams();
            lp.cellY = dragOriginCell[1] % cellCountY;
            draggedInfo.cellX = lp.cellX = dragOriginCell[0];
            draggedInfo.cellY = dragOriginCell[1];
            draggedInfo.screenId = dragOriginCell[1] / cellCountY;
            ((CellLayout) getPageAt((int) draggedInfo.screenId)).addViewToCellLayout(draggedView, -1, (int) draggedInfo.id, lp, true);
            draggedView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
        }
        draggedInfo = null;
        draggedView = null;
    }

    @Override
    public final void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public final void removeView(View v) {
        super.removeView(v);
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    // Both paths clear the page background alpha and return page scale to 1. The revert path
    // animates the scale over 200 ms on a hardware layer, while the other sets it at once and
    // redraws.
    public final void updatePageScales(boolean isRevert) {
        int pageCount = getChildCount();
        int index = 0;
        if (isRevert) {
            while (index < pageCount) {
                CellLayout page = (CellLayout) getChildAt(index);
                page.setBackgroundAlpha(0.0f);
                page.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).withLayer().start();
                index++;
            }
        } else {
            for (int i = 0; i < pageCount; i++) {
                CellLayout page = (CellLayout) getChildAt(i);
                page.setScaleX(1.0f);
                page.setScaleY(1.0f);
                page.setBackgroundAlpha(0.0f);
            }
            invalidate();
        }
    }

    // Looks up both letters in lowercase, and does nothing if either has no entry. The highlight
    // range is clipped to the page of the first letter: with 20 cells per page, start 15 and end
    // 30 fall on pages 0 and 1, so the end becomes 20. The pager snaps to that page when it is not
    // already there and not moving, and the page's labels are recoloured.
    public final void scrollToSection(String firstChar, String lastChar) {
        if (firstChar != null && lastChar != null) {
            HashMap<String, Integer> sectionIndexMap = this.sectionIndexMap;
            if (sectionIndexMap != null && sectionIndexMap.containsKey(firstChar.toLowerCase())
                    && this.sectionIndexMap.containsKey(lastChar.toLowerCase())) {
                searchStartIndex = ((Integer) this.sectionIndexMap.get(firstChar.toLowerCase()))
                        .intValue();
                searchEndIndex = ((Integer) this.sectionIndexMap.get(lastChar.toLowerCase()))
                        .intValue();
                int numEntries = numColumns * numRows;
                int searchStartCountPage = searchStartIndex / numEntries;
                int searchEndCountPage = searchEndIndex / numEntries;
                if (searchEndCountPage > searchStartCountPage) {
                    searchEndIndex = numEntries * (searchStartCountPage + 1);
                }

                if (searchStartCountPage <= getChildCount() - 1 && searchStartCountPage >= 0) {
                    if (searchStartCountPage != currentPage && !isPageMoving) {
                        snapToPage(searchStartCountPage);
                    }

                    highlightedPages.set(searchStartCountPage, Boolean.TRUE);
                    updatePageHighlight(searchStartCountPage);
                }
            }
        }
    }

    /** Empties the drawer pages (the apps come again with setAppList). */
    public final void clearApps() {
        // Resetting dataReady makes the next measure that has apps rebuild the grid size, the page
        // count and the pages.
        allApps = new ArrayList<>();
        visibleApps = new ArrayList<>();
        removeAllViews();
        pageCount = 0;
        dataReady = false;
    }

    public final void resetToFirstPage() {
        if (getChildCount() > 0) {
            setCurrentPage(0);
        }
    }

    /**
     * While the search mode lasts, clicks go to the drawer (AllAppsContainerView) and long presses
     * start nothing; the pages are rebuilt when it ends if the apps changed meanwhile.
     */
    public final void onEnterSearchMode(boolean animated) {
        AllAppsContainerView.setInSearchMode(true);
        searchHighlightEnabled = true;
    }

    public final void onExitSearchMode(boolean animated) {
        AllAppsContainerView.setInSearchMode(false);
        searchHighlightEnabled = false;
        searchStartIndex = searchEndIndex = 0;
    }

    /** True when the pages no longer show the apps as they are (not laid out since a change). */
    public final boolean needsRefresh() {
        return !dataReady && !visibleApps.isEmpty();
    }

    /** Lays every page out again from the apps. */
    public final void refresh() {
        refreshVisibleApps();
        for (int i = 0; i < getChildCount(); i++) {
            layoutPage(i);
        }
    }

    // Filtering must run before rebuildAppIndex, which reads visibleApps and the header counts to
    // place letters and count pages.
    public final void refreshVisibleApps() {
        updateVisibleApps();
        rebuildAppIndex();
    }

    // Creates and fills the page section index on first use. When content is refreshable, every
    // page within the associated bounds that is marked dirty is refilled through syncPageItems and
    // then marked clean.
    @Override
    public final void loadAssociatedPages(int pageIndex) {
        if (pageSectionIndex == null) {
            pageSectionIndex = new HashMap<>();
            buildSectionIndex(visibleApps);
        }

        if (contentIsRefreshable) {
            int currPage = pageIndex;
            int pageCount = getChildCount();
            if (currPage < pageCount) {
                int maxPageIndex = getAssociatedUpperPageBound(currPage);

                int i;
                for (i = 0; i < pageCount; i++) {
                    PagedView.Page layout = (PagedView.Page) getPageAt(i);
                    if (i < 0 || i > maxPageIndex) {
                        if (layout.getPageChildCount() > 0) {
                            layout.clearPage();
                        }

                        // Pages outside the associated range are cleared and marked dirty, so they
                        // are refilled when they come back into range.
                        dirtyPageContent.set(i, Boolean.TRUE);
                    }
                }

                for (i = 0; i < pageCount; i++) {
                    if ((i >= 0 && i <= maxPageIndex) && dirtyPageContent.get(i).booleanValue()) {
                        syncPageItems(i, false);
                        dirtyPageContent.set(i, Boolean.FALSE);
                    }
                }
            }
        }
    }

    // Color mode orders by sortIndex. Title and every other mode, including LaunchCount and
    // InstallTime, use the name comparator, which is built anew on each call.
    public final Comparator<AppInfo> getSortComparator() {
        switch (sortMode) {
            case Color:
                return insertionOrderComparator;
            case Title:
            default:
                AppNameComparator comparator = new AppNameComparator(launcherContext);
                return comparator.getAppInfoComparator();
        }
    }

    // Reports the pager's hit rectangle in its parent's coordinates.
    public final void getDropBounds(Rect drawerBounds) {
        drawerPagedView.getHitRect(drawerBounds);
    }

    public enum ContentType {
        Applications
    }

    // Each mode carries a fixed int, returned by getValue, that does not depend on declaration
    // order.
    public enum SortMode {
        Title(0),
        LaunchCount(1),
        InstallTime(2),
        Color(3);

        private final int value;

        SortMode(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /** Told when the pages start and stop moving (the drawer hides its menu row meanwhile). */
    public interface OnScrollStateListener {
        void onScrollStart(boolean isHorizontal, boolean direction);

        void onScrollStop(boolean isHorizontal, boolean finish);
    }

    // OVERVIEW turns off scroll effects and page fading, and makes onTouch consume touches on
    // icons.
    enum State {
        NORMAL,
        OVERVIEW
    }

    static class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public final void onAnimationCancel(Animator animator) {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            throw null;
        }

        @Override
        public final void onAnimationRepeat(Animator animator) {
        }

        @Override
        public final void onAnimationStart(Animator animator) {
            throw null;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            throw null;
        }
    }
}
