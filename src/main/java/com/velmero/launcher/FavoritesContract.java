package com.velmero.launcher;

import android.net.Uri;

/** The favorites table of the launcher database: every item placed on the home screen or the dock. */
public final class FavoritesContract {

    private FavoritesContract() {
    }

    public static final String AUTHORITY = "com.velmero.launcher.settings";
    public static final String TABLE_NAME = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    public static final String _ID = "_id";
    public static final String TITLE = "title";
    public static final String INTENT = "intent";
    public static final String CONTAINER = "container";
    public static final String SCREEN = "screen";
    public static final String CELLX = "cellX";
    public static final String CELLY = "cellY";
    public static final String SPANX = "spanX";
    public static final String SPANY = "spanY";
    public static final String ITEM_TYPE = "itemType";
    public static final String APPWIDGET_ID = "appWidgetId";
    public static final String ICON_TYPE = "iconType";
    public static final String ICON_PACKAGE = "iconPackage";
    public static final String ICON_RESOURCE = "iconResource";
    public static final String ICON = "icon";
    public static final String RANK = "rank";

    /** The item lies on a workspace screen. */
    public static final long CONTAINER_DESKTOP = -100L;
    /** The item lies on the dock. */
    public static final long CONTAINER_HOTSEAT = -101L;

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;

    /** The icon is a resource of iconPackage; a bitmap stored in the icon column. */
    public static final int ICON_TYPE_RESOURCE = 0;
    public static final int ICON_TYPE_BITMAP = 1;

    /** The ids of the workspace screens, in screen order. */
    public static final String SCREENS_TABLE_NAME = "workspaceScreens";
    public static final Uri SCREENS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SCREENS_TABLE_NAME);
    public static final String SCREEN_RANK = "screenRank";

    /** The uri of one favorites row. */
    public static Uri getContentUri(long id) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/" + id);
    }
}
