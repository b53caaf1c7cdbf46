/*
 * Describes a widget's label, icon, preview, layout, resize mode and cell spans, all read-only.
 */
package com.velmero.launcher

interface WidgetInfo {
    val label: String?
    val icon: Int
    val previewImage: Int
    val minSpanX: Int
    val minSpanY: Int
    val spanX: Int
    val spanY: Int
    val resizeMode: Int
    val widgetLayout: Int
}
