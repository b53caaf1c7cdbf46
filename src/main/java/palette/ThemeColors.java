package palette;

import android.content.Context;
import android.content.res.TypedArray;

/** Colours of the current theme. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour the theme gives attr, black when it gives none. */
    public static int getAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0xFF000000);
        } finally {
            a.recycle();
        }
    }
}
