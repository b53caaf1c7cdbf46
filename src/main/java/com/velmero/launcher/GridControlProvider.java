package com.velmero.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.midelor.prefs.PrefHelper;

/**
 * The launcher's settings provider ("<package>.grid_control") the customization picker writes
 * its icon settings through: one path per setting (icon_shape_name, icon_stroke_name,
 * icon_mask_name, icon_back_name, each with a _preview twin, and icon_themed(_preview)). Each is
 * kept in the launcher's preferences as "theme_<setting>" (icon_shape_name as theme_icon_shape, the
 * shapes the icon cache draws the colour theme's icons in); an applied (not preview) value makes
 * the launcher draw its icons anew.
 */
public class GridControlProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The preference a path is kept under: icon_shape_name(_preview) -> theme_icon_shape(_preview). */
    static String prefKey(Uri uri) {
        String path = uri.getLastPathSegment();
        if (path == null) {
            return null;
        }
        boolean preview = path.endsWith("_preview");
        String setting = preview ? path.substring(0, path.length() - "_preview".length()) : path;
        if (setting.endsWith("_name")) {
            setting = setting.substring(0, setting.length() - "_name".length());
        }
        return "theme_" + setting + (preview ? "_preview" : "");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String key = prefKey(uri);
        if (key == null) {
            return null;
        }
        PrefHelper prefs = PrefHelper.getInstance(getContext());
        String prefsName = PrefHelper.getPrefsName(getContext());
        MatrixCursor cursor = new MatrixCursor(new String[]{"name"});
        // icon_themed(_preview) is kept as the boolean update wrote, every other setting as text.
        cursor.addRow(new Object[]{key.startsWith("theme_icon_themed") ? prefs.getBoolean(prefsName, key, false)
                : prefs.getString(prefsName, key, "")});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String key = prefKey(uri);
        if (key == null || values == null) {
            return 0;
        }
        PrefHelper prefs = PrefHelper.getInstance(getContext());
        String prefsName = PrefHelper.getPrefsName(getContext());
        if (values.containsKey("boolean_value")) {
            prefs.setBoolean(prefsName, key, Boolean.TRUE.equals(values.getAsBoolean("boolean_value")));
        } else {
            prefs.setString(prefsName, key, values.getAsString("name"));
        }
        if (!key.endsWith("_preview")) {
            // The launcher draws every icon anew with the new settings: once for the settings
            // changed together (the picker's apply writes several in a row), after the
            // preferences thread has committed them.
            prefs.post(() -> {
                mainHandler.removeCallbacks(redraw);
                mainHandler.post(redraw);
            });
        }
        return 1;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable redraw = () -> getContext().sendBroadcast(
            new Intent(Launcher.ACTION_RESTART_PROCESS).setPackage(getContext().getPackageName()));

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.item/vnd." + getContext().getPackageName() + ".grid_control";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
