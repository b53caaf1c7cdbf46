/*
 * A colour bundle option built through CustomBuilder. The builder gathers a name, an index, four
 * preview colours, overlays, a style name and schemes, then build resolves the style and title and
 * creates the bundle. The tile paints its four swatches with the preview colours in order, and
 * getPreviewInfo regroups them into two pairs for the light and dark previews.
 */
package com.android.customization.model.color;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.velmero.launcher.R;

import java.util.HashMap;
import java.util.Map;

import monet.ColorScheme;
import monet.ColorStyle;

/**
 * A colour option from the colour bundles in the resources (color_bundles): a named seed with its
 * accent and background overlays; its tile shows two start/end pairs.
 */
public class ColorBundle extends ColorOption {
    /**
     * Four colours from the builder: first start, first end, second start, second end.
     */
    private final int[] previewColors;
    private final boolean builtin;
    private final String styleName;

    ColorBundle(String title, Map<String, String> packages, ColorStyle style, int index,
                int[] previewColors, boolean builtin, String styleName) {
        super(title, packages, false, style, index);
        this.previewColors = previewColors;
        this.builtin = builtin;
        this.styleName = styleName;
    }

    public boolean isBuiltin() {
        return builtin;
    }

    public String getStyleName() {
        return styleName;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wallpaper_color_preview;
    }

    @Override
    public void bindThumbnailTile(View view) {
        // Swatch i takes previewColors[i]. The drawable is mutated first so tinting one tile does
        // not tint other views sharing that drawable, and swatches that are missing or have no
        // drawable are skipped.
        for (int i = 0; i < mPreviewColorIds.length; i++) {
            ImageView swatch = view.findViewById(mPreviewColorIds[i]);
            if (swatch != null && swatch.getDrawable() != null) {
                swatch.getDrawable().mutate().setColorFilter(previewColors[i], PorterDuff.Mode.SRC_IN);
            }
        }
        view.setContentDescription(getTitle());
    }

    @Override
    public ColorOptionPreview getPreviewInfo() {
        // The second pair becomes the light colours and the first pair the dark ones. For example,
        // preview colours A, B, C, D give light {C, D} and dark {A, B}.
        return new ColorOption2.PreviewInfo(new int[]{previewColors[2], previewColors[3]},
                new int[]{previewColors[0], previewColors[1]});
    }

    /** Collects a bundle's parts; FallingDrop fills the overlays. */
    public static class CustomBuilder {
        /**
         * Overlay values by category, filled through overlay() and handed to the bundle as is.
         */
        final Map<String, String> packages = new HashMap<>();
        private String bundleName;
        private int index;
        private final int[] previewColors = new int[4];
        boolean builtin;
        String styleName;
        public ColorScheme lightColorScheme;
        public ColorScheme darkColorScheme;

        public CustomBuilder bundleName(String name) {
            bundleName = name;
            return this;
        }

        public CustomBuilder index(int index) {
            this.index = index;
            return this;
        }

        public CustomBuilder firstStart(int color) {
            previewColors[0] = color;
            return this;
        }

        public CustomBuilder firstEnd(int color) {
            previewColors[1] = color;
            return this;
        }

        public CustomBuilder secondStart(int color) {
            previewColors[2] = color;
            return this;
        }

        public CustomBuilder secondEnd(int color) {
            previewColors[3] = color;
            return this;
        }

        public CustomBuilder overlay(String category, String value) {
            packages.put(category, value);
            return this;
        }

        public ColorBundle build(Context context) {
            // Null or unrecognised names fall back to TONAL_SPOT. valueOf needs the exact enum
            // constant name, so lower-case text also falls back.
            ColorStyle style = ColorStyle.TONAL_SPOT;
            if (styleName != null) {
                try {
                    style = ColorStyle.valueOf(styleName);
                } catch (IllegalArgumentException e) {
                    // an unknown name keeps TONAL_SPOT
                }
            }
            // Without a name, the title is the formatted description string with the index, e.g.
            // index 3 fills its placeholder with 3.
            String title = bundleName != null ? bundleName
                    : context.getString(R.string.color_option_description, index);
            // The colour array is cloned so later setter calls on this builder do not alter a
            // bundle already built.
            ColorBundle bundle = new ColorBundle(title, packages, style, index, previewColors.clone(),
                    builtin, styleName);
            bundle.mLightColorScheme = lightColorScheme;
            bundle.mDarkColorScheme = darkColorScheme;
            return bundle;
        }
    }
}
