package app.ui;

import com.velmero.launcher.R;

/**
 * StepIndicatorDrawable reads stepIcons when it is constructed, so reassigning it affects only
 * later instances.
 */
public abstract class AdBean {
    public static int id1 = 2130903058;

    public static int id2 = 2130903063;

    public static int id3 = 2130903093;

    /**
     * The resource ID of an {@code array} of {@code drawable}s.
     */
    public static int stepIcons = 2130903094;

    public static int id5 = 2130903103;

    public static int id6 = 2130903104;

    public static int id7 = 2130903105;

    public static int id8 = 2130903107;

    // Search bar style. search_logos is the logo list stepIcons also names.
    public static int search_logos = R.array.search_logos;
    public static int search_voice_icons = R.array.search_voice_icons;
    public static int voice_names = R.array.voice_names;
    public static int week_days = R.array.week_days;
    public static int months = R.array.months;
    public static int frame_week_days = R.array.frame_week_days;
    public static int frame_months = R.array.frame_months;
}
