/*
 * Describes a weather and time widget to the launcher: its layout, label, preview image and icon
 * resources, and a default span of 4 by 1 that can shrink to 1 by 1.
 */
package com.velmero.launcher.widget.custom;

import androidx.annotation.Keep;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

@Keep
public class WeatherWidget implements WidgetInfo {

    @Override
    public int getWidgetLayout() {
        // The flag is read on every call, so the layout follows the flag's current value.
        return FeatureFlags.useAlternateLayouts ? R.layout.weather_widget_alternate : R.layout.weather_widget;
    }

    @Override
    public String getLabel() {
        return "Weather&Time";
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.g7;
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getMinSpanX() {
        return 1;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        return 3;
    }
}
