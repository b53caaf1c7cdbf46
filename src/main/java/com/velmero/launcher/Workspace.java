package com.velmero.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.AppInfo;
import com.midelor.ItemInfo;
import com.velmero.launcher.settings.LauncherSettings;
import com.velmero.launcher.widget.ShortcutTag;

import app.flush.GestureActions;
import gesture.TouchGestureHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen's pages. Each page is a CellLayout known by its screen id; the items on it
 * (and on the dock, which the workspace also lays items into) are dragged from here and dropped
 * back on free cells.
 */
public class Workspace extends PagedView implements DropTarget, DropTargetView,
        TouchGestureHelper.GestureListener {

    /** Which home-screen gestures are bound to an action (the gesture settings set them). */
    public static boolean swipeGestureEnabled;
    public static boolean pinchGestureEnabled;
    public static boolean doubleTapGestureEnabled;
    public static boolean twoFingerSwipeGestureEnabled;
    public static boolean rotateGestureEnabled;

    public Launcher launcher;
    private final HashMap<Long, CellLayout> workspaceScreens = new HashMap<Long, CellLayout>();
    private final ArrayList<Long> screenOrder = new ArrayList<Long>();
    private boolean isSwitchingState;

    /** The item being dragged out of a cell, and where it came from. */
    private CellInfo dragInfo;
    private final int[] targetCell = new int[2];
    private final int[] tmpXY = new int[2];
    private final Rect tmpRect = new Rect();
    private float savedScaleX = 1f;
    private float savedScaleY = 1f;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        setMotionEventSplittingEnabled(true);
        gestureHelper.setListener(this);
    }

    public void setup(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        dragController.setScrollTarget(this);
    }

    // The pages are the screens the model binds, not built from data here.
    @Override
    public void syncPages() {
    }

    @Override
    public void syncPageItems(int page, boolean immediateAndOnly) {
    }

    /** Adds an empty page for the screen at the end. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(screenId, getChildCount());
    }

    public CellLayout insertNewWorkspaceScreen(long screenId, int insertIndex) {
        if (workspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout newScreen = new CellLayout(getContext());
        GridSizeInfo grid = new GridSizeInfo(getContext());
        newScreen.setGridSize(grid.numColumns, grid.numRows);
        newScreen.setOnLongClickListener(launcher);
        newScreen.setOnClickListener(launcher);
        workspaceScreens.put(screenId, newScreen);
        screenOrder.add(insertIndex, screenId);
        addView(newScreen, insertIndex, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return newScreen;
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        workspaceScreens.clear();
        screenOrder.clear();
    }

    public CellLayout getScreenWithId(long screenId) {
        return workspaceScreens.get(screenId);
    }

    public long getIdForScreen(CellLayout layout) {
        for (Long id : workspaceScreens.keySet()) {
            if (workspaceScreens.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        return indexOfChild(workspaceScreens.get(screenId));
    }

    public long getScreenIdForPageIndex(int index) {
        if (0 <= index && index < screenOrder.size()) {
            return screenOrder.get(index);
        }
        return -1;
    }

    public ArrayList<Long> getScreenOrder() {
        return screenOrder;
    }

    /** The page items dragged over the workspace land on. */
    public CellLayout getCurrentDropLayout() {
        return (CellLayout) getChildAt(getNextPage());
    }

    /**
     * The size in px the item takes on the current page: its spans of cells with the gaps
     * between them.
     */
    public int[] computeItemSize(ItemInfo item, boolean springLoaded) {
        CellLayout layout = getCurrentDropLayout();
        Rect r = new Rect();
        layout.cellToRect(0, 0, Math.max(1, item.spanX), Math.max(1, item.spanY), r);
        return new int[]{r.width(), r.height()};
    }

    /**
     * Removes the pages after the first that hold nothing and saves the new screen order.
     */
    public void stripEmptyScreens() {
        ArrayList<Long> removeScreens = new ArrayList<Long>();
        for (int i = 1; i < screenOrder.size(); i++) {
            long id = screenOrder.get(i);
            CellLayout cl = workspaceScreens.get(id);
            if (cl.getShortcutsAndWidgets().getChildCount() == 0) {
                removeScreens.add(id);
            }
        }
        if (removeScreens.isEmpty()) {
            return;
        }
        int pageShift = 0;
        for (Long id : removeScreens) {
            CellLayout cl = workspaceScreens.remove(id);
            screenOrder.remove(id);
            if (indexOfChild(cl) < currentPage) {
                pageShift++;
            }
            removeView(cl);
        }
        LauncherModel.updateWorkspaceScreenOrder(getContext(), screenOrder);
        setCurrentPage(currentPage - pageShift);
    }

    /** Shows the screen, then runs r once the page has settled. */
    public void moveToScreenAndRun(long screenId, Runnable r) {
        int page = getPageIndexForScreenId(screenId);
        if (page < 0 || page == getCurrentPage()) {
            if (r != null) {
                r.run();
            }
            return;
        }
        snapToPage(page);
        if (r != null) {
            postDelayed(r, PAGE_SNAP_ANIMATION_DURATION);
        }
    }

    /**
     * Places the view on its cells, on the dock for CONTAINER_HOTSEAT or on the screen otherwise.
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        final CellLayout layout;
        if (container == FavoritesContract.CONTAINER_HOTSEAT) {
            layout = launcher.getHotseatLayout();
        } else {
            layout = getScreenWithId(screenId);
        }
        if (layout == null) {
            return;
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        int childId = (int) (child.getTag() instanceof ItemInfo ? ((ItemInfo) child.getTag()).id : -1);
        if (!layout.addViewToCellLayout(child, -1, childId, lp, true)) {
            return;
        }
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(launcher);
    }

    /** Takes the item's view off the home screen or the dock. */
    public void removeWorkspaceItem(View v) {
        CellLayout parentCell = getParentCellLayoutForView(v);
        if (parentCell != null) {
            parentCell.removeView(v);
        }
    }

    /** The CellLayout (page or dock) the view lies on, or null. */
    public CellLayout getParentCellLayoutForView(View v) {
        ViewParent parent = v.getParent();
        if (parent != null && parent.getParent() instanceof CellLayout) {
            return (CellLayout) parent.getParent();
        }
        return null;
    }

    /** Every page and the dock. */
    ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        if (launcher.getHotseatLayout() != null) {
            layouts.add(launcher.getHotseatLayout());
        }
        return layouts;
    }

    /** The view showing the item, looked up by its tag. */
    public View getViewForTag(Object tag) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v.getTag() == tag) {
                    return v;
                }
            }
        }
        return null;
    }

    public boolean isSwitchingState() {
        return isSwitchingState;
    }

    /** Puts the page in its final (unscaled) state while something measures it. */
    public void setFinalTransitionTransform(CellLayout layout) {
        savedScaleX = layout.getScaleX();
        savedScaleY = layout.getScaleY();
        layout.setScaleX(1f);
        layout.setScaleY(1f);
    }

    public void resetTransitionTransform(CellLayout layout) {
        layout.setScaleX(savedScaleX);
        layout.setScaleY(savedScaleY);
    }

    /** Starts dragging the icon or widget the user long-pressed. */
    public void startDrag(View child) {
        CellLayout layout = getParentCellLayoutForView(child);
        if (layout == null || !(child.getTag() instanceof ItemInfo)) {
            return;
        }
        ItemInfo item = (ItemInfo) child.getTag();
        dragInfo = new CellInfo(child, item);
        Bitmap b = createDragBitmap(child);
        layout.markCellsAsUnoccupiedForView(child);
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(child, loc);
        int touchX = loc[0] + child.getWidth() / 2;
        int touchY = loc[1] + child.getHeight() / 2;
        int[] lastTouch = launcher.getDragLayer().getLastTouchDown();
        if (lastTouch[0] >= 0) {
            touchX = lastTouch[0];
            touchY = lastTouch[1];
        }
        child.setVisibility(INVISIBLE);
        launcher.getDragController().startDrag(child, b, this, item, touchX, touchY, 1f);
    }

    private Bitmap createDragBitmap(View v) {
        int width = Math.max(1, v.getWidth());
        int height = Math.max(1, v.getHeight());
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return b;
    }

    /** The dock when the point (in DragLayer coordinates) lies over it, else the current page. */
    CellLayout getDropLayoutAt(int x, int y) {
        CellLayout hotseat = launcher.getHotseatLayout();
        if (hotseat != null && hotseat.isShown()) {
            launcher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, tmpRect);
            if (tmpRect.contains(x, y)) {
                return hotseat;
            }
        }
        return getCurrentDropLayout();
    }

    /** The point (in DragLayer coordinates) in the layout's own coordinates. */
    private void mapPointToLayout(CellLayout layout, int x, int y, int[] out) {
        float scale = launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, tmpXY(0, 0));
        out[0] = (int) ((x - tmpXY[0]) / scale);
        out[1] = (int) ((y - tmpXY[1]) / scale);
    }

    private int[] tmpXY(int x, int y) {
        tmpXY[0] = x;
        tmpXY[1] = y;
        return tmpXY;
    }

    /**
     * Finds the free cells nearest the dragged picture's centre on the layout under it; writes
     * them into targetCell and returns that layout, or null when nothing fits.
     */
    private CellLayout findDropCell(DragObject d) {
        float[] center = d.computeDragCenter(null);
        CellLayout layout = getDropLayoutAt(d.screenX, d.screenY);
        if (layout == null) {
            return null;
        }
        int[] local = new int[2];
        mapPointToLayout(layout, (int) center[0], (int) center[1], local);
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        View ignore = dragInfo != null ? dragInfo.cell : null;
        layout.findNearestArea(local[0], local[1], spanX, spanY, ignore, false, targetCell);
        return targetCell[0] >= 0 ? layout : null;
    }

    // DropTarget: the workspace and the dock take items dragged from the home screen.

    @Override
    public boolean acceptDrop(DragObject d) {
        boolean fromHere = d.dragSource == this && d.dragInfo instanceof ItemInfo;
        boolean fromDrawer = d.dragInfo instanceof AppInfo;
        boolean fromWidgetList = d.dragInfo instanceof ShortcutTag;
        if (!fromHere && !fromDrawer && !fromWidgetList) {
            return false;
        }
        if (findFolderDropTarget(d) != null) {
            return true;
        }
        return findDropCell(d) != null;
    }

    /** The item lands on the free cells under it; its row moves with it. */
    @Override
    public void onDragEnd(DragObject d) {
        setDragOverIcon(null, d);
        if (!d.accepted) {
            return;
        }
        if (d.dragInfo instanceof ShortcutTag) {
            // A widget from the widget list takes the free cells under it on a page.
            CellLayout widgetLayout = findDropCell(d);
            if (widgetLayout == null || widgetLayout.isHotseat()) {
                d.accepted = false;
                return;
            }
            launcher.addWidgetFromDrop((ShortcutTag) d.dragInfo, widgetLayout, targetCell[0], targetCell[1]);
            return;
        }
        View folderTarget = findFolderDropTarget(d);
        if (folderTarget != null && dropOnIcon(dragInfo != null ? dragInfo.cell : null, folderTarget, d)) {
            return;
        }
        CellLayout dropLayout = findDropCell(d);
        if (dropLayout == null) {
            d.accepted = false;
            return;
        }
        if (d.dragInfo instanceof AppInfo) {
            addAppFromDrawer((AppInfo) d.dragInfo, dropLayout);
            return;
        }
        if (dragInfo == null) {
            return;
        }
        View cell = dragInfo.cell;
        ItemInfo item = (ItemInfo) d.dragInfo;
        boolean hotseat = dropLayout.isHotseat();
        long container = hotseat ? FavoritesContract.CONTAINER_HOTSEAT : FavoritesContract.CONTAINER_DESKTOP;
        long screenId = hotseat ? targetCell[0] : getIdForScreen(dropLayout);
        CellLayout oldLayout = getParentCellLayoutForView(cell);
        if (oldLayout != dropLayout) {
            if (oldLayout != null) {
                oldLayout.removeView(cell);
            }
            cell.setLayoutParams(new CellLayout.LayoutParams(targetCell[0], targetCell[1], item.spanX, item.spanY));
            addInScreen(cell, container, screenId, targetCell[0], targetCell[1], item.spanX, item.spanY);
        } else {
            dropLayout.moveViewToCell(cell, targetCell[0], targetCell[1], item.spanX, item.spanY);
        }
        LauncherModel.moveItemInDatabase(getContext(), item, container, screenId, targetCell[0], targetCell[1]);
    }

    /** An app dropped from the drawer gets an icon on the cells found for it, and a row. */
    private void addAppFromDrawer(AppInfo app, CellLayout dropLayout) {
        ShortcutInfo2 info = new ShortcutInfo2(app);
        boolean hotseat = dropLayout.isHotseat();
        long container = hotseat ? FavoritesContract.CONTAINER_HOTSEAT : FavoritesContract.CONTAINER_DESKTOP;
        long screenId = hotseat ? targetCell[0] : getIdForScreen(dropLayout);
        LauncherModel.addItemToDatabase(getContext(), info, container, screenId, targetCell[0], targetCell[1]);
        View view = launcher.createShortcut(info);
        addInScreen(view, container, screenId, targetCell[0], targetCell[1], info.spanX, info.spanY);
    }

    @Override
    public void getDropBounds(Rect outRect) {
        DragLayer dragLayer = launcher.getDragLayer();
        outRect.set(0, 0, dragLayer.getWidth(), dragLayer.getHeight());
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        setDragOverIcon(null, d);
    }

    @Override
    public void onDragOver(DragObject d, PointF position) {
        if ((d.dragSource == this && d.dragInfo instanceof ItemInfo) || d.dragInfo instanceof AppInfo) {
            setDragOverIcon(findFolderDropTarget(d), d);
        }
    }

    @Override
    public void onDragStart(DragObject d) {
    }

    @Override
    public void onDropCompleted() {
    }

    // DropTargetView: items dragged out of the workspace.

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    /**
     * Dropped on another target (deleted), the view leaves its cells; dropped nowhere, it goes
     * back to them.
     */
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success) {
        if (dragInfo == null) {
            return;
        }
        View cell = dragInfo.cell;
        if (success && target != this) {
            removeWorkspaceItem(cell);
            stripEmptyScreens();
        } else {
            CellLayout layout = getParentCellLayoutForView(cell);
            if (layout != null) {
                layout.markCellsAsOccupiedForView(cell);
            }
        }
        cell.setVisibility(VISIBLE);
        dragInfo = null;
    }

    // Folders: an icon dropped on another makes a folder of the two; dropped on a folder icon,
    // it goes into the folder.

    /** How near (a share of the cell size) to an icon's centre a drop makes or fills a folder. */
    private static final float FOLDER_DROP_RADIUS = 0.45f;

    /** The icon the dragged item is held over, and the ring shown around it. */
    private View dragOverIcon;
    private FolderIcon.FolderRingAnimator dragFolderRing;

    /**
     * The icon under the dragged picture's centre, when the drop would make a folder with it (an
     * app or shortcut over an app or shortcut) or put the item into it (a folder icon that takes
     * it); null otherwise.
     */
    View findFolderDropTarget(DragObject d) {
        if (!(d.dragInfo instanceof ItemInfo) || d.dragView == null) {
            return null;
        }
        float[] center = d.computeDragCenter(null);
        CellLayout layout = getDropLayoutAt(d.screenX, d.screenY);
        if (layout == null) {
            return null;
        }
        int[] local = new int[2];
        mapPointToLayout(layout, (int) center[0], (int) center[1], local);
        int[] cell = new int[2];
        layout.pointToCellExact(local[0], local[1], cell);
        View target = layout.getChildAt(cell[0], cell[1]);
        if (target == null || (dragInfo != null && target == dragInfo.cell)) {
            return null;
        }
        int[] cellCenter = new int[2];
        layout.cellToCenterPoint(cell[0], cell[1], cellCenter);
        float radius = FOLDER_DROP_RADIUS * Math.min(layout.getCellWidth(), layout.getCellHeight());
        float dx = local[0] - cellCenter[0];
        float dy = local[1] - cellCenter[1];
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        Object targetInfo = target.getTag();
        if (targetInfo instanceof ShortcutInfo2
                && (d.dragInfo instanceof ShortcutInfo2 || d.dragInfo instanceof AppInfo)) {
            return target;
        }
        if (target instanceof FolderIcon && ((FolderIcon) target).acceptsDrag(d.dragInfo)) {
            return target;
        }
        return null;
    }

    /** Shows which icon a drop would make a folder with (a ring), or opens a folder held over. */
    private void setDragOverIcon(View icon, DragObject d) {
        if (icon == dragOverIcon) {
            return;
        }
        if (dragOverIcon instanceof FolderIcon) {
            ((FolderIcon) dragOverIcon).onDragEnd(d.dragInfo);
        } else if (dragFolderRing != null) {
            dragFolderRing.hide();
            dragFolderRing = null;
        }
        dragOverIcon = icon;
        if (icon instanceof FolderIcon) {
            ((FolderIcon) icon).onDragEnter(d.dragInfo);
        } else if (icon != null) {
            CellLayout layout = getParentCellLayoutForView(icon);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
            dragFolderRing = new FolderIcon.FolderRingAnimator(launcher, null);
            dragFolderRing.setCell(lp.cellX, lp.cellY);
            dragFolderRing.setLayout(layout);
            dragFolderRing.show();
            layout.showFolderAccept(dragFolderRing);
        }
    }

    /**
     * The dragged item dropped on the icon: a folder is made of the two (saved with both in it)
     * or the item goes into the folder icon. False when nothing was done.
     */
    boolean dropOnIcon(View draggedView, View target, DragObject d) {
        CellLayout layout = getParentCellLayoutForView(target);
        if (layout == null) {
            return false;
        }
        if (target instanceof FolderIcon) {
            FolderIcon folderIcon = (FolderIcon) target;
            CellLayout source = draggedView == null ? null : getParentCellLayoutForView(draggedView);
            if (source != null) {
                source.removeView(draggedView);
            }
            folderIcon.acceptDrop(d);
            stripEmptyScreens();
            return true;
        }
        if (!(target.getTag() instanceof ShortcutInfo2)) {
            return false;
        }
        ShortcutInfo2 destInfo = (ShortcutInfo2) target.getTag();
        ShortcutInfo2 sourceInfo;
        if (d.dragInfo instanceof ShortcutInfo2) {
            sourceInfo = (ShortcutInfo2) d.dragInfo;
        } else if (d.dragInfo instanceof AppInfo) {
            // An app from the drawer: its icon gets its row in the folder.
            sourceInfo = new ShortcutInfo2((AppInfo) d.dragInfo);
        } else {
            return false;
        }
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target.getLayoutParams();
        int cellX = lp.cellX;
        int cellY = lp.cellY;
        boolean hotseat = layout.isHotseat();
        long container = hotseat ? FavoritesContract.CONTAINER_HOTSEAT : FavoritesContract.CONTAINER_DESKTOP;
        long screenId = hotseat ? cellX : getIdForScreen(layout);
        layout.removeView(target);
        CellLayout source = draggedView == null ? null : getParentCellLayoutForView(draggedView);
        if (source != null) {
            source.removeView(draggedView);
        }
        FolderIcon folderIcon = launcher.addFolder(layout, container, screenId, cellX, cellY);
        destInfo.cellX = -1;
        destInfo.cellY = -1;
        sourceInfo.cellX = -1;
        sourceInfo.cellY = -1;
        folderIcon.addItemToFolder(destInfo);
        folderIcon.addItemToFolder(sourceInfo);
        stripEmptyScreens();
        return true;
    }

    /** Lets the user pick the picture of an expanded folder: a preset, none, or one of theirs. */
    public void showFolderIconPicker(FolderIcon folderIcon) {
        if (folderIcon.getFolderExpandLayout() == null) {
            return;
        }
        ArrayList<Integer> resIds = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Integer[]> subResIds = new ArrayList<Integer[]>();
        ArrayList<Integer> bgResIds = new ArrayList<Integer>();
        resIds.add(R.drawable.folder_picker_gallery);
        labels.add("");
        subResIds.add(new Integer[0]);
        bgResIds.add(0);
        resIds.add(R.drawable.folder_picker_reset);
        labels.add("");
        subResIds.add(new Integer[0]);
        bgResIds.add(0);
        String[] names = getResources().getStringArray(R.array.folder_expand_bg_names);
        android.content.res.TypedArray previews = getResources().obtainTypedArray(R.array.folder_expand_bg_previews);
        android.content.res.TypedArray clips = getResources().obtainTypedArray(R.array.folder_expand_bg_clips);
        for (int i = 0; i < names.length; i++) {
            resIds.add(previews.getResourceId(i, 0));
            labels.add(names[i]);
            subResIds.add(new Integer[0]);
            bgResIds.add(clips.getResourceId(i, 0));
        }
        previews.recycle();
        clips.recycle();
        android.app.Dialog dialog = new android.app.Dialog(launcher);
        RecyclerView list = new RecyclerView(launcher);
        int itemSize = getResources().getDimensionPixelSize(R.dimen.folder_picker_item_size);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(launcher, 3));
        list.setAdapter(new IconPickerAdapter(this, itemSize, resIds, folderIcon, labels, subResIds, bgResIds, dialog));
        dialog.setTitle(R.string.folder_change_icon);
        dialog.setContentView(list);
        dialog.show();
        iconPickerDialog = dialog;
    }

    /** The folder picture picker shown last (tests look at it). */
    android.app.Dialog iconPickerDialog;

    // Gestures: the home screen's swipes, pinches, double tap and rotations run the actions the
    // gesture settings bound to them.

    private final TouchGestureHelper gestureHelper = new TouchGestureHelper();
    private boolean inOverviewMode;

    /** Which gestures have an action, from the settings. */
    public static void updateGestureFlags(Context context) {
        swipeGestureEnabled = LauncherSettings.hasSwipeGesture(context);
        pinchGestureEnabled = LauncherSettings.hasPinchGesture(context);
        doubleTapGestureEnabled = LauncherSettings.getDoubleTapGesture(context) != 0;
        twoFingerSwipeGestureEnabled = LauncherSettings.hasTwoFingersGesture(context);
        rotateGestureEnabled = LauncherSettings.hasRotateGesture(context);
    }

    /** Whether the gesture (a TouchGestureHelper state) has an action bound. */
    static boolean isGestureEnabled(int gesture) {
        switch (gesture) {
            case TouchGestureHelper.STATE_SWIPE_UP:
            case TouchGestureHelper.STATE_SWIPE_DOWN:
                return swipeGestureEnabled;
            case TouchGestureHelper.STATE_PINCH_IN:
            case TouchGestureHelper.STATE_PINCH_OUT:
                return pinchGestureEnabled;
            case TouchGestureHelper.STATE_DOUBLE_TAP:
                return doubleTapGestureEnabled;
            case TouchGestureHelper.STATE_TWO_FINGERS_UP:
            case TouchGestureHelper.STATE_TWO_FINGERS_DOWN:
                return twoFingerSwipeGestureEnabled;
            case TouchGestureHelper.STATE_ROTATE_CCW:
            case TouchGestureHelper.STATE_ROTATE_CW:
                return rotateGestureEnabled;
        }
        return false;
    }

    /** A gesture was recognised in the current touch: the rest of it is the gesture's. */
    private boolean gestureTookTouch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureTookTouch = false;
        }
        if (launcher != null && !launcher.getDragController().isDragging()
                && launcher.getFolderTabHost() == null) {
            gestureHelper.onTouchEvent(ev);
        }
        if (gestureTookTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStateChanged(int gesture) {
        if (!isGestureEnabled(gesture) || launcher == null) {
            return;
        }
        if (gesture == TouchGestureHelper.STATE_DOUBLE_TAP && isTouchOnItem()) {
            // Taps on an icon start it; only the empty screen takes a double tap.
            return;
        }
        // The touch is a gesture: the pages stop scrolling and the icon under it takes no press.
        gestureTookTouch = true;
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        final int action = gesture;
        post(new Runnable() {
            @Override
            public void run() {
                GestureActions.performGesture(action, launcher, 0, null);
            }
        });
    }

    /** Whether the last touch went down on an item of the current page. */
    private boolean isTouchOnItem() {
        CellLayout layout = getCurrentDropLayout();
        if (layout == null) {
            return false;
        }
        int[] touch = launcher.getDragLayer().getLastTouchDown();
        int[] local = new int[2];
        mapPointToLayout(layout, touch[0], touch[1], local);
        int[] cell = new int[2];
        layout.pointToCellExact(local[0], local[1], cell);
        return layout.getChildAt(cell[0], cell[1]) != null;
    }

    /** The pages shown smaller, side by side, to be arranged (the "edit home screen" action). */
    public void enterOverviewMode(boolean animate) {
        if (inOverviewMode) {
            return;
        }
        inOverviewMode = true;
        setOverviewScale(OVERVIEW_SCALE, animate);
    }

    public void exitOverviewMode(boolean animate) {
        if (!inOverviewMode) {
            return;
        }
        inOverviewMode = false;
        setOverviewScale(1f, animate);
    }

    public boolean isInOverviewMode() {
        return inOverviewMode;
    }

    private static final float OVERVIEW_SCALE = 0.7f;

    private void setOverviewScale(float scale, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            if (animate) {
                page.animate().scaleX(scale).scaleY(scale).setDuration(250).start();
            } else {
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** A view being dragged out of its cells, and the item it shows. */
    static final class CellInfo {
        final View cell;
        final ItemInfo item;

        CellInfo(View cell, ItemInfo item) {
            this.cell = cell;
            this.item = item;
        }
    }

    /** A row of the folder-icon picker: one image. */
    public class IconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public IconViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        public static ImageView getImageView(IconViewHolder holder) {
            return holder.imageView;
        }
    }
}
