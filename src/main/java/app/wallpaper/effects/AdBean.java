package app.wallpaper.effects;

import android.content.Context;

import java.util.Calendar;

/**
 * Background choice of the wave and ring creators: black instead of the palette colour while the
 * "dark at night" setting is on and the time is inside its window (21:00 to 7:00 by default).
 */
public abstract class AdBean {

    public static boolean useDarkBackground(Context context) {
        if (!DisplaySettings.isDarkAtNight(context)) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = DisplaySettings.getDarkAtNightStartHours(context) * 60 + DisplaySettings.getDarkAtNightStartMinutes(context);
        int end = DisplaySettings.getDarkAtNightEndHours(context) * 60 + DisplaySettings.getDarkAtNightEndMinutes(context);
        if (start <= end) {
            return minutes >= start && minutes < end;
        }
        // The window crosses midnight.
        return minutes >= start || minutes < end;
    }
}
