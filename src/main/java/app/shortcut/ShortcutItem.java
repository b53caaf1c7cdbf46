package app.shortcut;

import android.content.ComponentName;
import android.graphics.Bitmap;

/** An app suggested for the desktop: its component, label and icon. */
public class ShortcutItem {
    private ComponentName componentName;
    private String title;
    private Bitmap icon;
    /** The icon as the theme being previewed draws it. */
    private Bitmap themedIcon;

    public ComponentName getComponentName() {
        return componentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getThemedIcon() {
        return themedIcon;
    }

    public void setThemedIcon(Bitmap themedIcon) {
        this.themedIcon = themedIcon;
    }
}
