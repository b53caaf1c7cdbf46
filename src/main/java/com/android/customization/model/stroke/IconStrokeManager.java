/*
 * Saves an icon stroke option to a content provider as JSON and runs a preview mode, in the same
 * way as the shape manager. getInstance hands out one shared instance. The previewing flag decides
 * whether saveStroke writes the live stroke entry or the preview one. Entering preview first
 * copies the live entry into the preview entry.
 */
package com.android.customization.model.stroke;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.res2.StringIds;
import iconpack.IconPackController;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconStrokeManager implements IconPackController {
    private static IconStrokeManager instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final IconStrokeStore store;
    private boolean previewing = false;

    IconStrokeManager(IconStrokeStore store) {
        this.store = store;
    }

    /**
     * The context is reduced to the application context before the store is built. Later calls
     * return the existing instance and ignore their argument.
     */
    public static IconStrokeManager getInstance(Context context) {
        if (instance == null) {
            context = context.getApplicationContext();
            instance = new IconStrokeManager(
                    new IconStrokeStore(context, context.getString(StringIds.provider_authority)));
        }
        return instance;
    }

    public void saveStroke(IconStrokeOption option, ApplyCallback callback) {
        // Gson writes the option's fields by name, and IconStrokeStore.parseStrokeOption reads
        // this format back.
        String mData = new Gson().toJson(option);
        int code = store.updateName(mData, previewing);
        // Success means exactly one row was updated; any other count goes to onError.
        if (code == 1) {
            callback.onSuccess();
        } else {
            callback.onError(null);
        }
    }


    public void setPreviewState(boolean isPreview) {
        previewing = isPreview;
        if (isPreview) {
            // Invoked synchronously through run(). The copy from "icon_stroke_name" to
            // "icon_stroke_name_preview" happens only when the cursor exists, has a row and its
            // first column is non-empty. Unlike the shape manager, no provider check comes before
            // the query.
            new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = store.context.getContentResolver().query(
                            store.database.getUri("icon_stroke_name"),
                            null, null, null, null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            String name = cursor.getString(0);
                            if (!TextUtils.isEmpty(name)) {
                                ContentValues values = new ContentValues();
                                values.put("name", name);
                                int code = store.context.getContentResolver().update(
                                        store.database.getUri(
                                                "icon_stroke_name_preview"), values, null, null);
                                // status message, built but not used
                                new StringBuilder().append("setPreviewState run: ").append(name).append(" ")
                                        .append(code);
                            }
                        }
                        cursor.close();
                    }

                }
            }.run();
        }
    }
}
