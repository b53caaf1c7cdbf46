package res;

import com.velmero.launcher.R;

/** Resources of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class Ids {
    public static final int dayBackground = R.id.calendar_day_background;
    public static final int dayText = R.id.calendar_day_text;

    private Ids() {
    }
}
