/*
 * Places the launcher's own widgets on the home screen by widget code and checks each one. For
 * each widget it reads the texts shown, taps it and checks the activity intent started. It then
 * drags the widget to the delete target so the next one fits on the first page. The looper is
 * paused, so posted work runs only when ShadowLooper idles it; place and remove idle it after
 * laying out. The decor view is measured and laid out at the screen size before and after each
 * placement, so a new host has a size to draw at. Another test drives the photo frame's resize
 * frame with a down-and-up touch pair.
 */
package com.velmero.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmero.launcher.AppWidgetResizeFrame;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.FolderTest;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.PageContainer;
import com.velmero.launcher.R;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.HostApps;
import com.midelor.photoframe.NewCropPhotoActivity;
import com.midelor.photoframe.SelectRahmenActivity;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Job 2 of the widgets: the launcher's own widgets, placed on the home screen, show their content
 * and a tap opens what their code opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BuiltInWidgetsTest {

    /**
     * Builds the home activity through setup and lays out its window once, so pages and cells have
     * sizes before any widget is placed.
     */
    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        layout(launcher.getWindow().getDecorView(), launcher);
        return launcher;
    }

    private static void layout(View view, Launcher launcher) {
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        // At xxhdpi the 411dp × 891dp screen is 1233 × 2673 pixels. EXACTLY forces the view to
        // that size, whatever it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** Places the built-in widget on the page shown and returns its body (the view in the host). */
    private static View place(Launcher launcher, int code) {
        View host = WidgetListSteps.place(launcher, code);
        // Built-in widgets sit in a PageContainer host whose first child is the widget body
        // returned below.
        assertTrue(host instanceof PageContainer);
        layout(launcher.getWindow().getDecorView(), launcher);
        // With the looper paused, anything the widget posts while attaching runs only here.
        ShadowLooper.idleMainLooper();
        // Math.max keeps each side at least 1, since Bitmap.createBitmap rejects a zero width or
        // height. Drawing once runs the host's and the widget's draw code before texts are read.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, host.getWidth()), Math.max(1, host.getHeight()),
                Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(picture));
        return ((ViewGroup) host).getChildAt(0);
    }

    /** Drags the widget of this body onto the delete target, which frees its cells for the next. */
    private static void remove(Launcher launcher, View body) {
        // The body's parent is the host that holds the widget's cells.
        View host = (View) body.getParent();
        DragLayer dragLayer = launcher.getDragLayer();
        int[] loc = new int[2];
        dragLayer.getDescendantCoordRelativeToSelf(host, loc);
        // The down lands at the host's centre, in drag-layer coordinates, before the long click
        // starts the drag.
        FolderTest.touch(dragLayer, MotionEvent.ACTION_DOWN, new float[]{loc[0] + host.getWidth() / 2f, loc[1] + host.getHeight() / 2f});
        assertTrue(host.performLongClick());
        // Lays out again so the delete target's position and size are current before its centre is
        // read.
        Views.layOut(launcher);
        View delete = launcher.findViewById(R.id.delete_target_text);
        dragLayer.getDescendantCoordRelativeToSelf(delete, loc = new int[2]);
        float[] onDelete = {loc[0] + delete.getWidth() / 2f, loc[1] + delete.getHeight() / 2f};
        // A move and then an up, both at the delete target's centre, end the drag over it.
        FolderTest.touch(dragLayer, MotionEvent.ACTION_MOVE, onDelete);
        FolderTest.touch(dragLayer, MotionEvent.ACTION_UP, onDelete);
        // A quick move upwards flings it there: the item goes once the fling ends.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // A host with no parent has left the page, and its cells are free for the next widget.
        assertNull(host.getParent());
    }

    /** The texts the view shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so text in a hidden part of the widget is left out;
        // a TextView is never searched further.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in order, so texts come back depth first.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void builtInWidgetsShowTheirContentAndTapsOpenTheirApps() {
        HostApps.install(RuntimeEnvironment.getApplication());
        // The device's clock: Saturday, 14 March 2026, 9:30.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2026, Calendar.MARCH, 14, 9, 30).getTimeInMillis());
        Launcher launcher = start();

        // Code 8096 places the color clock, as the instance check shows; its date line is read
        // from the device clock set above.
        View colorClock = place(launcher, 8096);
        assertTrue(colorClock instanceof ColorClockWidgetView);
        assertTrue(texts(colorClock).contains("Sat, Mar 14"));
        // The first page has room for one of them at a time.
        remove(launcher, colorClock);

        View calendar = place(launcher, 8097);
        assertTrue(calendar instanceof ColorSimpleCalendarWidgetView);
        assertTrue(texts(calendar).contains("14"));
        assertTrue(texts(calendar).contains("March, Saturday"));
        // The calendar style's card, in the widget's body.
        ((ViewGroup) calendar.findViewById(R.id.d6)).getChildAt(0).performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(opened);
        // The calendar is reached through the intent's selector, which carries the calendar app
        // category rather than the intent itself.
        assertTrue(opened.getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
        remove(launcher, calendar);

        View flower = place(launcher, 8090);
        assertTrue(flower instanceof FlowerClockView);
        flower.performClick();
        // Here the tap starts the show-alarms action itself; the test with no host apps installed
        // gets a chooser instead.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(launcher).getNextStartedActivity().getAction());
        remove(launcher, flower);

        // The month calendar, clock-calendar and weather widgets are only placed, read and
        // removed; no tap is checked for them.
        View month = place(launcher, 8099);
        assertTrue(month instanceof CalendarLibWrapView);
        assertTrue(texts(month).contains("14"));
        remove(launcher, month);
        View clockCalendar = place(launcher, 8098);
        assertTrue(clockCalendar instanceof CalendarTimeWeatherWrapView);
        assertTrue(texts(clockCalendar).contains("Mar 14"));
        remove(launcher, clockCalendar);
        View weather = place(launcher, 8100);
        assertTrue(weather instanceof NortaVikLibWrapView);
        remove(launcher, weather);

        // The photo frame with no photo yet: a tap opens the frame and photo choice.
        View frame = place(launcher, 8094);
        assertTrue(frame instanceof PhotoFrameWrapView);
        // The tap goes to the content view inside the frame body, not to the body itself.
        frame.findViewById(R.id.rahmen_widget_content).performClick();
        assertEquals(SelectRahmenActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colorClockTapWithNoClockAppShowsTheAlarmsAsTheFlowerClockDoes() {
        // Without HostApps.install, nothing is there to answer the alarms intent.
        Launcher launcher = Views.startHome();
        Views.layOut(launcher);
        // Clicking the widget list cell places the widget; placed then returns its host.
        WidgetListSteps.widgetListCell(launcher, 8096).performClick();
        ((ViewGroup) WidgetListSteps.placed(launcher, 8096)).getChildAt(0).performClick();
        // No app answers: the launcher offers the show-alarms action through the chooser.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser carries the real request in EXTRA_INTENT.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void resizeFrameChangesTheCellsAWidgetTakesWithinItsSmallestSize() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        // The controller is kept so the frame and crop activities can be brought up from it, and
        // Back can return to it.
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        View photoFrame = place(launcher, 8094);
        View host = (View) photoFrame.getParent();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(launcher.getWorkspace().getCurrentPage());
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) host.getTag();
        // The photo frame is placed two cells wide.
        assertEquals(2, info.spanX);

        // A photo is put in the frame: a frame of its list, a photo from the system's picker, the crop.
        photoFrame.findViewById(R.id.rahmen_widget_content).performClick();
        // The tap above started the frame list; it is brought up from the home controller so its
        // views can be laid out and clicked.
        ActivityController<SelectRahmenActivity> frames = Views.open(home, SelectRahmenActivity.class);
        Views.layOut(frames.get());
        ((ViewGroup) frames.get().findViewById(R.id.rahmen_list)).getChildAt(0).findViewById(R.id.rahmen_item_image).performClick();
        // The first frame's image starts an activity for a result; that result is delivered at
        // once with the photo's file URI.
        shadowOf(frames.get()).receiveResult(shadowOf(frames.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo(launcher)));
        ActivityController<NewCropPhotoActivity> crop = Views.open(frames, NewCropPhotoActivity.class);
        // A click in the crop screen, then Back to the home screen.
        crop.get().findViewById(R.id.a).performClick();
        Views.back(crop, home);

        // Now the frame's tap offers its actions; Resize shows the frame over the widget.
        photoFrame.findViewById(R.id.rahmen_widget_content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AppWidgetResizeFrame frame = launcher.getDragLayer().getResizeFrame();
        assertNotNull(frame);
        // Lays out again so the resize frame just added has a size before its edges are read.
        layout(launcher.getWindow().getDecorView(), launcher);
        int cell = page.getCellWidth();
        // Grabbing 2 px inside the right edge at mid-height and moving right by one cell width
        // adds one column: span 2 becomes 3.
        drag(frame, frame.getWidth() - 2, frame.getHeight() / 2, cell, 0);
        assertEquals(3, info.spanX);
        assertEquals(3, ((CellLayout.LayoutParams) host.getLayoutParams()).cellHSpan);

        // Below the frame's smallest size (2 x 2) nothing changes.
        layout(launcher.getWindow().getDecorView(), launcher);
        // Grabbing 2 px above the bottom edge and moving up one cell height would leave one row;
        // the smallest size holds spanY at 2.
        drag(frame, frame.getWidth() / 2, frame.getHeight() - 2, 0, -page.getCellHeight());
        assertEquals(2, info.spanY);
    }

    /** A photo in the app's files, as the system's picker hands one on. */
    private static Uri photo(Context context) throws Exception {
        // 400 × 300 pixels in one opaque color; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI in the cache folder, used as the data of the picker's result.
        return Uri.fromFile(file);
    }

    private static void drag(View frame, int x, int y, int dx, int dy) {
        // Both events share the down time; the up comes 100 ms later with no move in between, so
        // the frame sees the whole drag in one step.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The frame must take the down, or it would not receive the up.
        assertTrue(frame.onTouchEvent(down));
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP,
                x + dx, y + dy, 0);
        frame.onTouchEvent(up);
    }
}
