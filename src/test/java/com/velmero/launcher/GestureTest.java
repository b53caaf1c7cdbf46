/*
 * Binds gesture settings, either directly in the default shared preferences or through the app
 * chooser screen. It then starts a Launcher with FolderTest's helpers, plays synthetic one- and
 * two-finger gestures on the drag layer, and checks the activity each gesture starts. The gesture
 * helper builds complete multi-pointer event streams with interpolated positions and advances the
 * paused looper by one frame between steps. setUp clears PrefHelper's static instance so each test
 * reads preferences from its own application. waitFor covers the writes the chooser finishes off
 * the main thread.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.gesture.AppChooserActivity;
import com.velmero.launcher.settings.LauncherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home screen's gestures run the actions the gesture settings bind to them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GestureTest {

    /**
     * The component FolderTest.installApps registers for Notes. Both tests expect gestures bound
     * to that app to start it.
     */
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private Context context;

    @Before
    public void setUp() {
        // PrefHelper is a process-wide singleton; each test's application needs its own.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        FolderTest.installApps(context);
    }

    private void bind(String key, String value) {
        // commit() writes synchronously, so the bindings are in place before the Launcher that
        // reads them starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /** Waits for PrefHelper's own thread, which writes what a screen saved on the main thread. */
    static void waitFor(BooleanSupplier condition) {
        // Spins on Thread.yield against a 30 s wall-clock limit. The final assertion turns a
        // timeout into a test failure.
        long until = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Moves one or two fingers over the home screen in ten steps, from the start points to the end
     * points (x, y pairs).
     */
    public static void gesture(Launcher launcher, float[] from, float[] to) {
        View target = launcher.getDragLayer();
        // from and to hold x, y pairs, so half their length is the finger count: one or two.
        int fingers = from.length / 2;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same across every event of the gesture.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // There are eleven steps, 0 to 10. Step 0 holds the presses, step 10 the releases, and the
        // nine steps between are moves.
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int i = 0; i < fingers; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                // Each finger moves by linear interpolation. A swipe from cy-300 to cy+200 is at
                // cy-50 at step 5 (cy-300 + 500 × 5/10).
                coords[i].x = from[2 * i] + (to[2 * i] - from[2 * i]) * step / 10f;
                coords[i].y = from[2 * i + 1] + (to[2 * i + 1] - from[2 * i + 1]) * step / 10f;
            }
            int[] actions;
            if (step == 0) {
                // The second finger goes down as ACTION_POINTER_DOWN, with pointer index 1 encoded
                // in the action bits.
                actions = fingers == 2 ? new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)}
                        : new int[]{MotionEvent.ACTION_DOWN};
            } else if (step == 10) {
                actions = fingers == 2 ? new int[]{MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP}
                        : new int[]{MotionEvent.ACTION_UP};
            } else {
                actions = new int[]{MotionEvent.ACTION_MOVE};
            }
            for (int a = 0; a < actions.length; a++) {
                // Only the first ACTION_DOWN and the last ACTION_UP carry a single pointer, taken
                // from the first elements of props and coords. Every other event, including the
                // pointer up at step 10, carries all fingers.
                int count = (step == 0 && a == 0) || (step == 10 && a == actions.length - 1) ? 1 : fingers;
                MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[a], count, props, coords,
                        0, 0, 1f, 1f, 0, 0, 0, 0);
                target.dispatchTouchEvent(ev);
                ev.recycle();
            }
            // Idling one 16 ms frame per step advances the clock, so each step's events are timed
            // later than the previous step's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The final idle runs what the gesture's handling posted before the caller checks started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesPinchesTwoFingerSwipesAndRotationsRunTheirBoundActions() {
        // The stored codes are checked here only through the activity each gesture starts.
        bind(LauncherSettings.Swipe_Down, "3");
        bind(LauncherSettings.Swipe_Up, "11");
        bind(LauncherSettings.Pinch_in, "2");
        bind(LauncherSettings.Two_Finger_Up, "6");
        bind(LauncherSettings.pref_guesture_two_fingers_up_string, "com.example.notes;com.example.notes.Main;Notes;");
        bind(LauncherSettings.Two_Finger_RotateCW, "9");
        Launcher launcher = FolderTest.start().get();
        float cx = launcher.getDragLayer().getWidth() / 2f;
        float cy = launcher.getDragLayer().getHeight() / 2f;

        // A 500 px swipe downward through the centre.
        gesture(launcher, new float[]{cx, cy - 300}, new float[]{cx, cy + 200});
        assertEquals(new ComponentName(launcher, "com.velmero.launcher.setting.pref.SettingsActivity"), shadowOf(launcher).getNextStartedActivity().getComponent());

        // The search gesture opens the search screen.
        gesture(launcher, new float[]{cx, cy + 200}, new float[]{cx, cy - 300});
        assertEquals(new ComponentName(launcher, com.example.search.SearchActivity.class),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Two fingers 700 px apart close to 200 px apart, which makes a pinch in.
        gesture(launcher, new float[]{cx - 350, cy, cx + 350, cy}, new float[]{cx - 100, cy, cx + 100, cy});
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings"),
                shadowOf(launcher).getNextStartedActivity().getComponent());

        // Two fingers 300 px apart move 400 px up together.
        gesture(launcher, new float[]{cx - 150, cy + 200, cx + 150, cy + 200}, new float[]{cx - 150, cy - 200, cx + 150, cy - 200});
        assertEquals(NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A quarter turn clockwise of two fingers around the centre.
        double r = 250;
        // Each finger ends 250 px from the centre, at about (cx−176.8, cy−176.8) and (cx+176.8,
        // cy+176.8), since cos and sin of π/4 are both about 0.7071. On a y-down screen the left
        // finger rising and the right one falling turn the pair clockwise.
        gesture(launcher, new float[]{(float) (cx - r), cy, (float) (cx + r), cy},
                new float[]{(float) (cx - r * Math.cos(Math.PI / 4)), (float) (cy - r * Math.sin(Math.PI / 4)),
                        (float) (cx + r * Math.cos(Math.PI / 4)), (float) (cy + r * Math.sin(Math.PI / 4))});
        assertEquals("com.android.systemui.recent.action.TOGGLE_RECENTS", shadowOf(launcher).getNextStartedActivity().getAction());
    }

    private AppChooserActivity chooser(String key) {
        // The preference_key extra names the gesture setting the chooser writes.
        Intent intent = new Intent(context, AppChooserActivity.class).putExtra("preference_key", key);
        return Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
    }

    private static void pick(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows are matched by AppInfo title and other row kinds are skipped. A title with no
            // row fails the test.
            if (item instanceof com.midelor.AppInfo && title.contentEquals(((com.midelor.AppInfo) item).title)) {
                // performItemClick with a null view calls the list's item click listener as a tap
                // on that row would.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void chooserBindsAnActionAnAppOrAShortcutToAGesture() {
        // The chooser lists the apps the home screen loaded.
        FolderTest.start();
        AppChooserActivity actions = chooser(LauncherSettings.Pinch_out);
        pick((ListView) actions.findViewById(R.id.D2), "Lock screen");
        // The write is polled for because it completes off the main thread. The static Workspace
        // flag must be set as well.
        waitFor(() -> LauncherSettings.getPinchOutGesture(context) == 8);
        assertTrue(Workspace.pinchGestureEnabled);
        assertTrue(actions.isFinishing());

        AppChooserActivity apps = chooser(LauncherSettings.Two_Finger_Down);
        pick((ListView) apps.findViewById(R.id.u), "Notes");
        // Picking an app stores code 6, the same code the first test binds with an app string,
        // together with the app's package;class;label string.
        waitFor(() -> LauncherSettings.getTwoFingersDownGesture(context) == 6);
        assertEquals("com.example.notes;com.example.notes.Main;Notes;",
                LauncherSettings.getActionString(context, LauncherSettings.pref_guesture_two_fingers_down_string));

        // A shortcut: the app that makes it answers the chooser with the shortcut's intent.
        ResolveInfo maker = new ResolveInfo();
        // This activity is registered for ACTION_CREATE_SHORTCUT in the default category, and the
        // test expects it as row 0 of the shortcut list.
        maker.activityInfo = new ActivityInfo();
        maker.activityInfo.packageName = "com.example.notes";
        maker.activityInfo.name = "com.example.notes.NewNote";
        maker.activityInfo.applicationInfo = new ApplicationInfo();
        maker.activityInfo.applicationInfo.packageName = "com.example.notes";
        maker.nonLocalizedLabel = "New note";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CREATE_SHORTCUT).addCategory(Intent.CATEGORY_DEFAULT), maker);
        AppChooserActivity shortcuts = chooser(LauncherSettings.Swipe_Up);
        ListView list = shortcuts.findViewById(R.id.w4);
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        // Clicking the row asks the maker for a shortcut through startActivityForResult. The reply
        // carries the shortcut's intent and name in the standard extras.
        Intent request = shadowOf(shortcuts).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NewNote"), request.getComponent());
        Intent note = new Intent("com.example.notes.NEW").setPackage("com.example.notes");
        shadowOf(shortcuts).receiveResult(request, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, note).putExtra(Intent.EXTRA_SHORTCUT_NAME, "New note"));
        waitFor(() -> LauncherSettings.getSwipeUpGesture(context) == 7);
        // The shortcut intent is saved as a string and is checked only for containing the intent's
        // action.
        assertTrue(LauncherSettings.getShortcutIntent(context, LauncherSettings.Swipe_Up).contains("com.example.notes.NEW"));

        // A home screen started now runs what was bound: two fingers down open the app.
        Launcher launcher = FolderTest.start().get();
        float cx = launcher.getDragLayer().getWidth() / 2f;
        float cy = launcher.getDragLayer().getHeight() / 2f;
        // The new Launcher reads the bindings saved above. Two fingers moving 400 px down must run
        // the app picked for Two_Finger_Down.
        gesture(launcher, new float[]{cx - 150, cy - 200, cx + 150, cy - 200}, new float[]{cx - 150, cy + 200, cx + 150, cy + 200});
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NOTES, started.getComponent());
    }
}
