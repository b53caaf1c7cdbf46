package res;

import com.velmero.launcher.R;

/** Resources of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class Layouts {
    public static final int calendarDayItem = R.layout.nice_calendar_widget_1_item;

    private Layouts() {
    }
}
