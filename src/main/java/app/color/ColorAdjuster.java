/*
 * Tints colors that match a theme's default color by blending them toward an overlay color, by an
 * amount that grows with a size value divided by screen density, optionally topped with a faint
 * accent. All settings come from theme attributes, or directly from the second constructor;
 * adjustColor is the entry point that decides whether blending applies.
 */
package app.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.resid.AttrRefIds;

import app.theme4.ThemeColors;

import app.attrs.ThemeAttrs;

public class ColorAdjuster {

    /**
     * Rounds 255 / 50 = 5.1 to 5, the alpha given to the accent layer.
     */
    private static final int ALPHA_OFFSET = (int) Math.round(255f / 50f);
    private final boolean enabled;
    private final int overlayColor;
    private final int accentColor;
    private final int defaultColor;
    private final float density;

    public ColorAdjuster(Context context) {
        this(
                ThemeAttrs.resolveBoolean(context, AttrRefIds.overlayEnabled, false),
                ThemeColors.resolveColor(context, AttrRefIds.overlayColor, 0),
                ThemeColors.resolveColor(context, AttrRefIds.overlayAccentColor, 0),
                ThemeColors.resolveColor(context, AttrRefIds.overlayDefaultColor, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    private boolean matchesDefaultColor(int color) {
        // The input's alpha is forced to 255 before comparing, so only an opaque defaultColor can
        // match.
        return ColorUtils.setAlphaComponent(color, 255) == defaultColor;
    }

    public float calculateAlpha(float size) {
        if (density <= 0 || size <= 0) {
            return 0;
        }
        float t = size / density;
        // Example: size 8 at density 2 gives t = 4, ln(5) ≈ 1.609, so (2 + 7.24) / 100 ≈ 0.092;
        // the result is capped at 1.
        return Math.min((2f + 4.5f * (float) Math.log1p(t)) / 100f, 1f);
    }

    public int blendColor(int color, float size) {
        float alpha = calculateAlpha(size);
        int targetAlpha = Color.alpha(color);
        int adjusted = ThemeColors.blendColors(ColorUtils.setAlphaComponent(color, 255), overlayColor, alpha);
        if (alpha > 0 && accentColor != 0) {
            adjusted = ThemeColors.compositeColor(adjusted, ColorUtils.setAlphaComponent(accentColor, ALPHA_OFFSET));
        }
        // The original alpha is restored, since blending worked on an opaque copy.
        return ColorUtils.setAlphaComponent(adjusted, targetAlpha);
    }

    public int adjustColor(int color, float size) {
        if (enabled && matchesDefaultColor(color)) {
            return blendColor(color, size);
        }
        return color;
    }

    public int adjustDefaultColor(float size) {
        return adjustColor(defaultColor, size);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ColorAdjuster(boolean enabled, int overlayColor, int accentColor, int defaultColor, float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.defaultColor = defaultColor;
        this.density = density;
    }

}
