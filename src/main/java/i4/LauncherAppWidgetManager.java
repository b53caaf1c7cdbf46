package i4;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import com.velmero.launcher.LauncherAppWidgetProviderInfo;

/** Binds app widgets to ids of the launcher's widget host. */
public class LauncherAppWidgetManager {
    private final AppWidgetManager appWidgetManager;

    private LauncherAppWidgetManager(Context context) {
        appWidgetManager = AppWidgetManager.getInstance(context);
    }

    public static LauncherAppWidgetManager getInstance(Context context) {
        return new LauncherAppWidgetManager(context);
    }

    /** Binds the widget's provider to the id, with its size options; false when not allowed. */
    public boolean bindWidget(int appWidgetId, LauncherAppWidgetProviderInfo info, Bundle options) {
        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
    }
}
