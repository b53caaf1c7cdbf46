/*
 * Reads values from a context's theme: a colour for an attribute, whether the theme defines the
 * isDarkTheme attribute, and which style resources the caller should apply.
 */
package com.midelor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.velmero.launcher.R;

public class Themes {

    public static int getThemeColor(Context context, int attr) {
        // A null context gives white; an attribute the theme lacks gives 0 through getColor's
        // default.
        if (context == null) {
            return Color.WHITE;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int themeColor = a.getColor(0, 0);
        a.recycle();
        return themeColor;
    }

    /**
     * Returns 0 for a dark theme and R.style.lightTheme otherwise.
     */
    public static int getThemeResId(Context context) {
        if (isDarkTheme(context)) {
            return 0;
        }
        return R.style.lightTheme;
    }

    /**
     * Only index 0 of styleable is tested. The array is recycled in every case, and any exception
     * counts as the attribute being absent.
     */
    public static boolean hasThemeAttributes(Context context, int[] styleable) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(styleable);
        try {
            return typedArray.hasValue(0);
        } catch (Exception e) {
            return false;
        } finally {
            typedArray.recycle();
        }
    }

    public static boolean isDarkTheme(Context context) {
        // Dark means the theme defines R.attr.isDarkTheme at all; the attribute's value is not
        // read.
        return hasThemeAttributes(context, new int[]{R.attr.isDarkTheme});
    }

    /** The theme of the launcher's alert dialogs. */
    public static int getDialogTheme(Context context) {
        return R.style.ThemeStoreDialog;
    }
}
