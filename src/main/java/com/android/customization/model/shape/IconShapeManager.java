/*
 * Saves the chosen icon shapes to a content provider through IconShapeStore and runs a preview
 * mode. The previewing flag, set by setPreviewState, decides whether saveShapes writes the live
 * entry or the preview entry. Entering preview first copies the live value into the preview entry,
 * so the preview starts from the applied shape. Set the preview state before saving, because
 * saveShapes reads the flag at the moment it is called.
 */
package com.android.customization.model.shape;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.res2.StringIds;
import app.privabex.ThemedIconManager;
import iconpack.IconPackController;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconShapeManager implements IconPackController {
    private static IconShapeManager instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final IconShapeStore store;
    private boolean previewing = false;

    private Context context;
    private ContentResolver resolver;


    IconShapeManager(Context context, IconShapeStore store, ContentResolver resolver) {
        this.store = store;
        this.context = context;
        this.resolver = resolver;
    }

    /**
     * The first call builds the instance with a store on the application context and the provider
     * authority string. Later calls return that instance and ignore their context.
     */
    public static IconShapeManager getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            instance = new IconShapeManager(context,
                    new IconShapeStore(applicationContext,
                            applicationContext.getString(StringIds.provider_authority)),
                    context.getContentResolver());
        }
        return instance;
    }

    /**
     * Joins each element's shapeString with ';'. For example, options a, b, c give "a;b;c", and an
     * empty list gives an empty string. Every element must be an IconShapeOption or the cast
     * throws.
     */
    public void saveShapes(ArrayList list, ApplyCallback callback) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            result.append(((IconShapeOption) list.get(i)).shapeString);
            if (i != list.size() - 1) {
                result.append(";");
            }
        }
        int code = store.updateName(result.toString(), previewing);
        // update returns the number of rows changed, so only exactly one counts as success. Zero
        // or several rows go to onError.
        if (code == 1) {
            callback.onSuccess();
        } else {
            callback.onError(null);
        }
    }


    public void setPreviewState(boolean isPreview) {
        previewing = isPreview;
        if (isPreview) {
            // run() is called directly, so the copy happens on the calling thread before this
            // method returns.
            new Runnable() {
                @Override
                public void run() {
                    ThemedIconManager controller = ThemedIconManager.getInstance(context);
                    // The copy is skipped when ThemedIconManager has no provider, when the query
                    // returns no cursor or no rows, or when the first column is empty. In those
                    // cases the preview entry keeps its old value.
                    if (controller.getProvider() != null) {
                        Cursor cursor = resolver.query(store.database.getUri("icon_shape_name"), null, null, null, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                String name = cursor.getString(0);

                                if (!TextUtils.isEmpty(name)) {
                                    ContentValues values = new ContentValues();
                                    values.put("name", name);
                                    resolver.update(store.database.getUri(
                                            "icon_shape_name_preview"), values, null, null);
                                }
                            }
                            cursor.close();
                        }
                    }
                }
            }.run();
        }
    }
}
