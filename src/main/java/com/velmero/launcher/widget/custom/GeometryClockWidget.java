/*
 * Describes the geometry clock widget through WidgetInfo: a fixed 4x2 size whose minimum equals
 * its default, resize mode 0, and a label read through the stored context.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Geometry clock widget (8101): clock, date and weather or alarms in geometric shapes.
 */
@Keep
public class GeometryClockWidget implements WidgetInfo {
    Context mContext;

    public GeometryClockWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        // Uses the same string resource that GeometryClockView returns from getTitle, so the list
        // label and the placed widget's title match.
        return mContext.getResources().getString(R.string.geometry_clock);
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.geometry_clock_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.geometry_clock_widget_view;
    }

    /**
     * Spans and minimum spans are equal at 4 by 2, the same size as the two calendar widgets.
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
