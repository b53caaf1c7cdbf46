/*
 * Gives the calendar widgets three drawable resource ids as static final fields; the private
 * constructor keeps the class from being instantiated.
 */
package res;

import com.velmero.launcher.R;

/** Resources of the calendar widgets (com.lib.dalnorio.calendarwidget). */
public final class Drawables {
    public static final int todayCircle = R.drawable.calendar_today_circle;
    public static final int todayHighlight = R.drawable.calendar_today_highlight;
    public static final int darkBackground = R.drawable.calendar_dark_background;

    private Drawables() {
    }
}
