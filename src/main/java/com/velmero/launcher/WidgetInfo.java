package com.velmero.launcher;

/**
 * Describes a widget type: its label, images, minimum and default spans, resize mode and layout.
 */
public interface WidgetInfo {
    String getLabel();
    int getIcon();
    int getPreviewImage();
    int getMinSpanX();
    int getMinSpanY();
    int getSpanX();
    int getSpanY();
    int getResizeMode();
    int getWidgetLayout();
}
