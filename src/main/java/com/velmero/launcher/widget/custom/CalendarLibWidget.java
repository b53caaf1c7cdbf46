/*
 * Describes a calendar widget through WidgetInfo: a fixed 4x2 size whose minimum equals its
 * default, resize mode 0, and a label read from resources through the context given at
 * construction.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Calendar widget (8099) showing the month and the calendar's events.
 */
@Keep
public class CalendarLibWidget implements WidgetInfo {
    /**
     * Used only by getLabel to reach resources, so a null context fails there rather than in the
     * constructor.
     */
    Context mContext;

    public CalendarLibWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.calendar_lib);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.calendar_lib_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.calendar_lib_widget;
    }

    /**
     * Both spans equal their minimums below, so the widget's default and smallest size are the
     * same 4 by 2.
     */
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
