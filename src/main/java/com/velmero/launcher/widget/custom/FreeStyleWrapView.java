/*
 * Widget host view that, once bound to an app widget id, shows a FreeStyleWidgetView built for
 * that id as its only such child. setAppWidget does all the work: it runs the superclass binding,
 * records the id, then swaps any earlier FreeStyleWidgetView for a fresh one.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmero.launcher.R;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.weather.widget.LauncherLOWidgetHostView;

public class FreeStyleWrapView extends LauncherLOWidgetHostView {

    public FreeStyleWidgetView widgetView;
    public int widgetId = 0;

    public FreeStyleWrapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
    }

    public FreeStyleWrapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public String getTitle() {
        return getContext().getResources().getString(R.string.a1);
    }

    @Override
    public void setAppWidget(int appWidgetId) {
        super.setAppWidget(appWidgetId);
        widgetId = appWidgetId;
        // Removing the previous child first keeps rebinding from stacking several widget views
        // inside this host.
        if (widgetView != null) {
            removeView(widgetView);
        }
        widgetView = new FreeStyleWidgetView(getContext(), appWidgetId);
        addView(widgetView);
    }
}
