package model;

import android.graphics.drawable.Drawable;

/** An app shown by the battery and clean screens: its icon, label and package. */
public class AppItem {
    public Drawable icon;
    public String label;
    public String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
