package model;

import android.graphics.drawable.Drawable;

/** One tile of the battery home screen: an icon and a label. */
public class TileItem {
    private Drawable icon;
    private String label;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
