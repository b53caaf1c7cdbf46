package v4;

import android.graphics.drawable.Drawable;

/** The header of one row of the widget list: the app (or the launcher) whose widgets follow. */
public class ColorProvider {
    public final CharSequence title;
    public final Drawable icon;

    public ColorProvider(CharSequence title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
