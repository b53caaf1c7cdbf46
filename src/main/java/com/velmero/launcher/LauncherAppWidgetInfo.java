package com.velmero.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

import com.midelor.ItemInfo;

/** A widget on the home screen: an app's widget (by its id in the widget host) or a built-in one. */
public class LauncherAppWidgetInfo extends ItemInfo {

    /** No id was allocated in the widget host yet. */
    public static final int NO_ID = -1;

    public int appWidgetId = NO_ID;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.itemType = FavoritesContract.ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    /** A widget the launcher draws itself rather than an app's. */
    public boolean isCustomWidget() {
        return itemType == FavoritesContract.ITEM_TYPE_CUSTOM_APPWIDGET;
    }

    public boolean isWidgetIdAllocated() {
        return appWidgetId != NO_ID;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
    }
}
