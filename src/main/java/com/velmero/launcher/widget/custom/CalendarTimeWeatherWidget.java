/*
 * Describes the calendar, time and weather widget through WidgetInfo, with the same fixed 4x2 size
 * and resize mode as CalendarLibWidget but its own label, preview and layout.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Calendar, time and weather widget (8098); its style is picked from the clock/calendar themes.
 */
@Keep
public class CalendarTimeWeatherWidget implements WidgetInfo {
    Context mContext;

    public CalendarTimeWeatherWidget(Context context) {
        mContext = context;
    }

    /**
     * The string is looked up on every call rather than stored, so it comes from mContext's
     * resources as they stand at that moment.
     */
    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.calendar_time_weather);
    }

    /**
     * The same icon drawable is returned by the other custom widget descriptions beside this one,
     * such as CalendarLibWidget and GeometryClockWidget.
     */
    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.calendar_time_weather_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.calendar_time_weather_widget;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    @Override
    public int getResizeMode() {
        return 0;
    }
}
