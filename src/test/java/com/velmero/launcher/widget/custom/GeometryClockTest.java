/*
 * Robolectric tests of the geometry clock's presets editor. Each test serves a node list through
 * the server rule, then reaches `GeometryClockSettingActivity` from a clicked `GeometryClockView`:
 * either the clock placed on the launcher's home, or one built by hand in a bare activity. The
 * activity is then built from the intent that click started, so it carries the widget id. The
 * tests idle the main looper until the server's shape groups load. They then check how many
 * presets the list holds: ten with one group, nine with none. The main test drives preset, colour
 * and tab choices through apply, reads the saved config back from `WidgetConfigStore`, and checks
 * that the originating widget shows the choice.
 */
package com.velmero.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velmero.launcher.Launcher;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import widget.WidgetConfigStore;

/** Job 3 of the widgets: the geometry clock's presets editor, opened from the placed widget. */
@RunWith(RobolectricTestRunner.class)
public class GeometryClockTest {
    /**
     * Each test must start this server on a root folder before anything fetches. The first test
     * uses a checked-in folder; the others use a fresh temp folder.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * An exact measure plus a layout pass is what makes a `RecyclerView` bind view holders.
     * Without it, `findViewHolderForAdapterPosition` finds nothing to click.
     */
    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * The presets editor, opened from the clock placed on the home screen while the server's list
     * holds these nodes.
     */
    private GeometryClockSettingActivity openFromPlacedWidget(String nodes) throws Exception {
        // A new temp folder per call keeps a list written for one test from being served in
        // another.
        File root = Files.createTempDirectory("geometry").toFile();
        File list = new File(root, "resources.example/clock__type_geometry-clock");
        list.getParentFile().mkdirs();
        // The given nodes are wrapped in a version-1 object. An empty string yields
        // `{"version":"1","nodes":[]}`, which is the empty-list case below.
        Files.write(list.toPath(), ("{\"version\":\"1\",\"nodes\":[" + nodes + "]}").getBytes(StandardCharsets.UTF_8));
        // The server starts only after the list file exists on disk.
        server.start(root);
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();

        // The entry 8101 is placed from the widget list; the lookup on the next line expects it to
        // contain a `GeometryClockView`.
        View widget = WidgetListSteps.place(launcher, 8101);
        Views.find(widget, GeometryClockView.class, new ArrayList<>()).get(0).performClick();
        // The activity is built from the intent the launcher actually started, so it receives the
        // extras the widget put there.
        return Robolectric.buildActivity(GeometryClockSettingActivity.class,
                Views.nextStarted(launcher, GeometryClockSettingActivity.class)).setup().get();
    }

    @Test
    public void tapOpensThePresetsAndTheAppliedChoiceShowsOnTheWidget() throws Exception {
        // This checked-in folder holds the single shape group that the count asserts below rely
        // on.
        server.start(new File("stubs/server/files"));
        Context app = RuntimeEnvironment.getApplication();

        // The widget as the home screen holds it: in its cell, bound to its item id.
        Activity home = Robolectric.setupActivity(Activity.class);
        FrameLayout cell = new FrameLayout(home);
        GeometryClockView widget = new GeometryClockView(home);
        cell.addView(widget);
        home.setContentView(cell);
        // Id 41 is read back twice later: from the started intent's extra and as the
        // `WidgetConfigStore` key.
        widget.setAppWidget(41);
        // With no config saved yet, the weather slot shows. The end of the test checks that it is
        // replaced.
        assertEquals(View.VISIBLE, widget.getBinding().weatherItem.getRoot().getVisibility());

        widget.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GeometryClockSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(41, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        GeometryClockSettingActivity settings = Robolectric.buildActivity(GeometryClockSettingActivity.class, opened).setup().get();
        // The presets of the server's shape group come before the nine local ones.
        long until = System.currentTimeMillis() + 10000;
        // This polls for up to ten seconds. The sleep gives the fetch time to finish, and
        // `idleMainLooper` runs what it posted to the main thread. The loop stops as soon as one
        // group appears.
        while (settings.getGeometryGroups().isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, settings.getGeometryGroups().size());
        assertEquals(View.GONE, settings.binding.loadingView.getVisibility());
        RecyclerView presets = settings.binding.presetList;
        RecyclerView colors = settings.binding.colorList;
        // Ten items: the server group's preset plus the nine local ones.
        assertEquals(10, presets.getAdapter().getItemCount());
        measure(settings.getWindow().getDecorView(), 1080, 2200);

        // The third local preset (hearts), the second colour set, and the alarm schedule tab.
        presets.scrollToPosition(4);
        measure(settings.getWindow().getDecorView(), 1080, 2200);
        presets.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Colour position 2 is what comes back as `bgColorIndex` 2 in the saved config.
        colors.findViewHolderForAdapterPosition(2).itemView.performClick();
        settings.binding.alarmScheduleTab.performClick();
        settings.binding.applyButton.performClick();
        assertTrue(settings.isFinishing());

        // The config is a JSON array. A `TypeToken` supplies the `List<GeometryItemBean>` element
        // type that a plain class literal cannot carry.
        List<GeometryItemBean> saved = new Gson().fromJson(WidgetConfigStore.getConfig(app, 41),
                new TypeToken<List<GeometryItemBean>>() {}.getType());
        // Item 0 holds the background shape and colour; item 2 holds the chosen slot's type.
        assertEquals("heart", saved.get(0).getBgShape());
        assertEquals(2, saved.get(0).getBgColorIndex());
        assertEquals("geometry_type_alarm_schedule", saved.get(2).getType());
        // The widget that opened the editor shows the choice: the alarm slot instead of the weather.
        assertEquals(View.VISIBLE, widget.getBinding().scheduleItem.getRoot().getVisibility());
        assertEquals(View.GONE, widget.getBinding().weatherItem.getRoot().getVisibility());
        assertNotNull(widget.getBinding().clockItem.icon.getColorFilter());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void presetsOfAServerListWithAShortLastGroupShowItsWholeGroups() throws Exception {
        // Four shapes: one whole group of three and one left over.
        StringBuilder nodes = new StringBuilder();
        // This builds four comma-separated nodes, cube_1 to cube_4, which all share one preview
        // zip.
        for (int i = 1; i <= 4; i++) {
            nodes.append(i > 1 ? "," : "").append("{\"name\":\"cube_").append(i)
                    .append("\",\"preview\":\"https://resources.example/clock/cube_preview.zip\",")
                    .append("\"resources\":{\"preview_name\":\"cube_").append(i).append("\",\"text_color\":\"#FFFFFF\"}}");
        }
        GeometryClockSettingActivity settings = openFromPlacedWidget(nodes.toString());
        Views.idleUntil(() -> !settings.getGeometryGroups().isEmpty());
        Views.layOut(settings);
        // The fourth, leftover node adds no preset, so the list still holds one server preset
        // beside the nine local ones.
        assertEquals(1, settings.getGeometryGroups().size());
        assertEquals(10, settings.binding.presetList.getAdapter().getItemCount());
        // With native graphics and a laid-out window, the first cell is actually bound.
        assertNotNull(settings.binding.presetList.findViewHolderForAdapterPosition(0));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptyServerListStillEndsTheLoadingAndShowsTheLocalPresets() throws Exception {
        // An empty node array: the loading view must still go away, leaving only the nine local
        // presets.
        GeometryClockSettingActivity settings = openFromPlacedWidget("");
        Views.idleUntil(() -> settings.binding.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.binding.loadingView.getVisibility());
        assertEquals(9, settings.binding.presetList.getAdapter().getItemCount());
    }
}
