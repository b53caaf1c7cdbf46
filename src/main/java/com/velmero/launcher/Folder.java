package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.midelor.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An open folder over the home screen: its items in reading order, each starting its app when
 * tapped. A tap beside the items closes it.
 */
public class Folder extends FrameLayout implements DropTargetView, FolderInfo.FolderListener,
        View.OnClickListener {

    /** A folder holds at most this many items. */
    static final int MAX_ITEMS = 16;

    public Launcher launcher;
    public FolderInfo info;
    /** The view the items lie in. */
    public ViewGroup contentView;
    protected DragController dragController;
    private FolderIcon folderIcon;
    private boolean destroyed;
    /** An item dragged over the folder's icon that is to be dropped into the folder. */
    private ShortcutInfo2 currentDragInfo;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (ViewGroup) findViewById(R.id.folder_content);
        setOnClickListener(this);
    }

    /** A new, empty folder view in the DragLayer's layout parameters. */
    public static Folder fromXml(Launcher launcher, DragLayer parent) {
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, parent, false);
        folder.launcher = launcher;
        return folder;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    /** Shows the folder's items, in folder order, and follows the folder's changes. */
    public void bind(FolderInfo info) {
        this.info = info;
        ArrayList<ShortcutInfo2> children = new ArrayList<ShortcutInfo2>(info.contents);
        Collections.sort(children, new FolderItemComparator(4));
        for (ShortcutInfo2 child : children) {
            createAndAddShortcut(child);
        }
        info.addListener(this);
    }

    private View createAndAddShortcut(ShortcutInfo2 item) {
        View view = launcher.createShortcut(item);
        contentView.addView(view, new ViewGroup.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.folder_cell_size),
                getResources().getDimensionPixelSize(R.dimen.folder_cell_size)));
        return view;
    }

    private View getViewForInfo(ShortcutInfo2 item) {
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View v = contentView.getChildAt(i);
            if (v.getTag() == item) {
                return v;
            }
        }
        return null;
    }

    public int getItemCount() {
        return contentView.getChildCount();
    }

    /** The item views as they are read: row by row. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> items = new ArrayList<View>();
        for (int i = 0; i < contentView.getChildCount(); i++) {
            items.add(contentView.getChildAt(i));
        }
        return items;
    }

    public boolean isFull() {
        return getItemCount() >= MAX_ITEMS;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Hides the item while it is being animated into the folder. */
    public void hideItem(ShortcutInfo2 item) {
        View v = getViewForInfo(item);
        if (v != null) {
            v.setVisibility(INVISIBLE);
        }
    }

    public void showItem(ShortcutInfo2 item) {
        View v = getViewForInfo(item);
        if (v != null) {
            v.setVisibility(VISIBLE);
        }
    }

    /** An item dragged from elsewhere hovers over the folder's icon: it is to land in the folder. */
    public void beginExternalDrag(ShortcutInfo2 item) {
        currentDragInfo = item;
    }

    /** The item dragged in was dropped. */
    public void notifyDrop() {
        currentDragInfo = null;
    }

    /** Where the folder's icon shrinks to and grows from, in this view's coordinates. */
    public float getPivotXForIconAnimation() {
        return getWidth() / 2f;
    }

    public float getPivotYForIconAnimation() {
        return getHeight() / 2f;
    }

    /** Closes the folder: it leaves the home screen. */
    public void close() {
        if (info != null) {
            info.opened = false;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            close();
        }
    }

    @Override
    public void onAdd(ShortcutInfo2 item, int index) {
        createAndAddShortcut(item);
    }

    @Override
    public void onRemove(ShortcutInfo2 item) {
        View v = getViewForInfo(item);
        if (v != null) {
            contentView.removeView(v);
        }
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    @Override
    public void onItemsChanged(boolean animate) {
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success) {
    }

    /** Orders items by their place in the folder: row by row in a grid of the given columns. */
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
