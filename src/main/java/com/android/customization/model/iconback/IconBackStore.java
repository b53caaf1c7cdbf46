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

/**
 * Stores the icon back list as one JSON string in the "name" column of a content provider entry.
 */
public class IconBackStore {
    private List cachedOptions = new ArrayList();
    private final Context context;
    public final ShapeColorSource store;

    public IconBackStore(Context context, String str) {
        this.store = new ShapeColorSource(context, str);
        this.context = context;
    }

    /**
     * Accepts either a JSON array or a single object. Non-object entries and entries without a
     * name are skipped. Unparseable text yields an empty list, never null.
     */
    public static ArrayList parseOptions(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    IconBackOption parseOption = parseOption(optJSONObject);
                    if (parseOption != null) {
                        arrayList.add(parseOption);
                    }
                }
            }
        } catch (JSONException e) {
            // Not an array: try a single option object
            try {
                IconBackOption parseOption2 = parseOption(new JSONObject(str));
                if (parseOption2 != null) {
                    arrayList.add(parseOption2);
                }
            } catch (JSONException unused) {
            }
        }
        return arrayList;
    }

    /**
     * A missing scale or offset reads as NaN. Mask scale defaults to 1 and index to -1.
     */
    private static IconBackOption parseOption(JSONObject jSONObject) {
        String optString = jSONObject.optString("iconback_name");
        float optDouble = (float) jSONObject.optDouble("iconback_scale");
        float optDouble2 = (float) jSONObject.optDouble("iconback_offsetX");
        float optDouble3 = (float) jSONObject.optDouble("iconback_offsetY");
        float optDouble4 = (float) jSONObject.optDouble("iconback_by_mask_scale", 1.0d);
        int optInt = jSONObject.optInt("iconback_index", -1);
        String optString2 = jSONObject.optString("icon_back_res");
        if (TextUtils.isEmpty(optString)) {
            return null;
        }
        IconMarkBean iconMarkBean = (IconMarkBean) new Gson().fromJson(optString2, IconMarkBean.class);
        IconBackOption iconBackOption = new IconBackOption(optString, iconMarkBean);
        iconBackOption.scale = optDouble;
        iconBackOption.offsetX = optDouble2;
        iconBackOption.offsetY = optDouble3;
        iconBackOption.maskScale = optDouble4;
        iconBackOption.index = optInt;
        return iconBackOption;
    }

    /**
     * Keys mirror parseOption, and the mark bean is nested as a JSON string. JSONObject.put
     * rejects NaN and infinite numbers, so a NaN scale or offset is left out, which parseOption
     * reads back as NaN.
     * Returns the number of rows updated.
     */
    int saveOptions(ArrayList arrayList, boolean z) {
        ContentValues contentValues = new ContentValues();
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < arrayList.size(); i++) {
            IconBackOption iconBackOption = (IconBackOption) arrayList.get(i);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("iconback_name", iconBackOption.backTitle);
                if (!Float.isNaN(iconBackOption.scale)) {
                    jSONObject.put("iconback_scale", iconBackOption.scale);
                }
                if (!Float.isNaN(iconBackOption.offsetX)) {
                    jSONObject.put("iconback_offsetX", iconBackOption.offsetX);
                }
                if (!Float.isNaN(iconBackOption.offsetY)) {
                    jSONObject.put("iconback_offsetY", iconBackOption.offsetY);
                }
                jSONObject.put("iconback_by_mask_scale", iconBackOption.maskScale);
                jSONObject.put("icon_back_res", iconBackOption.iconMarkBean.toJson());
                jSONObject.put("iconback_index", iconBackOption.index);
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        contentValues.put("name", jSONArray.toString());
        // The flag selects the preview entry; otherwise the applied entry is written.
        return this.context.getContentResolver().update(this.store.getUri(z ? "icon_back_name_preview" : "icon_back_name"), contentValues, null, null);
    }

    boolean isAvailable() {
        return this.store.isAvailable();
    }

    /**
     * Returns null if the source is unavailable. The flag does not change the URI: it always reads
     * icon_back_name.
     */
    List loadOptions(boolean z) {
        if (!isAvailable()) {
            return null;
        }
        try {
            Cursor query = this.context.getContentResolver().query(this.store.getUri("icon_back_name"), null, null, null, null);
            if (query != null) {
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    // Only the first row's first column is parsed.
                    this.cachedOptions = parseOptions(query.getString(0));
                }
                query.close();
            }
        } catch (Exception unused) {
        }
        return this.cachedOptions;
    }
}
