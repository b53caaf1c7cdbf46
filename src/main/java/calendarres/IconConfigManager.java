/*
 * Gathers the calendar widget layout resource ids as constants so callers can refer to them
 * through one class. The private constructor keeps the class from being instantiated.
 */
package calendarres;

import com.velmero.launcher.R;

/** Layouts of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class IconConfigManager {
    /**
     * Each constant copies the generated layout id unchanged.
     */
    public static final int nice_calendar_widget_1_item = R.layout.nice_calendar_widget_1_item;
    public static final int nice_calendar_widget_layout_1 = R.layout.nice_calendar_widget_layout_1;
    public static final int nice_calendar_widget_layout_3 = R.layout.nice_calendar_widget_layout_3;
    public static final int nice_calendar_widget_layout_4 = R.layout.nice_calendar_widget_layout_4;
    public static final int nice_calendar_widget_layout_5 = R.layout.nice_calendar_widget_layout_5;
    public static final int nice_calendar_widget_layout_6 = R.layout.nice_calendar_widget_layout_6;

    private IconConfigManager() {
    }
}
