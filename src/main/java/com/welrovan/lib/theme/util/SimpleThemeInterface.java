package com.welrovan.lib.theme.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import palette.ColorAdapter;

/**
 * What the theme preview needs from a theme: load it, find the drawable name of an app, read a
 * drawable, draw an app's own icon in the theme's style, and its colour adapter if it has one.
 * app.iconpack.IconThemeProvider implements it.
 */
public interface SimpleThemeInterface {
    /** Loads the theme of that package or (zip theme) that name. */
    void loadTheme(Context context, String theme);

    /** Makes sure the loaded theme is ready to be read. */
    void prepare();

    String getIconName(ComponentName componentName);

    Drawable getIconDrawable(Context context, String drawableName, String theme);

    Drawable wrapIcon(Context context, Drawable icon, String label);

    boolean isColorAdapterEnabled();

    ColorAdapter getColorAdapter();
}
