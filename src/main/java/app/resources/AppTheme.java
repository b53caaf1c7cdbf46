package app.resources;

import com.velmero.launcher.R;

/** The theme the clock, calendar and weather widget inflates its layouts with. */
public final class AppTheme {
    public static final int themeRes = R.style.AppTheme;

    private AppTheme() {
    }
}
