/*
 * Describes the colour simple calendar widget through WidgetInfo: a fixed 2x2 size whose minimum
 * equals its default, resize mode 0, and a label read through the stored context.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Colour simple calendar widget (8097), in three styles.
 */
@Keep
public class ColorSimpleCalendarWidget implements WidgetInfo {
    Context mContext;

    public ColorSimpleCalendarWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        // Resolved on each call from mContext, which must be non-null by the time the label is
        // asked for.
        return mContext.getResources().getString(R.string.color_calendar);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.color_calendar_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.color_simple_calendar_widget;
    }

    /**
     * Default and minimum spans are all 2, so this widget takes and keeps a square of two by two
     * cells.
     */
    @Override
    public int getSpanX() {
        return 2;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getMinSpanX() {
        return 2;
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
