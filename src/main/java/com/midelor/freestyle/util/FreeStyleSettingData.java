package com.midelor.freestyle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midelor.compat.ComponentKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of each free-style widget, kept by widget id: its apps and the slot of each, its
 * template (a ShapeTemplateFactory number) or custom path style, and icon style, tint, size and
 * layout.
 */
public class FreeStyleSettingData {
    private static final String PREFS = "free_style_widget_settings";

    /**
     * The ShapeTemplateFactory number of each letter template, A to Z. The templates read it under
     * several names.
     */
    public static final int[] settingValues = {
            3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
            16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
    public static final int[] shapeValues = settingValues;
    public static final int[] shapeSettings = settingValues;
    public static final int[] shapeTypes = settingValues;
    public static final int[] styleIds = settingValues;
    public static final int[] g_shape = settingValues;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String appsKey(int widgetId, boolean preview) {
        return (preview ? "preview_apps_" : "apps_") + widgetId;
    }

    /**
     * The apps of the widget, each with its slot. preview reads the list an editor holds before it
     * is saved for the widget itself.
     */
    public static List getAppInfos(Context context, int widgetId, boolean preview) {
        ArrayList<FreeStyleAppInfo> infos = new ArrayList<>();
        String json = prefs(context).getString(appsKey(widgetId, preview), "");
        if (json.isEmpty()) {
            return infos;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ComponentKey key = new ComponentKey(context, item.getString("component"));
                if (key.componentName != null) {
                    infos.add(new FreeStyleAppInfo(item.getInt("position"), key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    public static void saveAppInfos(Context context, int widgetId, List appInfos, boolean preview) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : appInfos) {
                FreeStyleAppInfo info = (FreeStyleAppInfo) o;
                JSONObject item = new JSONObject();
                item.put("position", info.getPosition());
                item.put("component", info.componentKey.flattenToString(context));
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(appsKey(widgetId, preview), array.toString()).apply();
    }

    /** The ShapeTemplateFactory number of the widget's template; a new widget gets the ring. */
    public static int getTemplateType(Context context, int widgetId) {
        return prefs(context).getInt("template_" + widgetId, 0);
    }

    public static void saveTemplateType(Context context, int widgetId, int templateType) {
        prefs(context).edit().putInt("template_" + widgetId, templateType)
                .remove("custom_style_" + widgetId).apply();
    }

    /** The JSON of the widget's custom path style; empty when it uses a template. */
    public static String getCustomStyleJson(Context context, int widgetId) {
        return prefs(context).getString("custom_style_" + widgetId, "");
    }

    /** Sets the custom path style (a FreeStyleItemBean as JSON) the widget shows. */
    public static void saveSettingData(Context context, int widgetId, String styleJson) {
        prefs(context).edit().putString("custom_style_" + widgetId, styleJson).apply();
    }

    public static void saveWidgetCfg(Context context, int widgetId, String styleJson) {
        saveSettingData(context, widgetId, styleJson);
    }

    public static int getShapeStyle(Context context, int widgetId) {
        return prefs(context).getInt("shape_style_" + widgetId, 0);
    }

    public static boolean isUseTint(Context context, int widgetId) {
        return prefs(context).getBoolean("use_tint_" + widgetId, false);
    }

    /** Icon size in percent. */
    public static int getIconSize(Context context, int widgetId) {
        return prefs(context).getInt("icon_size_" + widgetId, 100);
    }

    public static int getLayoutType(Context context, int widgetId) {
        return prefs(context).getInt("layout_type_" + widgetId, 0);
    }
}
