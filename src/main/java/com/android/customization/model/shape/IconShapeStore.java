/*
 * Wraps a ShapeColorSource built from the provider authority and writes shape names to it; it also
 * reads the shape preference from the app's default SharedPreferences.
 */
package com.android.customization.model.shape;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import palette.ShapeColorSource;

import java.util.ArrayList;
import java.util.List;

public class IconShapeStore {

    private List options = new ArrayList();

    private final Context context;
    public final ShapeColorSource database;

    public IconShapeStore(Context context, String uri) {
        this.database = new ShapeColorSource(context, uri);
        this.context = context;
    }


    /**
     * Returns the "theme_icon_shape" preference, or an empty string if it was never set.
     */
    public static String getIconShape(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("theme_icon_shape", "");
    }


    /**
     * Writes name under the "name" key to the preview or live shape URI and returns the row count
     * from ContentResolver.update. IconShapeManager treats only 1 as success.
     */
    int updateName(String name, boolean isPreview) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return context.getContentResolver()
                .update(database.getUri(isPreview ? "icon_shape_name_preview" : "icon_shape_name"), values, null, null);
    }
}
