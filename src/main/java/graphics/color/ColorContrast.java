package graphics.color;

import androidx.core.graphics.ColorUtils;

/** Light or dark, by relative luminance. */
public final class ColorContrast {
    private ColorContrast() {
    }

    public static boolean isLight(int color) {
        return ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5;
    }
}
