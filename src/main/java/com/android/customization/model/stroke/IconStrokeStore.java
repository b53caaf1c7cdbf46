/*
 * Writes serialized stroke options to a content provider through a ShapeColorSource and parses
 * stored JSON back into IconStrokeOption; IconStrokeManager reads this store's context and
 * database directly.
 */
package com.android.customization.model.stroke;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;

import palette.ShapeColorSource;

import java.util.ArrayList;
import java.util.List;

public class IconStrokeStore {



    private List options = new ArrayList();

    public final Context context;
    public final ShapeColorSource database;

    public IconStrokeStore(Context context, String uri) {
        this.database = new ShapeColorSource(context, uri);
        this.context = context;
    }

    /**
     * Any exception from Gson, such as one caused by malformed JSON, yields a default
     * IconStrokeOption instead.
     */
    public static IconStrokeOption parseStrokeOption(String mData) {
        IconStrokeOption data;
        try {
            Gson gson = new Gson();
            data = gson.fromJson(mData, IconStrokeOption.class);
        } catch (Exception e) {
            data = new IconStrokeOption();
        }

        return data;
    }

    /**
     * Writes name under the "name" key to the preview or live stroke URI and returns the number of
     * rows updated.
     */
    int updateName(String name, boolean isPreview) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return this.context.getContentResolver()
                .update(database.getUri(isPreview ? "icon_stroke_name_preview" : "icon_stroke_name"), values, null, null);
    }
}
