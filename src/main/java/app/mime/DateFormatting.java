/*
 * Turns a timestamp into a coarse label relative to the current time: fixed strings for the same
 * day, week or month, otherwise the year and month. Comparisons use calendar fields in the default
 * time zone and locale, so future times are bucketed the same way as past ones.
 */
package app.mime;

import android.content.Context;

import app.resids.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateFormatting {

    public static String formatRelativeTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        // Checks run from narrowest to widest, since a same-day time also passes the week and
        // month checks.
        if (isSameDayOfYear(now, target)) {
            return context.getResources().getString(StringRes.stringSuccess);
        } else if (isSameWeek(now, target)) {
            return context.getResources().getString(StringRes.stringWarning);
        } else if (isSameMonth(now, target)) {
            return context.getResources().getString(StringRes.stringHint);
        } else {
            Date from = new Date(time);
            // Uses the default locale and time zone, so a time in March of year N gives N/03.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
            return format.format(from);
        }
    }

    /**
     * True when target is one calendar year before now on the same month and day of month.
     */
    public static boolean isNextYearSameDay(Calendar now, Calendar target) {
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) + 1 &&
                now.get(Calendar.MONTH) == target.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDayOfYear(Calendar now, Calendar target) {
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(Calendar now, Calendar target) {
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == target.get(Calendar.MONTH);
    }

    public static boolean isSameWeek(Calendar now, Calendar target) {
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                now.get(Calendar.WEEK_OF_YEAR) == target.get(Calendar.WEEK_OF_YEAR);
    }

}
