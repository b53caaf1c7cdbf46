/*
 * Describes the flower clock widget through WidgetInfo with a fixed 1x1 size, resize mode 0 and a
 * label that needs no context, so the class has only its default constructor.
 */
package com.velmero.launcher.widget.custom;

import androidx.annotation.Keep;

import com.velmero.launcher.R;
import com.velmero.launcher.WidgetInfo;

/**
 * Flower clock widget (8090): an analog clock on a flower dial.
 */
@Keep
public class FlowerClockWidget implements WidgetInfo {

    @Override
    public String getLabel() {
        // A literal rather than a string resource, so the label reads the same in every locale.
        return "Flower Clock";
    }

    @Override
    public int getIcon() {
        return R.drawable.e7;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.flower_clock_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.flower_clock_widget;
    }

    /**
     * Default and minimum spans are all 1, a single cell.
     */
    @Override
    public int getSpanX() {
        return 1;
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
        return 0;
    }
}
