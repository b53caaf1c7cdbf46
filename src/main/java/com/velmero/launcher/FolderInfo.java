package com.velmero.launcher;

import android.content.ContentValues;

import com.midelor.ItemInfo;

import java.util.ArrayList;

/** A folder on the home screen or the dock: its title, its items, and the views that show it. */
public class FolderInfo extends ItemInfo {

    /** The items in the folder, in folder order. */
    public ArrayList<ShortcutInfo2> contents = new ArrayList<ShortcutInfo2>();
    /** The folder icon shows the expanded layout rather than the preview. */
    public boolean expanded;
    /** Which expanded layout (grid, list, tabs). */
    public int expandType;
    /** A locked folder takes no dropped items. */
    public boolean locked;
    /** The folder is being created by a drop and has no row yet. */
    public boolean pending;
    /** The icon is drawn without its preview background. */
    public boolean noBackground;
    /** A folder the launcher made itself (such as the private folder) rather than the user. */
    public int folderType;
    /** The icon draws no preview (while the folder's items are being moved). */
    public boolean hidden;
    /** The folder is open on the screen. */
    public boolean opened;

    private final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        itemType = FavoritesContract.ITEM_TYPE_FOLDER;
    }

    public boolean isSpecialFolder() {
        return folderType != 0;
    }

    /** Adds an item at the end and tells the views. */
    public void add(ShortcutInfo2 item, boolean animate) {
        contents.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAdd(item, contents.size() - 1);
        }
        itemsChanged(animate);
    }

    public void remove(ShortcutInfo2 item) {
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRemove(item);
        }
        itemsChanged(false);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    public void itemsChanged(boolean animate) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged(animate);
        }
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    /**
     * An expanded folder keeps only its span in its row: 2x2 is the grid (0), 3x1 the list (1)
     * and 4x2 the titled grid (2); a 1x1 folder shows its preview.
     */
    public void restoreExpandState() {
        expanded = spanX > 1 || spanY > 1;
        if (!expanded) {
            expandType = 0;
        } else if (spanY == 1) {
            expandType = 1;
        } else if (spanX >= 4) {
            expandType = 2;
        } else {
            expandType = 0;
        }
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title == null ? null : title.toString());
    }

    /** The views that show the folder follow its changes. */
    public interface FolderListener {
        void onAdd(ShortcutInfo2 item, int index);

        void onRemove(ShortcutInfo2 item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged(boolean animate);
    }
}
