package app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app as the search screen lists it: label, icon and launch intent. A blank one (no intent)
 * fills an empty grid cell.
 */
public class AppInfo {
    public CharSequence label;
    public Drawable icon;
    public Intent intent;

    public AppInfo() {
    }

    public AppInfo(CharSequence label, Drawable icon, Intent intent) {
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    /** The package of the launch intent's component, or null. */
    public String getPackageName() {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getPackageName();
        }
        return intent.getPackage();
    }
}
