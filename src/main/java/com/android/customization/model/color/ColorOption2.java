/*
 * A colour option derived from a seed. ColorOptionBuilder collects light and dark swatch colours,
 * overlay values, a style, an index, a source name and schemes, and build creates the option and
 * copies the prime flag and schemes onto it. When bound to a tile, the option picks the dark or
 * light colour set from the view's night mode and tints the four swatches. getSource reports the
 * stored name, which the inherited isActive and getJsonPackages compare and store.
 */
package com.android.customization.model.color;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.velmero.launcher.R;

import java.util.HashMap;
import java.util.Map;

import monet.ColorScheme;
import monet.ColorStyle;

/**
 * A colour option grown from a seed colour (a wallpaper colour or a preset): its tile shows four
 * swatches of the light scheme, or of the dark one in dark mode.
 */
public class ColorOption2 extends ColorOption {
    /** Told when an option of this kind is picked. */
    public interface ColorOptionListener {
        void onOptionSelected(ColorOption2 option);
    }

    final int[] lightColors;
    final int[] darkColors;
    final String bundleName;
    final int seedColor;
    final boolean primary;
    final ColorOptionListener listener;

    /**
     * This shorter form gives four zero colours for each mode, seed 0 and not primary. It uses the
     * title as the source name, so getSource returns the title, or "preset" when the title is
     * null.
     */
    ColorOption2(String title, Map colorsWithOverlay, boolean isDefault, ColorStyle colorStyle,
                 int index, ColorOptionListener listener) {
        this(title, colorsWithOverlay, isDefault, colorStyle, index, new int[4], new int[4], title, 0,
                false, listener);
    }

    private ColorOption2(String title, Map colorsWithOverlay, boolean isDefault, ColorStyle colorStyle,
                         int index, int[] lightColors, int[] darkColors, String bundleName, int seedColor,
                         boolean primary, ColorOptionListener listener) {
        super(title, colorsWithOverlay, isDefault, colorStyle, index);
        this.lightColors = lightColors;
        this.darkColors = darkColors;
        this.bundleName = bundleName;
        this.seedColor = seedColor;
        this.primary = primary;
        this.listener = listener;
    }

    /** Where the seed came from: "home_wallpaper", "lock_wallpaper" or "preset". */
    @Override
    public String getSource() {
        // A null name, e.g. from a builder never given bundleName, reports "preset".
        return bundleName == null ? "preset" : bundleName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public int getSeedColor() {
        return seedColor;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wallpaper_color_preview;
    }

    @Override
    public void bindThumbnailTile(View view) {
        // Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES counts as dark, so an
        // undefined night mode uses the light colours.
        boolean dark = (view.getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        int[] colors = dark ? darkColors : lightColors;
        for (int i = 0; i < mPreviewColorIds.length; i++) {
            ImageView swatch = view.findViewById(mPreviewColorIds[i]);
            if (swatch != null && swatch.getDrawable() != null) {
                // The modulo lets shorter arrays repeat: with two colours the swatches get 0, 1,
                // 0, 1. Mutating first keeps the tint from spreading to other users of the same
                // drawable.
                swatch.getDrawable().mutate().setColorFilter(colors[i % colors.length], PorterDuff.Mode.SRC_IN);
            }
        }
        // Uses the description built from the index and cached on first call.
        view.setContentDescription(getContentDescription(view.getContext()));
    }

    @Override
    public ColorOptionPreview getPreviewInfo() {
        // Hands out the option's own arrays, not copies.
        return new PreviewInfo(lightColors, darkColors);
    }

    /** The light and dark swatch colours of the tile. */
    public static class PreviewInfo implements ColorOptionPreview {
        public final int[] lightColors;
        public final int[] darkColors;

        PreviewInfo(int[] lightColors, int[] darkColors) {
            this.lightColors = lightColors;
            this.darkColors = darkColors;
        }
    }

    /** Collects the parts of a seed colour option. */
    public static class ColorOptionBuilder {
        private int[] lightColors = new int[4];
        private int[] darkColors = new int[4];
        private final Map<String, String> packages = new HashMap<>();
        private String bundleName;
        /**
         * Defaults: TONAL_SPOT style, and four-slot colour arrays of zeros until lightColors or
         * darkColors replaces them.
         */
        private ColorStyle style = ColorStyle.TONAL_SPOT;
        private int index;
        private int seedColor;
        private boolean primary;
        private String title;
        private ColorOptionListener listener;
        public ColorScheme lightColorScheme;
        public ColorScheme darkColorScheme;

        /**
         * Keeps the given array itself, so its length decides how the tile's modulo repeats
         * colours.
         */
        public ColorOptionBuilder lightColors(int[] colors) {
            lightColors = colors;
            return this;
        }

        public ColorOptionBuilder darkColors(int[] colors) {
            darkColors = colors;
            return this;
        }

        /** One overlay value by its category, e.g. "android.theme.customization.accent_color". */
        public ColorOptionBuilder overlay(String category, String value) {
            packages.put(category, value);
            return this;
        }

        public ColorOptionBuilder seedColor(int color) {
            seedColor = color;
            return this;
        }

        public ColorOptionBuilder bundleName(String name) {
            bundleName = name;
            return this;
        }

        public ColorOptionBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ColorOptionBuilder style(ColorStyle style) {
            this.style = style;
            return this;
        }

        public ColorOptionBuilder index(int index) {
            this.index = index;
            return this;
        }

        public ColorOptionBuilder listener(ColorOptionListener listener) {
            this.listener = listener;
            return this;
        }

        /** Marks the option as the prime one of its seed. */
        public ColorOptionBuilder asPrimary() {
            primary = true;
            return this;
        }

        public ColorOption2 build() {
            // Every built option passes isDefault false. The title is null when title() was never
            // called, and getContentDescription does not depend on it.
            ColorOption2 option = new ColorOption2(title, packages, false, style, index, lightColors,
                    darkColors, bundleName, seedColor, primary, listener);
            // The prime tag mirrors asPrimary, so isPrimeOption is true only for options marked
            // that way.
            option.primeTag = primary;
            // The schemes stay null unless the public fields were set before build.
            option.mLightColorScheme = lightColorScheme;
            option.mDarkColorScheme = darkColorScheme;
            return option;
        }
    }
}
