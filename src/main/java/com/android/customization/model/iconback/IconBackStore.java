/*
 * Converts icon back options to and from JSON and moves that JSON through a content provider
 * addressed via ShapeColorSource. A read queries the applied entry and parses the first column of
 * its first row. A write turns every option into one JSON array stored under either the applied or
 * the preview entry. The last parsed list is cached and returned again whenever a later read finds
 * nothing or fails.
 */
package com.android.customization.model.iconback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.customization.model.decorator.IconMarkBean;
import com.google.gson.Gson;

import palette.ShapeColorSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconBackStore {
    /**
     * Starts empty, so a first load that finds no row returns an empty list rather than null.
     */
    private List cachedOptions = new ArrayList();
    private final Context context;
    public final ShapeColorSource store;

    public IconBackStore(Context context, String authority) {
        this.store = new ShapeColorSource(context, authority);
        this.context = context;
    }

    /**
     * Accepts either a JSON array of option objects or one bare option object. For example,
     * "[{...},{...}]" gives up to two options, "{...}" gives one, and text that is neither gives
     * an empty list. Array entries that are not objects, or that have no name, are skipped.
     */
    public static ArrayList parseOptions(String json) {
        ArrayList options = new ArrayList();
        try {
            JSONArray optionArray = new JSONArray(json);
            for (int i = 0; i < optionArray.length(); i++) {
                JSONObject optionJson = optionArray.optJSONObject(i);
                if (optionJson != null) {
                    IconBackOption option = parseOption(optionJson);
                    if (option != null) {
                        options.add(option);
                    }
                }
            }
        } catch (JSONException e) {
            // Not an array: try a single option object
            try {
                IconBackOption option = parseOption(new JSONObject(json));
                if (option != null) {
                    options.add(option);
                }
            } catch (JSONException unused) {
            }
        }
        return options;
    }

    private static IconBackOption parseOption(JSONObject optionJson) {
        // When a numeric key is absent, scale and offsets fall back to optDouble's NaN, mask scale
        // to 1.0 and index to -1; the last two match the constructor defaults.
        String name = optionJson.optString("iconback_name");
        float scale = (float) optionJson.optDouble("iconback_scale");
        float offsetX = (float) optionJson.optDouble("iconback_offsetX");
        float offsetY = (float) optionJson.optDouble("iconback_offsetY");
        float maskScale = (float) optionJson.optDouble("iconback_by_mask_scale", 1.0d);
        int index = optionJson.optInt("iconback_index", -1);
        String markJson = optionJson.optString("icon_back_res");
        // A missing or empty name rejects the whole entry.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // The mark bean travels as a JSON string nested inside the option object, so Gson parses
        // it separately.
        IconMarkBean iconMarkBean = new Gson().fromJson(markJson, IconMarkBean.class);
        IconBackOption iconBackOption = new IconBackOption(name, iconMarkBean);
        iconBackOption.scale = scale;
        iconBackOption.offsetX = offsetX;
        iconBackOption.offsetY = offsetY;
        iconBackOption.maskScale = maskScale;
        iconBackOption.index = index;
        return iconBackOption;
    }

    /**
     * Keys mirror parseOption, and the mark bean is nested as a JSON string. JSONObject.put
     * rejects NaN and infinite numbers, so a NaN scale or offset is left out, which parseOption
     * reads back as NaN.
     * Returns the number of rows updated.
     */
    int saveOptions(ArrayList options, boolean preview) {
        ContentValues contentValues = new ContentValues();
        JSONArray optionArray = new JSONArray();
        for (int i = 0; i < options.size(); i++) {
            IconBackOption iconBackOption = (IconBackOption) options.get(i);
            JSONObject optionJson = new JSONObject();
            try {
                optionJson.put("iconback_name", iconBackOption.backTitle);
                if (!Float.isNaN(iconBackOption.scale)) {
                    optionJson.put("iconback_scale", iconBackOption.scale);
                }
                if (!Float.isNaN(iconBackOption.offsetX)) {
                    optionJson.put("iconback_offsetX", iconBackOption.offsetX);
                }
                if (!Float.isNaN(iconBackOption.offsetY)) {
                    optionJson.put("iconback_offsetY", iconBackOption.offsetY);
                }
                optionJson.put("iconback_by_mask_scale", iconBackOption.maskScale);
                optionJson.put("icon_back_res", iconBackOption.iconMarkBean.toJson());
                optionJson.put("iconback_index", iconBackOption.index);
                optionArray.put(optionJson);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        contentValues.put("name", optionArray.toString());
        // preview selects icon_back_name_preview; the whole array is stored as the single name
        // value of that entry.
        return this.context.getContentResolver().update(this.store.getUri(preview ? "icon_back_name_preview" : "icon_back_name"), contentValues, null, null);
    }

    boolean isAvailable() {
        return this.store.isAvailable();
    }

    /**
     * Returns null only when the provider is unavailable. Otherwise it returns the freshly parsed
     * list, or the previous cache if the cursor is null or empty or any exception is thrown.
     */
    List loadOptions(boolean z) {
        if (!isAvailable()) {
            return null;
        }
        try {
            Cursor query = this.context.getContentResolver().query(this.store.getUri("icon_back_name"), null, null, null, null);
            if (query != null) {
                if (query.getCount() > 0) {
                    // Only the first row's first column is read; any further rows are ignored.
                    query.moveToFirst();
                    this.cachedOptions = parseOptions(query.getString(0));
                }
                query.close();
            }
        } catch (Exception unused) {
        }
        return this.cachedOptions;
    }
}
