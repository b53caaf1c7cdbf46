package app.resources;

import com.velmero.launcher.R;

/**
 * Layouts of the clock, calendar and weather widget (com.lib.dalnorio.clockcalenderwidget) and of its
 * theme picker. The bindings of app.binding2 name some of them after their content; those names
 * read the same layouts.
 */
public final class LayoutIds {
    public static final int calendar_time_widget_layout_1 = R.layout.calendar_time_widget_layout_1;
    public static final int calendar_time_widget_layout_2 = R.layout.calendar_time_widget_layout_2;
    public static final int calendar_time_widget_layout_3 = R.layout.calendar_time_widget_layout_3;
    public static final int calendar_time_widget_layout_4 = R.layout.calendar_time_widget_layout_4;
    public static final int calendar_time_widget_layout_5 = R.layout.calendar_time_widget_layout_5;
    public static final int calendar_time_widget_layout_6 = R.layout.calendar_time_widget_layout_6;
    public static final int calendar_time_widget_layout_7 = R.layout.calendar_time_widget_layout_7;
    public static final int calendar_time_widget_layout_8 = R.layout.calendar_time_widget_layout_8;
    public static final int calendar_time_widget_layout_9 = R.layout.calendar_time_widget_layout_9;
    public static final int calendar_time_widget_layout_10 = R.layout.calendar_time_widget_layout_10;
    public static final int clock_calender_theme_layout = R.layout.clock_calender_theme_layout;
    public static final int clock_calender_widget_item_layout = R.layout.clock_calender_widget_item_layout;
    public static final int lib_clock_widget_layout = R.layout.lib_clock_widget_layout;

    /** The first style. */
    public static final int wide_clock = R.layout.calendar_time_widget_layout_1;
    /** The second style. */
    public static final int compact_clock = R.layout.calendar_time_widget_layout_2;
    /** The third style. */
    public static final int date_clock = R.layout.calendar_time_widget_layout_3;
    /** The fourth style. */
    public static final int simple_clock = R.layout.calendar_time_widget_layout_4;
    /** The sixth style. */
    public static final int panel = R.layout.calendar_time_widget_layout_6;
    /** A style of the theme picker. */
    public static final int imageItem = R.layout.clock_calender_widget_item_layout;
    /** The analog clock. */
    public static final int analogClock = R.layout.lib_clock_widget_layout;
    /** The theme picker. */
    public static final int clockCalenderTheme = R.layout.clock_calender_theme_layout;
    /** The theme picker. */
    public static final int recycler_panel = R.layout.clock_calender_theme_layout;

    private LayoutIds() {
    }
}
