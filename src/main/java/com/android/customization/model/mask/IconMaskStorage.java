/*
 * Reads and writes the chosen icon mask as a JSON object with mask_name, mask_scale, mask_offsetX
 * and mask_offsetY keys. saveMask puts that JSON in the "name" column and updates it through the
 * app's ContentResolver at the URI that ShapeColorSource gives for "icon_mask_name". fromJson
 * turns the same JSON back into an IconMaskOption.
 */
package com.android.customization.model.mask;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import palette.ShapeColorSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IconMaskStorage {

    private final Context mContext;
    private final ShapeColorSource mSettings;

    public IconMaskStorage(Context context, String tableName) {
        mSettings = new ShapeColorSource(context, tableName);
        mContext = context;
    }

    public static IconMaskOption fromJson(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String value = jsonObject.optString("mask_name");
            // optDouble yields NaN for a missing or non-numeric key, so absent values come through
            // as NaN floats instead of failing.
            float scale = (float) jsonObject.optDouble("mask_scale");
            float offsetX = (float) jsonObject.optDouble("mask_offsetX");
            float offsetY = (float) jsonObject.optDouble("mask_offsetY");

            String pkg = context.getPackageName();
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the package has no drawable by that name.
            int drawableId = resources.getIdentifier(value, "drawable", pkg);

            // The default "none", an empty name, or a name without a matching drawable all yield
            // null.
            if (TextUtils.equals("none", value) || TextUtils.isEmpty(value) || drawableId == 0) {
                return null;
            }

            // The mask name also serves as the title.
            IconMaskOption option = new IconMaskOption(value, drawableId, value);
            option.scale = scale;
            option.offsetX = offsetX;
            option.offsetY = offsetY;
            return option;

        } catch (JSONException e) {
            // malformed data yields no option
        }

        return null;
    }

    private List options = new ArrayList();

    int saveMask(String maskName, float scale, float offsetX, float offsetY) {
        ContentValues values = new ContentValues();
        JSONObject object = new JSONObject();
        try {
            object.put("mask_name", maskName);
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, which surfaces
            // here as a RuntimeException.
            object.put("mask_scale", (double) scale);
            object.put("mask_offsetX", (double) offsetX);
            object.put("mask_offsetY", (double) offsetY);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        values.put("name", object.toString());

        // Returns the number of rows the update reports; IconMaskManager treats only 1 as success.
        return mContext.getContentResolver().update(
                mSettings.getUri("icon_mask_name"),
                values,
                null,
                null);
    }
}
