/*
 * Tests the compose widget and the free-style clock on the home screen. Each test places a widget
 * by code, takes the ComposeWidgetView under its host, and checks texts, layers and the style
 * stored for it. Style sheets are opened from the widget's popup and found by the fragment tag
 * widget_dialog. Their lists fill from the server rule, so waitFor sleeps in real time and idles
 * the paused main looper until a condition holds or 15 seconds pass. serverWith builds a server
 * root holding only some files, so a style's download fails. Device state comes from sticky
 * battery broadcasts, a picked picture file and a shadowed media session.
 */
package com.velmero.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.lib.dalnorio.clockcalenderwidget.data.ViewInfo;
import com.lib.request.PrefUtils;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetInfo;
import com.velmero.launcher.PageContainer;
import com.velmero.launcher.R;
import com.velmero.launcher.WidgetPopupTest;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.host.WidgetListSteps;
import com.velmero.launcher.widget.WidgetCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import widget.WidgetConfigStore;

/**
 * The compose widget (8103; 8102, the free-style clock, is the same view): placed from the widget
 * list it draws its layers from the device's state, its edit opens the style sheet with the server's
 * styles, and the picked style shows on the widget and is kept for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ComposeWidgetTest {
    /**
     * Serves files over HTTP for the test; each test that needs styles starts it with a root
     * folder.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Sizes any root view, the launcher's or a dialog's decor, to the full screen so lists create
     * their view holders.
     */
    private static void layout(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Every TextView counts here, shown or not; children are walked depth first.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the layer view that the style's entry view_id names. */
    private static String textOf(View view, String viewId) {
        // Views.find is handed an empty list to fill with the TextViews under the view.
        for (TextView text : Views.find(view, TextView.class, new ArrayList<>())) {
            // Layer views carry their ViewInfo as a tag. The first whose view_id matches wins, and
            // null means no layer has that id.
            if (text.getTag() instanceof ViewInfo && viewId.equals(((ViewInfo) text.getTag()).getView_id())) {
                return text.getText().toString();
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 15 seconds from now, because downloads run off the main
        // thread.
        long until = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            // Sleeping lets background work go on; idling then runs whatever it posted to the
            // paused main looper.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Asserting the condition once more makes a timeout fail the test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void placedComposeWidgetDrawsAndTakesTheStylePickedInItsSheet() throws Exception {
        server.start(new File("stubs/server/files"));
        // The device's battery: 57%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        View host = place(launcher, 8103);
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) host.getTag();
        assertTrue(host instanceof PageContainer);
        ComposeWidgetView widget = (ComposeWidgetView) ((ViewGroup) host).getChildAt(0);
        // The body's id is the placed item's id, narrowed to int.
        assertEquals((int) info.id, widget.appWidgetId);
        // The compose widget is placed four cells wide.
        assertEquals(4, info.spanX);
        // Drawing once into a bitmap of the host's size runs its draw code before texts are read;
        // the host must already have a non-zero size, or createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(host.getWidth(), host.getHeight(), Bitmap.Config.ARGB_8888);
        host.draw(new Canvas(picture));
        // Placed as the list offers it: the clock style, with the device's battery level.
        assertEquals("internal_widget_1_default", widget.themeName);
        // A level of 57 on a scale of 100 shows as 57%.
        assertTrue(texts(widget).contains("57%"));

        // Press and release brings up the widget's popup, and one of its items is clicked; the
        // sheet is then looked up by its tag once the looper is idled.
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper();
        WidgetPickerSheet sheet = (WidgetPickerSheet) launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
        assertNotNull(sheet);
        RecyclerView list = sheet.getView().findViewById(R.id.I3);
        // Two styles come from the server; the wait ends when both are in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The sheet's own window is laid out so the first view holder exists to be clicked.
        layout(sheet.getDialog().getWindow().getDecorView());
        ((WidgetPickerSheet.WidgetViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().firstImage.performClick();
        // The first style is downloaded and applied; the wait ends when the widget's theme name
        // changes.
        waitFor(() -> "compose_teal_clock".equals(widget.themeName));
        // The pick is stored under the widget's id.
        assertEquals("compose_teal_clock", WidgetConfigStore.getWidgetType(launcher, widget.appWidgetId));
        assertEquals("compose_teal_clock", widget.getMClockFreeStyleBean().getName());
        // The battery text is still there under the new style.
        assertTrue(texts(widget).toString(), texts(widget).contains("57%"));
    }

    @Test
    public void freeStyleClockIsListedAtItsPlacedSizeAndDrawsItsClock() {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        Views.layOut(launcher);
        WidgetCell cell = WidgetListSteps.widgetListCell(launcher, 8102);
        // Title and size come from the list cell; the size text uses the multiplication sign, not
        // the letter x.
        assertEquals("Free Style Clock", ((TextView) cell.findViewById(R.id.f6)).getText().toString());
        assertEquals("4 × 4", ((TextView) cell.findViewById(R.id.e6)).getText().toString());
        // Clicking the cell places the clock; placed then returns its host.
        cell.performClick();
        View host = WidgetListSteps.placed(launcher, 8102);
        assertEquals(4, ((LauncherAppWidgetInfo) host.getTag()).spanY);
        // isShown proves the analog clock and all of its ancestors are visible, not just present.
        assertTrue(find(host, AnalogClock.class).isShown());
    }

    @Test
    public void freeStyleClockSheetFromItsMenuShowsTheDownloadedPreviewAtOnce() throws Exception {
        // The full server root serves the free-style list and its preview.
        server.start(new File("stubs/server/files"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        Views.layOut(launcher);
        WidgetListSteps.widgetListCell(launcher, 8102).performClick();
        View host = WidgetListSteps.placed(launcher, 8102);
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper();
        ClockFreeStyleDialog sheet = (ClockFreeStyleDialog) launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
        RecyclerView list = sheet.getView().findViewById(R.id.I3);
        // The free-style list has one entry.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(sheet.getDialog().getWindow().getDecorView());
        ImageView preview = ((ClockFreeStyleDialog.ItemViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().firstImage;
        // The test passes only once the preview image has a drawable.
        waitFor(() -> preview.getDrawable() != null);
    }

    /** A server root with only these files of the stand-in's (so a style's download is not found). */
    private static File serverWith(String... paths) throws Exception {
        // A new temporary folder on each call, so files from an earlier test are not served.
        File root = Files.createTempDirectory("styles").toFile();
        for (String path : paths) {
            File to = new File(root, path);
            // Parent folders of each path are made first so the copy has a place to land.
            to.getParentFile().mkdirs();
            // Files.copy without REPLACE_EXISTING throws if the same path is given twice.
            Files.copy(new File("stubs/server/files", path).toPath(), to.toPath());
        }
        return root;
    }

    @Test
    public void freeStyleClockSheetHidesItsLoadingWhenTheStyleDownloadFails() throws Exception {
        // Only the free-style list and its preview archive are served, so picking the style cannot
        // download it.
        server.start(serverWith("res.example/clock__type_cmn-freestyle", "res.example/clock/freestyle_preview.zip"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        View host = place(launcher, 8102);
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper();
        ClockFreeStyleDialog sheet = (ClockFreeStyleDialog) launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
        RecyclerView list = sheet.getView().findViewById(R.id.I3);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(sheet.getDialog().getWindow().getDecorView());
        ((ClockFreeStyleDialog.ItemViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().firstImage.performClick();
        // The failure is seen through the text of the latest toast.
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void composeWidgetSheetHidesItsLoadingWhenTheStyleDownloadFails() throws Exception {
        // Only the compose list and its preview archive are served, so picking a style fails to
        // download.
        server.start(serverWith("res.widgetdata.example/clock__type_cmn-color-widget",
                "res.widgetdata.example/clock/compose_preview.zip"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        View host = place(launcher, 8103);
        ComposeWidgetView widget = (ComposeWidgetView) ((ViewGroup) host).getChildAt(0);
        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper();
        WidgetPickerSheet sheet = (WidgetPickerSheet) launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
        RecyclerView list = sheet.getView().findViewById(R.id.I3);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(sheet.getDialog().getWindow().getDecorView());
        ((WidgetPickerSheet.WidgetViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().firstImage.performClick();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.i3).getVisibility());
        // A failed download leaves the widget on its default style.
        assertEquals("internal_widget_1_default", widget.themeName);
    }

    /** The home screen with the compose-type widget code placed on the page shown; its host view. */
    private static View place(Launcher launcher, int code) {
        // WidgetListSteps.place puts the widget on the page shown; laying out and idling then let
        // it size and attach.
        View host = WidgetListSteps.place(launcher, code);
        layout(launcher.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The root itself is checked first, then its children depth first; the first match is
        // returned, or null if none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void freeStyleClockSheetFetchesANewerVersionOfACachedStyleAndAppliesIt() throws Exception {
        server.start(new File("stubs/server/files"));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        View host = place(launcher, 8102);
        ComposeWidgetView clock = (ComposeWidgetView) ((ViewGroup) host).getChildAt(0);
        // Version 1 of the server's style is cached; the server offers version 2.
        File dir = PrefUtils.Companion.getResFile(launcher, "clock_free_style_analog");
        // PrefUtils gives the folder for this style's downloaded files; a version 1 config is
        // written there by hand.
        dir.mkdirs();
        Files.write(new File(dir, "layer_cfg.json").toPath(),
                "{\"name\":\"clock_free_style_analog\",\"version\":1,\"layer\":[]}".getBytes(StandardCharsets.UTF_8));

        WidgetPopupTest.pressAndRelease(launcher, host).findViewById(R.id.g0).performClick();
        ShadowLooper.idleMainLooper();
        ClockFreeStyleDialog sheet = (ClockFreeStyleDialog) launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
        RecyclerView list = sheet.getView().findViewById(R.id.I3);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(sheet.getDialog().getWindow().getDecorView());
        ((ClockFreeStyleDialog.ItemViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding().firstImage.performClick();
        // Applying the style replaces the cached config; the wait ends when the clock's theme name
        // changes.
        waitFor(() -> "clock_free_style_analog".equals(clock.themeName));
        // The new config holds version 2, written with a space after the colon.
        assertTrue(new String(Files.readAllBytes(new File(dir, "layer_cfg.json").toPath()), StandardCharsets.UTF_8)
                .contains("\"version\": 2"));
        assertNotNull(find(clock, AnalogClock.class));
        // Here the stored type is read under clock.widgetId.
        assertEquals("clock_free_style_analog", WidgetConfigStore.getWidgetType(launcher, clock.widgetId));
    }

    @Test
    public void photoLayerKeepsThePickedPictureAndBatteryLayerFollowsTheDevice() throws Exception {
        // A sticky broadcast stays for receivers registered later, so the widget placed afterwards
        // reads 57%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        ComposeWidgetView widget = (ComposeWidgetView) ((ViewGroup) place(launcher, 8103)).getChildAt(0);

        // The clock style's battery: its level text and the clipped level picture follow the device.
        assertTrue(texts(widget).contains("57%"));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(widget).contains("20%"));
        // Drawable levels run from 0 to 10000, so 20% gives 2000.
        assertEquals(2000, widget.getBatteryClipView().getDrawable().getLevel());

        // The photo style: a tap picks a picture, cut to the mask's shape and kept for this widget.
        widget.setThemeName("internal_widget_2_default");
        // Setting the theme name directly switches to the photo style without going through a
        // sheet.
        ShapeableImageView photo = find(widget, ShapeableImageView.class);
        photo.performClick();
        // The tap starts a GET_CONTENT request for a result; that same intent is answered below.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(launcher.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 × 20 picture; the kept image comes out 20 wide, which the wait checks.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Done when the photo view shows a bitmap 20 wide: the 40 × 20 picture cut to the mask's
        // square.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 20);
        // Kept (as a PNG, 20 x 20) where this widget's layers find it when they are built again.
        byte[] kept = Files.readAllBytes(new File(launcher.getExternalCacheDir(),
                "compose_widget_cache/widget_" + widget.appWidgetId + "/compose_photo_mask").toPath());
        // The file is read from the external cache, in a folder named by the widget id. A PNG
        // starts with an 8-byte signature, then the IHDR chunk's length and type of 4 bytes each.
        // So width and height are the big-endian ints at bytes 16 and 20, which ByteBuffer reads
        // in its default big-endian order.
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(kept, 16, 8);
        assertEquals(20, header.getInt());
        assertEquals(20, header.getInt());
    }

    @Test
    public void aStyleNameWithNoBundledConfigLoadsItsDownloadedFolderElseTheDefaultClock() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        ComposeWidgetView widget = (ComposeWidgetView) ((ViewGroup) place(launcher, 8103)).getChildAt(0);
        File dir = PrefUtils.Companion.getResFile(launcher, "my_quote");
        dir.mkdirs();
        // A downloaded config with one quote layer that holds a TextView with the text Hello.
        Files.write(new File(dir, "layer_cfg.json").toPath(), ("{\"name\":\"my_quote\",\"span_x\":2,\"layer\":[{\"type\":"
                + "\"quote_widget_1\",\"views\":[{\"view_type\":\"TextView\",\"text\":\"Hello\"}]}]}").getBytes(StandardCharsets.UTF_8));
        // my_quote has no bundled config, so the folder just written is loaded.
        widget.setThemeName("my_quote");
        assertTrue(texts(widget).contains("Hello"));
        // Unknown and not downloaded: the built-in free-style clock configuration.
        widget.setThemeName("not_there");
        assertEquals("clock_free_style_3", widget.getMClockFreeStyleBean().getName());
        assertNotNull(find(widget, com.midelor.freestyle.FreeStyleWidgetView.class));
    }

    @Test
    public void musicLayerAsksForNotificationAccessThenFollowsThePlayingSession() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Views.startHome();
        layout(launcher.getWindow().getDecorView());
        ComposeWidgetView widget = (ComposeWidgetView) ((ViewGroup) place(launcher, 8103)).getChildAt(0);
        // The style set here has the music layer that getMusicButton reaches.
        widget.setThemeName("internal_widget_3_default");
        // Without notification access the play button opens its settings.
        widget.getMusicButton().performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        // The setting names the launcher's listener component as package/class, which gives the
        // widget notification access.
        Settings.Secure.putString(launcher.getContentResolver(), "enabled_notification_listeners",
                launcher.getPackageName() + "/com.midelor.notify.badge.BadgeNotificationListener");
        // A player's session, playing.
        MediaController player = new MediaSession(launcher, "player").getController();
        // A session's controller gets a title, an artist and a playing state through its shadow,
        // then is registered with the session manager.
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Morning")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "The Band").build());
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf((MediaSessionManager) launcher.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        // The style is set again so its layer is built with the session now present.
        widget.setThemeName("internal_widget_3_default");
        assertTrue(texts(widget).toString(), texts(widget).containsAll(Arrays.asList("Morning", "The Band")));
        // The song's title in the style's title line, its artist in the singer line.
        assertEquals("Morning", textOf(widget, "song_title"));
        assertEquals("The Band", textOf(widget, "song_singer"));
        // The button is selected while the session plays, and a click turns it off.
        assertTrue(widget.getMusicButton().isSelected());
        widget.getMusicButton().performClick();
        assertFalse(widget.getMusicButton().isSelected());
    }
}
