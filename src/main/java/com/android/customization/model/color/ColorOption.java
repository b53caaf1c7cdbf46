package com.android.customization.model.color;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmero.launcher.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import iconpack.IconPackController;
import iconpack.IconPackOptionItem;
import monet.ColorScheme;
import monet.ColorStyle;

/**
 * One option of the picker's colour section: the overlay values it applies by category
 * ("android.theme.customization.system_palette", "...accent_color"), its colour style and its
 * 1-based index. Applied, it is stored as the JSON of getJsonPackages (WallpaperColorOption keeps
 * the applied ones), which the icon cache reads to colour the icons.
 */
public abstract class ColorOption implements IconPackOptionItem {
    /** The four preview swatches of the option tile (layout wallpaper_color_preview). */
    protected final int[] mPreviewColorIds = {
            R.id.color_preview_0, R.id.color_preview_1, R.id.color_preview_2, R.id.color_preview_3
    };

    protected final Map<String, String> mPackagesByCategory;
    private final String mTitle;
    private final boolean mIsDefault;
    private final ColorStyle mStyle;
    private final int mIndex;
    /** Set on every option but the free ones (ColorOptionsProvider). */
    public boolean primeTag;
    private CharSequence mContentDescription;
    /** The schemes the option was built from (wallpaper and bundle options). */
    public ColorScheme mLightColorScheme;
    public ColorScheme mDarkColorScheme;

    protected ColorOption(String title, Map<String, String> packagesByCategory, boolean isDefault,
                          ColorStyle style, int index) {
        mTitle = title;
        mPackagesByCategory = packagesByCategory == null ? new HashMap<>() : packagesByCategory;
        mIsDefault = isDefault;
        mStyle = style;
        mIndex = index;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public ColorStyle getStyle() {
        return mStyle;
    }

    public int getIndex() {
        return mIndex;
    }

    public Map<String, String> getPackages() {
        return mPackagesByCategory;
    }

    public boolean isPrimeOption() {
        return primeTag;
    }

    /** Where the colours come from: "preset" for these options, "custom" for custom colours. */
    public String getSource() {
        return "preset";
    }

    public abstract ColorOptionPreview getPreviewInfo();

    /**
     * Active when one of the applied presets (WallpaperColorOption.getStylePresets) has this
     * option's style, source and overlay values.
     */
    @Override
    public boolean isActive(IconPackController controller) {
        if (!(controller instanceof WallpaperColorOption)) {
            return false;
        }
        for (Object o : ((WallpaperColorOption) controller).getStylePresets()) {
            WallpaperColorOption.StylePreset preset = (WallpaperColorOption.StylePreset) o;
            String styleName = TextUtils.isEmpty(preset.styleName)
                    ? ColorStyle.TONAL_SPOT.toString() : preset.styleName;
            if (!TextUtils.equals(styleName, mStyle.toString())) {
                continue;
            }
            if (!TextUtils.isEmpty(preset.source) && !TextUtils.equals(preset.source, getSource())) {
                continue;
            }
            boolean same = true;
            for (Map.Entry<String, String> e : mPackagesByCategory.entrySet()) {
                Object applied = preset.colorJsons.get(e.getKey());
                if (!TextUtils.equals(e.getValue() == null ? "" : e.getValue(),
                        applied == null ? "" : applied.toString())) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored form of this option: its overlay values, "android.theme.customization.color_source",
     * "...theme_style" and "...color_index", plus the time it was applied when isAdd.
     */
    public JSONObject getJsonPackages(boolean isAdd) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : mPackagesByCategory.entrySet()) {
            if (!TextUtils.isEmpty(e.getValue())) {
                json.put(e.getKey(), e.getValue());
            }
        }
        json.put(WallpaperColorOption.KEY_COLOR_SOURCE, getSource());
        json.put(WallpaperColorOption.KEY_THEME_STYLE, mStyle.toString());
        json.put(WallpaperColorOption.KEY_COLOR_INDEX, mIndex);
        if (isAdd) {
            json.put("_applied_timestamp", System.currentTimeMillis());
        }
        return json;
    }

    /** "Colour option N" for the tile's accessibility. */
    public CharSequence getContentDescription(Context context) {
        if (mContentDescription == null) {
            mContentDescription = context.getString(R.string.color_option_description, mIndex);
        }
        return mContentDescription;
    }

    /** The colours an option tile shows in preview. */
    public interface ColorOptionPreview {
    }

    public abstract void bindThumbnailTile(View view);
}
