package app.iconpack;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import palette.ColorAdapter;

/**
 * Contract for a theme source that supplies icons, themed drawables, labels and colour
 * configuration.
 */
public interface IconPackProvider {
    void applyTheme(Context context, String str);

    ColorAdapter getConfig();

    Drawable getIconDrawable(Context context, String str, String str2);

    String getThemePackageName();

    Drawable getThemedIcon(Context context, Drawable drawable, String str);

    boolean isThemeEnabled();

    String getComponentLabel(ComponentName componentName);
}
