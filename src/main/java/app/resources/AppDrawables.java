package app.resources;

import com.velmero.launcher.R;

/** Drawables of the clock, calendar and weather widget. */
public final class AppDrawables {
    /** Background of the selected tab in a style's tab row. */
    public static final int tabSelected = R.drawable.clock_calendar_tab_selected;
    /** Background that marks today's day cell. */
    public static final int layoutHighlight = R.drawable.clock_calendar_day_highlight;
    /** The analog clock's dial when the style gives none. */
    public static final int dialDefault = R.drawable.clock_calendar_dial_default;

    private AppDrawables() {
    }
}
