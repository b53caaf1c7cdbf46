package com.velmero.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

/**
 * A widget the widget list offers: an app's widget provider, or one of the launcher's own widgets
 * (internalProvider, described by a WidgetInfo). spanX/spanY is the size it takes when placed.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    /** True for the launcher's own widgets, which need no binding by the widget host. */
    public boolean internalProvider;
    public WidgetInfo widgetInfo;
    /** A built-in widget's code, by which WidgetViewFactory builds its view (0 for an app's). */
    public int widgetCode;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;

    /** One of the launcher's own widgets. */
    public LauncherAppWidgetProviderInfo(Context context, WidgetInfo widget) {
        internalProvider = true;
        widgetInfo = widget;
        provider = new ComponentName(context, widget.getClass().getName());
        icon = widget.getIcon();
        label = widget.getLabel();
        previewImage = widget.getPreviewImage();
        initialLayout = widget.getWidgetLayout();
        resizeMode = widget.getResizeMode();
        spanX = widget.getSpanX();
        spanY = widget.getSpanY();
        minSpanX = widget.getMinSpanX();
        minSpanY = widget.getMinSpanY();
        providerInfo = new ActivityInfo();
        providerInfo.packageName = context.getPackageName();
        providerInfo.name = widget.getClass().getName();
        providerInfo.applicationInfo = context.getApplicationInfo();
        providerInfo.nonLocalizedLabel = label;
    }

    /** An app's widget provider; its size in cells follows its minimum size (70 dp a cell). */
    public LauncherAppWidgetProviderInfo(Context context, AppWidgetProviderInfo info) {
        provider = info.provider;
        label = info.label;
        icon = info.icon;
        previewImage = info.previewImage;
        initialLayout = info.initialLayout;
        resizeMode = info.resizeMode;
        configure = info.configure;
        minWidth = info.minWidth;
        minHeight = info.minHeight;
        providerInfo = info.providerInfo;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        spanX = cells(info.minWidth, dm);
        spanY = cells(info.minHeight, dm);
        minSpanX = cells(info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth, dm);
        minSpanY = cells(info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight, dm);
    }

    private static int cells(int px, DisplayMetrics dm) {
        float dp = px / dm.density;
        // n cells give 70 * n - 30 dp.
        return Math.max(1, (int) Math.ceil((dp + 30f) / 70f));
    }
}
