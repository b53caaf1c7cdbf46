package res;

import com.velmero.launcher.R;

/** Resources of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class Strings {
    public static final int noEvents = R.string.calendar_no_events;

    private Strings() {
    }
}
