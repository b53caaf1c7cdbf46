package com.velmero.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcelable;

import com.midelor.ItemInfo;
import com.velmero.launcher.FavoritesContract;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetProviderInfo;

/**
 * The tag of a widget-list cell: the widget it offers (its provider and the size it takes), and
 * while it is being bound ahead of a drop, the host view and options of that bind.
 */
public class ShortcutTag extends ItemInfo {
    public LauncherAppWidgetProviderInfo info;
    public ComponentName componentName;
    public AppWidgetHostView hostView;
    public Bundle bindOptions;
    public Parcelable configurationData;

    public ShortcutTag(Launcher launcher, LauncherAppWidgetProviderInfo info, Parcelable configurationData) {
        this.info = info;
        this.componentName = info.provider;
        this.configurationData = configurationData;
        itemType = info.internalProvider ? FavoritesContract.ITEM_TYPE_CUSTOM_APPWIDGET
                : FavoritesContract.ITEM_TYPE_APPWIDGET;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        title = info.label;
    }

    /** A shortcut-creating activity offered in the list. */
    public ShortcutTag(ComponentName target) {
        componentName = target;
        itemType = FavoritesContract.ITEM_TYPE_SHORTCUT;
    }

    @Override
    public String toString() {
        return "Widget: " + componentName;
    }
}
