/*
 * Describes one launcher widget entry through the WidgetInfo getters. It supplies a label from a
 * string resource and a default 4 by 4 cell footprint that can shrink to 4 by 3. It resizes in
 * both directions and gives resource ids for its icon, preview image and content layout.
 */
package com.velmero.launcher.widget.custom;

import android.content.Context;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

@Keep
public class ClockFreeStyleWidget implements WidgetInfo {
    /**
     * Used only to reach resources in getLabel, which reads the string on every call instead of
     * caching it.
     */
    Context mContext;
    public ClockFreeStyleWidget(Context context) {
        mContext = context;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(R.string.free_style_clock);
    }

    @Override
    public int getMinSpanX() {
        // Placed 4 by 4 (WidgetViewFactory), it can shrink to 4 by 3.
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 3;
    }

    @Override
    public int getResizeMode() {
        // horizontal and vertical resizing
        return 3;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 4;
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.k0;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.clock_free_style_widget;
    }
}
