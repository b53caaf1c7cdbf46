package com.velmero.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import com.weather.widget.LauncherLOWidgetHostView;

/**
 * The home screen's host view of one widget: an app's widget (made by LauncherAppWidgetHost) or a
 * built-in one whose view WidgetViewFactory inflates into it. Binding it to an id also binds the
 * built-in widget view inside, which loads its per-widget settings then.
 */
public class PageContainer extends AppWidgetHostView {

    public PageContainer(Context context) {
        super(context);
    }

    @Override
    public void setAppWidget(int appWidgetId, AppWidgetProviderInfo info) {
        super.setAppWidget(appWidgetId, info);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LauncherLOWidgetHostView) {
                ((LauncherLOWidgetHostView) child).setAppWidget(appWidgetId);
            }
        }
    }
}
