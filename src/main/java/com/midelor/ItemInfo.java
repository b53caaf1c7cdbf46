package com.midelor;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.midelor.compat.UserHandleCompat;

/**
 * One item the launcher shows: an app, a shortcut, a folder or a widget, with its place on the
 * home screen (container, screen and cell) and its row in the favorites database.
 */
public class ItemInfo {

    public static final int NO_ID = -1;

    /** The favorites row id, or NO_ID while the item has no row. */
    public long id = NO_ID;
    /** One of FavoritesContract's ITEM_TYPE values. */
    public int itemType;
    /** FavoritesContract.CONTAINER_DESKTOP or CONTAINER_HOTSEAT, or the id of the folder holding it. */
    public long container = NO_ID;
    /** The workspace screen id (on the dock: the position). */
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    /** Position inside a folder. */
    public int rank = 0;
    public CharSequence title;
    /** The drawer's section (first letter) the item is listed under. */
    public String sectionName;
    public CharSequence contentDescription;
    public Drawable iconDrawable;
    /** The icon shown is a low-resolution one that is still to be replaced. */
    public boolean usingLowResIcon;
    public UserHandleCompat user;

    public ItemInfo() {
        user = UserHandleCompat.getCurrentUser();
    }

    public ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        rank = info.rank;
        title = info.title;
        contentDescription = info.contentDescription;
        usingLowResIcon = info.usingLowResIcon;
        user = info.user;
    }

    /** The intent that starts the item, or null for items that start nothing. */
    public Intent getIntent() {
        return null;
    }

    /** Takes an icon and label the icon cache loaded for the item. */
    public void updateIcon(Bitmap icon, CharSequence title, boolean isDefaultIcon, boolean lowRes,
            String contentDescription) {
        this.title = title;
        this.contentDescription = contentDescription;
    }

    /** Writes the item's place and type into the values of its favorites row. */
    public void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("rank", rank);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container="
                + container + " screen=" + screenId + " cell(" + cellX + "," + cellY + ") span("
                + spanX + "," + spanY + ") title=" + title + ")";
    }
}
