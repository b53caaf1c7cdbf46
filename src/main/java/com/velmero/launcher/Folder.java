package com.velmero.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.midelor.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An open folder: the grid of the folder's items (contentView), which the folder icon's preview
 * also draws from. It follows its FolderInfo: items added to the folder are saved in it (their
 * rows move into the folder's container), and while an item is dragged over the folder icon the
 * open folder takes the drop.
 */
public class Folder extends FrameLayout implements DropTargetView, DropTarget, FolderInfo.FolderListener {

    /** Items per row of the open folder, and rows shown before the grid scrolls. */
    public static final int COLUMNS = 4;
    /** The most items a folder takes. */
    public static final int MAX_ITEMS = 48;

    public Launcher launcher;
    public FolderInfo info;
    /** The grid of item views. */
    public View contentView;
    protected DragController dragController;
    protected FolderIcon folderIcon;
    private GridLayout grid;
    private final ArrayList<View> itemsInReadingOrder = new ArrayList<View>();
    private boolean destroyed;
    /** The item being dragged into the open folder from outside it. */
    private ShortcutInfo2 externalDragItem;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The folder view of one folder, ready to be placed in the drag layer. */
    static Folder fromXml(Launcher launcher, DragLayer dragLayer) {
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, dragLayer, false);
        folder.launcher = launcher;
        folder.setLayoutParams(new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        grid = (GridLayout) findViewById(R.id.folder_content);
        grid.setColumnCount(COLUMNS);
        contentView = grid;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }

    /** Shows the folder's items, in folder order, and follows its later changes. */
    public void bind(FolderInfo info) {
        this.info = info;
        ArrayList<ShortcutInfo2> children = new ArrayList<ShortcutInfo2>(info.contents);
        Collections.sort(children, new FolderItemComparator(COLUMNS));
        itemsInReadingOrder.clear();
        grid.removeAllViews();
        for (ShortcutInfo2 child : children) {
            createAndAddShortcut(child);
        }
        info.addListener(this);
    }

    private View createAndAddShortcut(ShortcutInfo2 item) {
        View v = launcher.createShortcut(item);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        int size = getResources().getDimensionPixelSize(R.dimen.folder_cell_size);
        lp.width = size;
        lp.height = size;
        v.setLayoutParams(lp);
        if (item.hidden) {
            v.setVisibility(INVISIBLE);
        }
        grid.addView(v);
        itemsInReadingOrder.add(v);
        return v;
    }

    /** Saves the positions the items have in the folder (rank and cell, in reading order). */
    private void updateItemLocations() {
        Context context = getContext();
        for (int i = 0; i < itemsInReadingOrder.size(); i++) {
            ShortcutInfo2 item = (ShortcutInfo2) itemsInReadingOrder.get(i).getTag();
            item.rank = i;
            int cellX = i % COLUMNS;
            int cellY = i / COLUMNS;
            if (item.id == ItemInfo.NO_ID) {
                item.rank = i;
                LauncherModel.addItemToDatabase(context, item, info.id, 0, cellX, cellY);
            } else if (item.container != info.id || item.cellX != cellX || item.cellY != cellY) {
                LauncherModel.moveItemInDatabase(context, item, info.id, 0, cellX, cellY);
            }
        }
        LauncherModel.removeFromWorkspaceItems(info.contents);
    }

    // FolderListener: the folder's items changed.

    @Override
    public void onAdd(ShortcutInfo2 item, int index) {
        createAndAddShortcut(item);
        updateItemLocations();
    }

    @Override
    public void onRemove(ShortcutInfo2 item) {
        View v = getViewForInfo(item);
        if (v != null) {
            grid.removeView(v);
            itemsInReadingOrder.remove(v);
        }
        updateItemLocations();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    @Override
    public void onItemsChanged(boolean animate) {
    }

    public View getViewForInfo(ShortcutInfo2 item) {
        for (View v : itemsInReadingOrder) {
            if (v.getTag() == item) {
                return v;
            }
        }
        return null;
    }

    /** The item is being animated into the folder: its view waits hidden. */
    public void hideItem(ShortcutInfo2 item) {
        item.hidden = true;
        View v = getViewForInfo(item);
        if (v != null) {
            v.setVisibility(INVISIBLE);
        }
    }

    public void showItem(ShortcutInfo2 item) {
        item.hidden = false;
        View v = getViewForInfo(item);
        if (v != null) {
            v.setVisibility(VISIBLE);
        }
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return itemsInReadingOrder;
    }

    public int getItemCount() {
        return itemsInReadingOrder.size();
    }

    public boolean isFull() {
        return getItemCount() >= MAX_ITEMS;
    }

    /** The folder was deleted (or merged into another): its icon takes nothing more. */
    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed() {
        destroyed = true;
        if (info != null) {
            info.removeListener(this);
        }
    }

    /** An item is dropped on the folder icon: a drag that opened the folder is over. */
    public void notifyDrop() {
        endExternalDrag();
    }

    /**
     * The item dragged over the folder icon opened the folder: until the drag ends, the open
     * folder is where the item can be dropped.
     */
    public void beginExternalDrag(ShortcutInfo2 item) {
        externalDragItem = item;
        if (dragController != null) {
            dragController.addDropTarget(this);
        }
    }

    private void endExternalDrag() {
        externalDragItem = null;
        if (dragController != null) {
            dragController.removeDropTarget(this);
        }
    }

    public float getPivotXForIconAnimation() {
        return getWidth() / 2f;
    }

    public float getPivotYForIconAnimation() {
        return 0;
    }

    // DropTarget: while the folder is open during a drag, the dragged item drops into it.

    @Override
    public boolean acceptDrop(DragObject d) {
        return externalDragItem != null && d.dragInfo instanceof ShortcutInfo2 && !isFull()
                && getParent() != null;
    }

    @Override
    public void getDropBounds(Rect outRect) {
        if (getParent() == null || launcher == null) {
            outRect.setEmpty();
            return;
        }
        launcher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    @Override
    public boolean isDropEnabled() {
        return externalDragItem != null && getParent() != null;
    }

    @Override
    public void onDragEnd(DragObject d) {
        if (d.accepted && d.dragInfo instanceof ShortcutInfo2) {
            ShortcutInfo2 item = (ShortcutInfo2) d.dragInfo;
            item.cellX = -1;
            item.cellY = -1;
            folderIcon.addItemToFolder(item);
        }
        endExternalDrag();
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d, PointF position) {
    }

    @Override
    public void onDragStart(DragObject d) {
    }

    @Override
    public void onDropCompleted() {
        if (externalDragItem != null) {
            endExternalDrag();
        }
    }

    // DropTargetView: items dragged out of the folder.

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
    }

    /**
     * Orders folder items by their rank, then by their place in a grid numCols wide.
     */
    public static class FolderItemComparator implements Comparator<ItemInfo> {
        private final int numCols;

        public FolderItemComparator(int numCols) {
            this.numCols = numCols;
        }

        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            if (lhs.rank != rhs.rank) {
                return lhs.rank - rhs.rank;
            }
            int lhIndex = lhs.cellY * numCols + lhs.cellX;
            int rhIndex = rhs.cellY * numCols + rhs.cellX;
            return lhIndex - rhIndex;
        }
    }
}
