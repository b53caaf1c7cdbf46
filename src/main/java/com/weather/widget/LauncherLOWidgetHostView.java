package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the launcher's own home-screen widget views. The home screen binds a placed widget by
 * calling setAppWidget with the widget's item id; subclasses load their per-widget settings there.
 */
public class LauncherLOWidgetHostView extends FrameLayout {

    public LauncherLOWidgetHostView(Context context) {
        super(context);
    }

    public LauncherLOWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherLOWidgetHostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAppWidget(int appWidgetId) {
    }

    /** The label shown under the widget. */
    public String getTitle() {
        return "";
    }
}
