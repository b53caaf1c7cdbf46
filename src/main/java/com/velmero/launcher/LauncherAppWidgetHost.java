package com.velmero.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/** The launcher's host of app widgets; their views are PageContainers, like the built-in widgets'. */
public class LauncherAppWidgetHost extends AppWidgetHost {

    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    /** The host view of a bound app widget (a PageContainer). */
    public AppWidgetHostView createHostView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
        return createView(context, appWidgetId, info);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new PageContainer(context);
    }
}
