/*
 * Declares what a theming backend must offer: applying a theme package, reporting whether theming
 * is on and which package is active, and supplying themed icons, named drawables, a ColorAdapter
 * config and component labels.
 */
package app.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import palette.ColorAdapter;

public interface IconPackProvider {
    void applyTheme(Context context, String themePkg);

    ColorAdapter getConfig();

    Drawable getIconDrawable(Context context, String drawableName, String theme);

    String getThemePackageName();

    Drawable getThemedIcon(Context context, Drawable drawable, String pkgName);

    boolean isThemeEnabled();

    String getComponentLabel(ComponentName componentName);
}
