/*
 * Wraps an app's ActivityInfo as a list item: the constructor builds the component name from the
 * activity's package and class names and always marks the item as a shortcut.
 */
package com.velmero.launcher.widget;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.midelor.ItemInfo;
import com.velmero.launcher.FavoritesContract;

/** The tag of a widget-list cell that offers an app's shortcut-creating activity (1x1). */
public class AppWidgetTag extends ItemInfo {
    public final ActivityInfo activityInfo;
    public final ComponentName componentName;

    /**
     * activityInfo is read at once for its package and class names, so passing null throws
     * NullPointerException.
     */
    public AppWidgetTag(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        itemType = FavoritesContract.ITEM_TYPE_SHORTCUT;
    }

    @Override
    public String toString() {
        return "Shortcut: " + componentName;
    }
}
