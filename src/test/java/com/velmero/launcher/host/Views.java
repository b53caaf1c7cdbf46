package com.velmero.launcher.host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.Workspace;
import com.velmero.launcher.setting.pref.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** View lookups, waits and home-screen steps the screen tests share. */
public final class Views {
    private Views() {
    }

    /** Runs the main looper until done holds (background work posts back), at most about 30 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds every view of the given type under root (root included) to out. */
    public static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The icon with this label that shows a picture above its text, or null. */
    public static TextView homeIcon(View root, String label) {
        for (TextView t : find(root, TextView.class, new ArrayList<>())) {
            if (label.contentEquals(t.getText()) && t.getCompoundDrawables()[1] != null) {
                return t;
            }
        }
        return null;
    }

    /** The icon's picture (the drawable above its text), drawn size by size pixels. */
    public static Bitmap picture(TextView icon, int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Drawable d = icon.getCompoundDrawables()[1];
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(b));
        return b;
    }

    /** The home icon with this label on the activity's window. */
    public static TextView homeIcon(Activity activity, String label) {
        return homeIcon(activity.getWindow().getDecorView(), label);
    }

    /** The Launcher created, started and resumed by a HOME intent. */
    public static Launcher startHome() {
        return home().get();
    }

    /** The controller of the Launcher created, started and resumed by a HOME intent. */
    public static ActivityController<Launcher> home() {
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
    }

    /** The screen of this class that the given one started; the starting one pauses under it. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) {
        Intent intent = nextStarted(from.get(), type);
        assertNotNull(type.getSimpleName(), intent);
        from.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Back from the top screen: it pauses and closes, and the screen under it resumes. */
    public static <T extends Activity> T back(ActivityController<?> top, ActivityController<T> under) {
        shadowOf(Looper.getMainLooper()).idle();
        top.pause();
        under.resume();
        top.stop().destroy();
        return under.get();
    }

    /** The next activity the given one started whose class is type, or null. */
    public static Intent nextStarted(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, advancing its clock 100 ms a turn (delayed posts run too), until the
     * condition holds; fails after 90 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 90_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper, then measures and lays out the window at the screen's size. */
    public static void layOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** Turns the home screen to the page that holds the icon of this title and taps it. */
    public static void tapHomeIcon(Launcher launcher, String title) {
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getPageCount(); i++) {
            TextView icon = homeIcon(workspace.getPageAt(i), title);
            if (icon != null) {
                workspace.snapToPage(i);
                layOut(launcher);
                icon.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no home icon " + title);
    }

    /** The settings the "Setting" home shortcut opens; the home screen pauses under them. */
    public static ActivityController<SettingsActivity> openSettings(ActivityController<Launcher> home) {
        tapHomeIcon(home.get(), "Setting");
        return open(home, SettingsActivity.class);
    }

    /** Taps the swatch of this colour in the colour picker on screen, then OK. */
    public static void pickColour(int colour) {
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (ImageView swatch : find(picker.getWindow().getDecorView(), ImageView.class, new ArrayList<>())) {
            if (swatch.getDrawable() instanceof ColorDrawable && ((ColorDrawable) swatch.getDrawable()).getColor() == colour) {
                swatch.performClick();
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
