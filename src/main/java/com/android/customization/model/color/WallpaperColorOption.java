package com.android.customization.model.color;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.midelor.theme.ThemeUtil;
import com.midelor.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import iconpack.IconPackController;

/**
 * The store of the colour section: the colour options applied to the icons, kept as a JSON array
 * of the options' getJsonPackages under "theme_customization_overlay_packages" (the preview under
 * the same key with "_preview"), where the icon cache reads them (IconCache.loadOverlayPackages).
 */
public class WallpaperColorOption implements IconPackController {
    public static final String KEY_COLOR_SOURCE = "android.theme.customization.color_source";
    public static final String KEY_THEME_STYLE = "android.theme.customization.theme_style";
    public static final String KEY_COLOR_INDEX = "android.theme.customization.color_index";
    public static final String PREF_OVERLAY_PACKAGES = "theme_customization_overlay_packages";
    /** The theme that draws every icon in the applied colours (IconCache.iconHandle). */
    public static final String WALLPAPER_ADAPTER_THEME = "com.welrovan.theme.wallpaper_adapter";

    public final Context themeContext;
    private boolean preview;

    public WallpaperColorOption(Context context) {
        this.themeContext = context;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    private SharedPreferences prefs() {
        return Utilities.getPrefs(themeContext);
    }

    private String key() {
        return preview ? PREF_OVERLAY_PACKAGES + "_preview" : PREF_OVERLAY_PACKAGES;
    }

    /**
     * Applies the colour option to the icons: it becomes the stored option and, unless this is
     * the preview, the colour theme is applied the way the theme store applies a theme (its
     * preference and the apply broadcast the launcher redraws its icons on).
     */
    public void apply(ColorOption option, ApplyCallback callback) {
        try {
            JSONArray packages = new JSONArray();
            packages.put(option.getJsonPackages(true));
            prefs().edit().putString(key(), packages.toString()).apply();
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        if (!preview) {
            ThemeUtil.setThemePackageName(themeContext, WALLPAPER_ADAPTER_THEME);
            ThemeUtil.setHadChangedTheme(themeContext, true);
            Intent intent = new Intent("ACTION_APPLY_THEME")
                    .putExtra("EXTRA_THEME_PKG", WALLPAPER_ADAPTER_THEME)
                    .setPackage(themeContext.getPackageName());
            themeContext.sendBroadcast(intent);
        }
        callback.onSuccess();
    }

    /** The applied options as stored: one JSON object each (none when nothing was applied). */
    public List<JSONObject> getAppliedPackages() {
        List<JSONObject> list = new ArrayList<>();
        String json = prefs().getString(key(), "{}");
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) {
                    list.add(o);
                }
            }
        } catch (Exception e) {
            // "{}" or an old single object: nothing applied in the array form.
        }
        return list;
    }

    /** The applied options as presets: style, source and every stored value by name. */
    public List getStylePresets() {
        List<StylePreset> presets = new ArrayList<>();
        for (JSONObject o : getAppliedPackages()) {
            Map<String, Object> values = new HashMap<>();
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                values.put(k, o.opt(k));
            }
            presets.add(new StylePreset(o.optString(KEY_THEME_STYLE, null),
                    o.optString(KEY_COLOR_SOURCE, null), values));
        }
        return presets;
    }

    /** One applied colour option, as isActive compares it. */
    public static class StylePreset {
        public final String styleName;
        public final String source;
        public final Map colorJsons;

        public StylePreset(String styleName, String source, Map colorJsons) {
            this.styleName = styleName;
            this.source = source;
            this.colorJsons = colorJsons;
        }
    }
}
