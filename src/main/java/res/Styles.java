package res;

import com.velmero.launcher.R;

/** Resources of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class Styles {
    public static final int calendarTheme = R.style.CalendarWidgetTheme;

    private Styles() {
    }
}
