package graphics.color;

import android.graphics.Color;

/** Shades a colour towards black: factor 1 keeps it, 0 gives black. */
public final class ColorQuantizer {
    private ColorQuantizer() {
    }

    public static int shade(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }
}
