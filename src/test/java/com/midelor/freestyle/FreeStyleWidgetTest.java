/*
 * Places the free-style widget from the widget list on a Robolectric home screen and checks it
 * through its views and its stored settings: slot layout, the app chooser round trip, launches,
 * the shape editor, icon size, custom styles, an uninstalled app and a shape fetched from a local
 * server. placeWidget runs first: it installs apps, waits until the launcher has published
 * shortcuts, and places the widget, keeping its wrapper, inner view and id in the fields the tests
 * use. The main looper is paused, so each step that posts work is followed by layout() or an
 * explicit idle before anything is asserted. Chooser results are fed back with receiveResult, and
 * saved state is read through FreeStyleSettingData and the widget's shared preferences.
 */
package com.midelor.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Multimap;
import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.compat.UserHandleCompat;
import com.midelor.freestyle.util.CShapeTemplate;
import com.midelor.freestyle.util.CustomShapeTemplate;
import com.midelor.freestyle.util.FreeStyleAppInfo;
import com.midelor.freestyle.util.FreeStyleSettingData;
import com.midelor.freestyle.util.RingShapeTemplate;
import com.midelor.freestyle.util.ShapeView;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.widget.custom.FreeStyleWrapView;
import com.velmero.launcher.WidgetPopupTest;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.welrovan.select.activities.ChoseAppsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The free-style widget (8095) as its wrapper (FreeStyleWrapView) builds it on the home screen: it
 * lays the apps on its shape, a tap on a slot opens the app chooser and a tap on an app launches
 * it, and the shape editor's choice shows on the widget.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FreeStyleWidgetTest {
    /**
     * Serves files from a directory over HTTP. Of the shown tests, only
     * aShapeDownloadedInTheEditorShowsOnTheWidgetOnceApplied starts it.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    /**
     * Kept so that the shape editor can be opened from this controller and then closed back to it.
     */
    private ActivityController<Launcher> home;
    private Launcher launcher;
    /**
     * The wrapper placed in placeWidget. widget is its inner view, and widgetId is the id its
     * settings are stored under.
     */
    private FreeStyleWrapView placed;
    private FreeStyleWidgetView widget;
    private int widgetId;

    /** The free-style widget placed from the widget list on the home screen's first page. */
    @Before
    public void placeWidget() {
        HostApps.install(RuntimeEnvironment.getApplication());
        home = Views.home();
        launcher = home.get();
        // Polls for up to 20 s. Each round advances the paused looper by 50 ms and sleeps 20 ms,
        // so work finished on other threads can post back, until allShortcuts fills.
        long deadline = SystemClock.uptimeMillis() + 20000;
        while (ShortcutInfo.allShortcuts.isEmpty() && SystemClock.uptimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        // At least two are needed, because the tests take the first two shortcuts.
        assertTrue("the launcher published no apps", ShortcutInfo.allShortcuts.size() >= 2);

        // place returns a ViewGroup whose first child is the wrapper.
        placed = (FreeStyleWrapView) ((ViewGroup) WidgetListSteps.place(launcher, 8095)).getChildAt(0);
        widget = placed.widgetView;
        widgetId = placed.widgetId;
        layout();
    }

    /** The shape editor the widget's long-press menu opens by its customize action. */
    private ActivityController<FreeStyleSelectStyleActivity> openShapeEditor() {
        // Opens the widget's long-press popup and clicks the action that starts the editor.
        // Views.open then hands back that started activity as a controller.
        WidgetPopupTest.pressAndRelease(launcher, (View) placed.getParent())
                .findViewById(com.velmero.launcher.R.id.g0).performClick();
        return Views.open(home, FreeStyleSelectStyleActivity.class);
    }

    private void layout() {
        // Runs the paused looper's pending tasks once, then does a single measure and layout at
        // the display size. This is lighter than the two-pass layout the drawer tests use.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private ShapeView shapeView() {
        return widget.findViewById(R.id.shape_view);
    }

    private static void tap(ShapeView shapeView, View item) {
        // getLeft and getRight are relative to the parent, so the centre is in the shape view's
        // own coordinates. For example, left 100 and right 200 give x = 150.
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        // DOWN and UP, 50 ms apart, go straight to the shape view, so its own touch handling
        // decides which slot was hit.
        shapeView.dispatchTouchEvent(press);
        shapeView.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
    }

    private static ComponentKey keyOf(ShortcutInfo info) {
        // The key for the current user, the form in which the chooser result and the saved app
        // infos are checked here.
        return new ComponentKey(info.componentName, UserHandleCompat.getCurrentUser());
    }

    private static View findIn(View v, Class<?> type) {
        // Depth-first: returns the first view of the type met in child order, or null if none is
        // found.
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The free-style widget placed on the launcher's current page, or null. */
    private static FreeStyleWrapView placedWidget(Launcher home) {
        // Only the current page is searched, so a widget placed on another page gives null.
        CellLayout page = (CellLayout) home.getWorkspace().getPageAt(home.getWorkspace().getCurrentPage());
        return (FreeStyleWrapView) findIn(page, FreeStyleWrapView.class);
    }

    @Test
    public void pickedFromTheWidgetListItIsPlacedAndShowsItsAppsAfterARestart() {
        // Placed from the widget list (placeWidget).
        assertSame(placed, placedWidget(launcher));
        // The tag of the wrapper's parent is the placed item, whose appWidgetId holds the
        // widget-list number.
        LauncherAppWidgetInfo item = (LauncherAppWidgetInfo) ((View) placed.getParent()).getTag();
        assertEquals(8095, item.appWidgetId);
        // The widget keeps its settings under its item's id.
        assertEquals((int) item.id, placed.widgetId);
        // In its one cell the whole ring, slots included, shrinks to fit: no slot covers another.
        ShapeView cellShape = placed.widgetView.findViewById(R.id.shape_view);
        assertEquals(8, cellShape.getChildCount());
        android.graphics.Rect bounds = new android.graphics.Rect();
        android.graphics.Rect next = new android.graphics.Rect();
        for (int i = 0; i < cellShape.getChildCount(); i++) {
            cellShape.getChildAt(i).getHitRect(bounds);
            // (i + 1) % 8 wraps slot 7 round to slot 0, so every neighbouring pair on the ring is
            // checked, the last with the first included.
            cellShape.getChildAt((i + 1) % 8).getHitRect(next);
            assertTrue(bounds.left >= 0 && bounds.right <= cellShape.getWidth()
                    && bounds.top >= 0 && bounds.bottom <= cellShape.getHeight());
            assertTrue(!android.graphics.Rect.intersects(bounds, next));
        }

        ShortcutInfo first = (ShortcutInfo) ShortcutInfo.allShortcuts.get(0);
        ArrayList<ComponentKey> picked = new ArrayList<>();
        picked.add(keyOf(first));
        // The app is picked in the chooser a tap on a slot opens.
        tap(cellShape, cellShape.getChildAt(0));
        // Answers the chooser's started-for-result intent with the picked key, in the extra a
        // chooser result carries.
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_key_apps", picked));

        // A second home activity rebuilt from storage must show the same widget id, with slot 0
        // tagged by the picked component.
        Launcher again = Views.startHome();
        shadowOf(Looper.getMainLooper()).idle();
        FreeStyleWrapView restored = placedWidget(again);
        assertNotNull(restored);
        assertEquals(placed.widgetId, restored.widgetId);
        ShapeView shapeView = restored.widgetView.findViewById(R.id.shape_view);
        assertEquals(first.componentName, shapeView.getChildAt(0).getTag());
    }

    @Test
    public void appsChosenFromTheWidgetSitOnItsShapeAndATapLaunchesOne() {
        ShapeView shapeView = shapeView();
        // A new widget shows the ring: eight empty slots around the centre.
        assertTrue(widget.getShapeTemplate() instanceof RingShapeTemplate);
        assertEquals(8, shapeView.getChildCount());
        // Slot centres are measured from the shape view's centre. Each must lie beyond an eighth
        // of the width, for example over 100 px for an 800 px view, and within 3 px of slot 0's
        // distance.
        float cx = shapeView.getWidth() / 2f;
        float cy = shapeView.getHeight() / 2f;
        double radius = -1;
        for (int i = 0; i < shapeView.getChildCount(); i++) {
            View slot = shapeView.getChildAt(i);
            double r = Math.hypot((slot.getLeft() + slot.getRight()) / 2f - cx,
                    (slot.getTop() + slot.getBottom()) / 2f - cy);
            assertTrue("slot " + i + " at the centre", r > shapeView.getWidth() / 8f);
            if (radius < 0) {
                radius = r;
            }
            assertEquals("slot " + i + " off the ring", radius, r, 3);
            // Drawn shrunk to fit the widget's cell.
            android.graphics.Rect drawn = new android.graphics.Rect();
            slot.getHitRect(drawn);
            assertTrue(drawn.left >= 0 && drawn.right <= shapeView.getWidth());
        }

        // A tap on an empty slot opens the app chooser for the ring's eight slots.
        tap(shapeView, shapeView.getChildAt(0));
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(ChoseAppsActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser is expected with request code 4001 and a limit of eight apps, one per ring
        // slot. instance points at this widget while it waits for the result.
        assertEquals(4001, chooser.requestCode);
        assertEquals(8, chooser.intent.getIntExtra("extra_max_select", 0));
        assertSame(widget, FreeStyleWidgetView.instance);

        ShortcutInfo first = (ShortcutInfo) ShortcutInfo.allShortcuts.get(0);
        ShortcutInfo second = (ShortcutInfo) ShortcutInfo.allShortcuts.get(1);
        ArrayList<ComponentKey> picked = new ArrayList<>();
        picked.add(keyOf(first));
        picked.add(keyOf(second));
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_key_apps", picked));
        layout();

        // instance is cleared once the result has been handled.
        assertNull(FreeStyleWidgetView.instance);
        List saved = FreeStyleSettingData.getAppInfos(launcher, widgetId, false);
        assertEquals(2, saved.size());
        // The saved list keeps the order of the picks, so index 1 holds the second app.
        assertEquals(second.componentName, ((FreeStyleAppInfo) saved.get(1)).getComponentName());
        shapeView = shapeView();
        View app = shapeView.getChildAt(1);
        assertEquals(second.componentName, app.getTag());
        ImageView icon = app.findViewById(R.id.app_icon);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        // assertSame proves the slot shows the shortcut's own bitmap object, not an equal copy.
        assertSame(second.icon, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        // The slots after the two picked apps keep a null tag.
        assertNull(shapeView.getChildAt(2).getTag());

        // A tap on an app starts it.
        tap(shapeView, app);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(second.componentName, started.getComponent());
    }

    @Test
    public void shapeChosenInTheEditorShowsOnTheWidget() {
        ActivityController<FreeStyleSelectStyleActivity> editorScreen = openShapeEditor();
        FreeStyleSelectStyleActivity editor = editorScreen.get();
        View root = editor.getWindow().getDecorView();
        // A fixed 1080 × 2000 layout lets the RecyclerView bind holders, so they can be found by
        // adapter position.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        RecyclerView list = editor.findViewById(R.id.style_list);
        assertEquals(29, list.getAdapter().getItemCount());
        // The ring (0) is the widget's shape; the preview shows a shape's slots.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        ImageView preview = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.style_preview);
        assertNotNull(preview.getDrawable());

        // Clicking item 5 finishes the editor and stores template type 5. Once home is back in
        // front, the widget shows CShapeTemplate, with one child view per template item.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(5, FreeStyleSettingData.getTemplateType(launcher, widgetId));
        Views.back(editorScreen, home);
        layout();
        assertTrue(widget.getShapeTemplate() instanceof CShapeTemplate);
        assertEquals(widget.getShapeTemplate().getItemCount(), shapeView().getChildCount());
    }

    @Test
    public void theStoredIconSizeSetsTheSizeOfTheShapesSlots() {
        // A new widget keeps the default size, 100 %.
        float full = shapeView().getChildAt(0).getScaleX();
        launcher.getSharedPreferences("free_style_widget_settings", 0).edit()
                .putInt("icon_size_" + widgetId, 60).commit();
        widget.applySettings();
        layout();
        assertEquals(full * 0.6f, shapeView().getChildAt(0).getScaleX(), 0.001f);
    }

    @Test
    public void aCustomStyleWinsOverTheTemplateAndACancelledChooserKeepsTheApps() {
        ShortcutInfo first = (ShortcutInfo) ShortcutInfo.allShortcuts.get(0);
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        apps.add(new FreeStyleAppInfo(0, keyOf(first)));
        // Saves one app and template type 25919 directly, then setWidgetId reloads the widget from
        // storage.
        FreeStyleSettingData.saveAppInfos(launcher, widgetId, apps, false);
        FreeStyleSettingData.saveTemplateType(launcher, widgetId, 25919);
        widget.setWidgetId(widgetId);
        layout();
        // The one-row custom shape: five slots on a line at 43 % of the height.
        assertTrue(widget.getShapeTemplate() instanceof CustomShapeTemplate);
        ShapeView shapeView = shapeView();
        assertEquals(5, shapeView.getChildCount());
        for (int i = 0; i < 5; i++) {
            View slot = shapeView.getChildAt(i);
            // For example, a 500 px high view puts each slot centre at 215 px, give or take 2 px.
            assertEquals(0.43f * shapeView.getHeight(), (slot.getTop() + slot.getBottom()) / 2f, 2);
        }
        // Its app views carry the app's key; a tap starts the app all the same.
        tap(shapeView, shapeView.getChildAt(0));
        assertEquals(first.componentName, shadowOf(launcher).getNextStartedActivity().getComponent());

        // Gson writes "null" for a missing bean: that is no custom style.
        FreeStyleSettingData.saveSettingData(launcher, widgetId, "null");
        // Reloading after the "null" setting still yields a CustomShapeTemplate carrying styleId
        // 25919 from the saved type.
        widget.setWidgetId(widgetId);
        assertEquals(CustomShapeTemplate.class, widget.getShapeTemplate().getClass());
        assertEquals(25919, ((CustomShapeTemplate) widget.getShapeTemplate()).styleId);
        layout();

        // The chooser opened from slot 3 is limited to the custom shape's five slots and offers
        // the one saved app as selected.
        tap(shapeView(), shapeView().getChildAt(3));
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(5, chooser.intent.getIntExtra("extra_max_select", 0));
        ArrayList<?> offered = chooser.intent.getParcelableArrayListExtra("extra_selected_apps");
        assertEquals(1, offered.size());
        // A cancelled result clears instance and leaves the saved app list unchanged.
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(FreeStyleWidgetView.instance);
        assertEquals(1, FreeStyleSettingData.getAppInfos(launcher, widgetId, false).size());
    }

    @Test
    public void anUninstalledAppLeavesTheWidgetOnceTheAppsAreReadAgain() {
        ShortcutInfo first = (ShortcutInfo) ShortcutInfo.allShortcuts.get(0);
        ShortcutInfo second = (ShortcutInfo) ShortcutInfo.allShortcuts.get(1);
        ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
        apps.add(new FreeStyleAppInfo(0, keyOf(first)));
        apps.add(new FreeStyleAppInfo(1, keyOf(second)));
        FreeStyleSettingData.saveAppInfos(launcher, widgetId, apps, false);
        widget.setWidgetId(widgetId);
        layout();
        assertEquals(second.componentName, shapeView().getChildAt(1).getTag());

        // The second app is uninstalled; a new icon shape makes the launcher read the apps again.
        shadowOf(launcher.getPackageManager()).removePackage(second.componentName.getPackageName());
        // Removing the package alone leaves ShadowLauncherApps' own static activity list
        // untouched, so the app's activity is removed from it by reflection as well.
        ReflectionHelpers.<Multimap<?, LauncherActivityInfo>>getStaticField(ShadowLauncherApps.class, "activityList")
                .values().removeIf(info -> info.getComponentName().equals(second.componentName));
        // The broadcast is limited to the launcher's own package, and the layout afterwards lets
        // the reload post its results.
        launcher.sendBroadcast(new Intent(Launcher.ACTION_RESTART_PROCESS).setPackage(launcher.getPackageName()));
        layout();
        // The ring keeps the first app and drops the uninstalled one's slot.
        assertEquals(7, shapeView().getChildCount());
        assertEquals(first.componentName, shapeView().getChildAt(0).getTag());
        for (int i = 0; i < shapeView().getChildCount(); i++) {
            assertTrue(!second.componentName.equals(shapeView().getChildAt(i).getTag()));
        }
    }

    @Test
    public void aShapeDownloadedInTheEditorShowsOnTheWidgetOnceApplied() throws Exception {
        // Serves the files under stubs/server/files to the editor's download list.
        server.start(new File("stubs/server/files"));
        FreeStyleSelectStyleActivity editor = openShapeEditor().get();
        RecyclerView downloads = editor.findViewById(R.id.shape_download_list);
        // The server lists three shapes: one for another widget size and one of a newer
        // version are left out.
        long until = SystemClock.uptimeMillis() + 20000;
        // Polls for up to 20 s, sleeping 50 ms and idling the looper each round, until the
        // download list has items.
        while (downloads.getAdapter().getItemCount() == 0 && SystemClock.uptimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, downloads.getAdapter().getItemCount());
        View root = editor.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);

        // Picking it downloads the shape, then opens its settings for this widget.
        downloads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.preview_image).performClick();
        Intent settings = null;
        until = SystemClock.uptimeMillis() + 20000;
        // The started intent may be recorded on the application or on the editor, so each round
        // checks both shadows.
        while (settings == null && SystemClock.uptimeMillis() < until) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (settings == null) {
                settings = shadowOf(editor).getNextStartedActivity();
            }
        }
        assertNotNull(settings);
        assertEquals(FreeStyleSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The appWidgetId extra carries this widget's id to the settings screen.
        assertEquals(widgetId, settings.getIntExtra("appWidgetId", 0));
        FreeStyleSettingActivity setting =
                Robolectric.buildActivity(FreeStyleSettingActivity.class, settings).setup().get();

        // Apply finishes both the settings screen and the editor, and the widget takes the
        // downloaded shape.
        setting.findViewById(R.id.freestyle_apply).performClick();
        layout();
        assertTrue(setting.isFinishing());
        assertTrue(editor.isFinishing());
        assertTrue(widget.getShapeTemplate() instanceof CustomShapeTemplate);
        assertEquals("freestyle_wave",
                ((CustomShapeTemplate) widget.getShapeTemplate()).itemBean.getName());
        // The wave's eight points, as fractions of the widget.
        ShapeView shapeView = shapeView();
        assertEquals(8, shapeView.getChildCount());
        View first = shapeView.getChildAt(0);
        // The first point sits at a tenth of the width: for an 800 px view, a centre at 80 px,
        // give or take 2 px.
        assertEquals(0.1f * shapeView.getWidth(), (first.getLeft() + first.getRight()) / 2f, 2);
    }
}
