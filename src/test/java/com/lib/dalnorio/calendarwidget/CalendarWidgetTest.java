/*
 * Robolectric tests for the calendar widget. Two of the tests register a ContentProvider subclass
 * under the calendar authority and grant READ_CALENDAR first. The provider answers every query
 * with fixed MatrixCursor rows, so both CalendarWidgetView.Companion.queryEvents and a live
 * CalendarWidgetView can be checked against known titles and times. The third test runs the
 * launcher flow instead: it starts the server rule, places a widget and opens its theme screen
 * through ClockCalendarThemeTest.openThemes. It then applies the server's second month style and
 * checks that the widget's span and stored type change to match.
 */
package com.lib.dalnorio.calendarwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.lib.dalnorio.clockcalenderwidget.ClockCalendarThemeTest;
import com.lib.dalnorio.clockcalenderwidget.ClockCalenderThemeActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import widget.WidgetConfigStore;

@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {
    /**
     * Only the month-calendar test calls start on this rule; the two provider tests never use the
     * server.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The device's calendar: today's events. */
    public static class Events extends ContentProvider {
        /**
         * Returning true tells the framework that the provider loaded, so it accepts queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The projection, selection, arguments and sort order are ignored, so every query gets
            // these same two rows.
            MatrixCursor c = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
            // Times are relative to the moment of the query, so the events always fall on the day
            // the test runs.
            long now = System.currentTimeMillis();
            // The meeting runs from one hour (3600000 ms) to 1.5 hours (5400000 ms) after now and
            // has no recurrence rule.
            c.addRow(new Object[]{"Team sync", String.valueOf(0xFF1E88E5), now + 3600000L, now + 5400000L, null, null});
            // The first occurrence is exactly 7 days (7 × 86400000 ms) back, 2 h after the
            // then-current time. With a weekly rule and PT1H, today's occurrence runs from now + 2
            // h to now + 3 h, which is after the meeting, so it is expected in the second row.
            c.addRow(new Object[]{"Yoga", String.valueOf(0xFF43A047), now - 7 * 86400000L + 7200000L, now - 7 * 86400000L + 9000000L,
                    "FREQ=WEEKLY;INTERVAL=1", "PT1H"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write methods do nothing, because the widget only reads from the provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's calendar: rent due on the 31st every month since January 2025. */
    public static class MonthEnd extends Events {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"title", "calendar_color", "dtstart", "dtend", "rrule", "duration"});
            // Months are zero-based, hence the Calendar constants. The default time zone is used
            // both here and for the query time in the test, so the two agree.
            long start = new GregorianCalendar(2025, Calendar.JANUARY, 31, 10, 0).getTimeInMillis();
            // February has no 31st, so the test checks that the rule still yields the occurrence
            // on March 31.
            c.addRow(new Object[]{"Rent", String.valueOf(0xFF43A047), start, start + 3600000L, "FREQ=MONTHLY", "PT1H"});
            return c;
        }
    }

    @Test
    public void aMonthlyEventOnThe31stIsBackOnMarch31AfterFebruary() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Calendar URIs resolve to this authority, so the widget's content resolver queries reach
        // MonthEnd.
        Robolectric.setupContentProvider(MonthEnd.class, CalendarContract.AUTHORITY);
        // What the widget loads on the morning of March 31st, 2025.
        long morning = new GregorianCalendar(2025, Calendar.MARCH, 31, 8, 0).getTimeInMillis();
        // 08:00 is before that day's 10:00 occurrence, so Rent is expected as the first event
        // loaded.
        assertEquals("Rent", CalendarWidgetView.Companion.queryEvents(app, morning).get(0).getTitle());
    }

    @Test
    public void eventsCalendarShowsTodaysEventsAndOpensTheCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(Events.class, CalendarContract.AUTHORITY);
        Activity home = Robolectric.setupActivity(Activity.class);
        // The type is stored under id 12, the same id the view is built with below.
        WidgetConfigStore.saveWidgetType(home, 12, "nice_calendar_5");

        CalendarWidgetView widget = new CalendarWidgetView(home, 12);
        home.setContentView(widget);
        // The deadline is 5 s. If the rows never show, the loop ends and the assertions fail
        // instead of hanging.
        long until = System.currentTimeMillis() + 5000;
        TextView first = widget.findViewById(R.id.calendar_event_title_1);
        // Each pass sleeps 50 ms and then drains tasks queued on the paused main looper, until the
        // first event row becomes visible.
        do {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        } while (widget.findViewById(R.id.calendar_event_layout_1).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < until);

        assertEquals("Team sync", first.getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.calendar_event_layout_1).getVisibility());
        // The weekly event recurs today, an hour later than the meeting.
        assertEquals("Yoga", ((TextView) widget.findViewById(R.id.calendar_event_title_2)).getText().toString());
        // Only the separator is checked, because the exact times depend on when the test runs.
        assertTrue(((TextView) widget.findViewById(R.id.calendar_event_time_2)).getText().toString().contains(" - "));

        widget.performClick();
        // Robolectric records the intent started by the click, so no calendar app needs to exist.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertTrue(opened.hasCategory(Intent.CATEGORY_APP_CALENDAR));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthCalendarManageAppliesTheServersStyleAtItsSpan() throws Exception {
        server.start(new File("stubs/server/files"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        // The shown code does not say what 8099 refers to.
        View host = WidgetListSteps.place(launcher, 8099);
        ClockCalenderThemeActivity styles = ClockCalendarThemeTest.openThemes(launcher, host);
        // The month calendar's own styles of the server: a 4 x 2 and a 4 x 3 one.
        Views.idleUntil(() -> styles.getItems().size() == 2);
        // Position 1 is the 4 x 3 style. Position 0 is the 4 x 2 one.
        assertEquals("nice_calendar_5", styles.getItems().get(1).getType());
        // The list must be laid out before findViewHolderForAdapterPosition returns a holder.
        // Without layout it returns null.
        Views.layOut(styles);
        ((ClockCalenderThemeActivity.ThemeViewHolder) styles.binding.list.findViewHolderForAdapterPosition(1))
                .getBinding().avatar.performClick();
        // The subtitle view is the Apply action, so this click commits the selected style.
        styles.binding.subtitle.performClick();
        // The span changes only after queued work runs, so the test polls until spanY reaches 3.
        Views.idleUntil(() -> ((LauncherAppWidgetInfo) host.getTag()).spanY == 3);

        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) host.getTag();
        assertEquals(4, info.spanX);
        assertEquals(3, info.spanY);
        // The item id is a long, cast to the int key under which the type is stored.
        assertEquals("nice_calendar_5", WidgetConfigStore.getWidgetType(launcher, (int) info.id));
        // The widget shows the style with its events.
        assertNotNull(host.findViewById(R.id.calendar_event_layout_1));
    }
}
