/*
 * Runs the 3D wallpaper store end to end under Robolectric against files written to a temporary
 * directory and served by StandInServerRule. The store fetches the JSON config, a preview
 * downloads a zip of PNG layers into the GL view, and applying sends the user to the system
 * live-wallpaper picker for LiveWallpaperService, whose engine also renders a blue-first picture.
 * The second test reaches the store from the launcher's long-press menu and checks that a
 * truncated zip is reported and then fetched whole. Renderers are driven by hand in
 * surface-created, surface-changed, draw order, and waitUntil alternates real sleeps with looper
 * idles because downloads finish on other threads.
 */
package com.evmeria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmeria.LiveWallpaperService;
import com.evmeria.WallpaperRenderer;
import com.evmeria.store.view.PreviewGLSurfaceView;
import com.velmero.launcher.CellLayout;
import com.velmero.launcher.FolderTest;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.prefs.PrefUtils2;
import ui.ViewIds;

/**
 * 3D store: the list comes from the config the server stand-in gives, a wallpaper is
 * downloaded and previewed in the GL view, and applying it hands its pictures to the live
 * wallpaper service's renderer. A prime wallpaper opens the prime screen instead of applying.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w180dp-h320dp-mdpi")
public class Wallpaper3dStoreTest {

    /**
     * Public and annotated as a JUnit rule; each test starts it through serve with its own root
     * directory.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void listPreviewAndApply() throws Exception {
        // Keys are host plus path, matching how serve lays the files out under the root.
        Map<String, byte[]> files = new HashMap<>();
        // Two entries: Lake is free, while Gold carries prime_tag 1, which the last part of the
        // test expects to open the prime screen instead of applying. Gold's zip is never served,
        // since only its apply button is exercised.
        files.put("/wallpaper-config.example/wp/3dwpcfg.txt", ("{\"config_version\":7,\"wallpaper_3d\":["
                + "{\"wallpaper_name\":\"Lake\",\"wallpaper_3d_id\":11,\"wallpaper_url\":\"https://wallpaper-config.example/wp/lake.zip\",\"wallpaper_preview\":\"https://wallpaper-config.example/wp/lake.png\"},"
                + "{\"wallpaper_name\":\"Gold\",\"wallpaper_3d_id\":12,\"prime_tag\":1,\"wallpaper_url\":\"https://wallpaper-config.example/wp/gold.zip\",\"wallpaper_preview\":\"https://wallpaper-config.example/wp/gold.png\"}"
                + "]}").getBytes(StandardCharsets.UTF_8));
        // Two layers, blue first and yellow second; assertBlue requires the dominant colour to
        // come from the blue one.
        files.put("/wallpaper-config.example/wp/lake.zip", zipOfLayers(Color.rgb(20, 40, 200), Color.rgb(240, 240, 20)));
        serve(files);

        Context context = RuntimeEnvironment.getApplication();
        // launch starts the store through the context passed, so its intent is read back from the
        // application's shadow.
        wallpaper3dStoreMain.launch(context, false);
        Intent storeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        wallpaper3dStoreMain store = Robolectric.buildActivity(wallpaper3dStoreMain.class, storeIntent).setup().get();

        // The online config is fetched 5 s after the store opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The pager's adapter is set only once the config has arrived, which makes it the signal
        // that the list is ready.
        ViewPager pager = store.findViewById(ViewIds.wallpaperPager);
        waitUntil(() -> pager.getAdapter() != null);
        // Measures and lays out the window so the RecyclerView creates the child views itemNamed
        // searches.
        layout(store);
        RecyclerView list = store.findViewById(ViewIds.home_recycler_view);
        // Both config entries are listed, the prime one included.
        assertEquals(2, list.getAdapter().getItemCount());

        // Tap the free wallpaper: its preview opens, downloads the pictures and shows them.
        View lake = itemNamed(list, "Lake");
        lake.performClick();
        // Robolectric records started activities without launching them, so each screen is built
        // by hand from the recorded intent.
        Intent previewIntent = shadowOf(store).getNextStartedActivity();
        Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class, previewIntent).setup().get();
        PreviewGLSurfaceView glView = preview.findViewById(ViewIds.viewId2);
        // The GL view turns visible only after the zip has been downloaded and its pictures
        // loaded.
        waitUntil(() -> glView.getVisibility() == View.VISIBLE);
        WallpaperRenderer previewRenderer = glView.getRenderer();
        // No GL context exists here, so the renderer callbacks are called directly with null
        // arguments, in the order a surface calls them; 180 × 320 pixels matches the w180dp-h320dp
        // screen at mdpi.
        previewRenderer.onSurfaceCreated(null, null);
        previewRenderer.onSurfaceChanged(null, 180, 320);
        previewRenderer.onDrawFrame(null);
        assertBlue(previewRenderer);

        // Apply: our live wallpaper is not active, so the system picker opens for the service.
        preview.findViewById(ViewIds.previewImageViewId).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        // The component extra must name this app's LiveWallpaperService, so the picker offers that
        // service.
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());

        // The service is set up separately, as the system would after the user confirms in the
        // picker.
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // The engine is created through the service, so it draws whatever the apply step stored.
        LiveWallpaperService.GLEngine engine = (LiveWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(null);
        WallpaperRenderer engineRenderer = engine.getRenderer();
        engineRenderer.onSurfaceCreated(null, null);
        engineRenderer.onSurfaceChanged(null, 180, 320);
        engineRenderer.onDrawFrame(null);
        assertBlue(engineRenderer);
        engine.onDestroy();

        // The prime wallpaper stays locked: apply opens the prime screen and keeps the applied list.
        ArrayList<String> applied = new ArrayList<>();
        // The stored picURL list is snapshotted before the prime wallpaper is tried, so any write
        // by the locked apply would show as a difference.
        PrefUtils2.loadList(applied, PreferenceManager.getDefaultSharedPreferences(context), "picURL");
        itemNamed(list, "Gold").performClick();
        Wallpaper3dPreview primePreview = Robolectric.buildActivity(Wallpaper3dPreview.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        primePreview.findViewById(ViewIds.previewImageViewId).performClick();
        // The prime screen is started by its action string rather than by class.
        assertEquals("PrimeActivity", shadowOf(primePreview).getNextStartedActivity().getAction());
        ArrayList<String> after = new ArrayList<>();
        PrefUtils2.loadList(after, PreferenceManager.getDefaultSharedPreferences(context), "picURL");
        // Equal lists mean the prime wallpaper's pictures were not stored as applied.
        assertEquals(applied, after);
    }

    @Test
    public void aDownloadCutShortIsFetchedWholeNextTime() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        files.put("/wallpaper-config.example/wp/3dwpcfg.txt", ("{\"config_version\":7,\"wallpaper_3d\":[{\"wallpaper_name\":\"Lake\",\"wallpaper_3d_id\":11,"
                + "\"wallpaper_url\":\"https://wallpaper-config.example/wp/lake.zip\",\"wallpaper_preview\":\"https://wallpaper-config.example/wp/lake.png\"}]}").getBytes(StandardCharsets.UTF_8));
        // Three layers, so the final count of previewed pictures shows the whole archive was read.
        byte[] zip = zipOfLayers(Color.BLUE, Color.GREEN, Color.RED);
        // The first download breaks off halfway through the pictures (before the zip's index).
        int index = ByteBuffer.wrap(zip, zip.length - 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // With no archive comment, a zip's end-of-central-directory record is its last 22 bytes,
        // and the 4-byte little-endian field 6 bytes from the end holds where the central
        // directory starts; half that offset cuts the file inside the picture data.
        files.put("/wallpaper-config.example/wp/lake.zip", Arrays.copyOf(zip, index / 2));
        // The root is kept so the whole zip can later be written over the truncated one without
        // restarting the server.
        File root = serve(files);

        // Home, long press on an empty spot, "Wallpapers": the 3D store.
        Launcher launcher = FolderTest.start().get();
        // Page 0 of the workspace, the page the long press is made on.
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // A touch down at cell (3, 4) gives the long press its position on an empty spot.
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN, FolderTest.cellCenter(launcher, page, 3, 4));
        page.performLongClick();
        // The menu shows as a PopupWindow, recorded on the application's shadow.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Views.find collects the menu's TextViews, and the one reading "Wallpapers" is clicked.
        for (TextView item : Views.find(menu.getContentView(), TextView.class, new ArrayList<>())) {
            if ("Wallpapers".contentEquals(item.getText())) item.performClick();
        }
        // Views.nextStarted supplies the store intent the menu item started from the launcher.
        wallpaper3dStoreMain store = Robolectric.buildActivity(wallpaper3dStoreMain.class,
                Views.nextStarted(launcher, wallpaper3dStoreMain.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> ((ViewPager) store.findViewById(ViewIds.wallpaperPager)).getAdapter() != null);
        layout(store);
        RecyclerView list = store.findViewById(ViewIds.home_recycler_view);
        itemNamed(list, "Lake").performClick();
        // Only set up: the failed download is seen through a toast, not through the preview's
        // views.
        Robolectric.buildActivity(Wallpaper3dPreview.class, shadowOf(store).getNextStartedActivity()).setup();
        // The toast text must match exactly; a different message or none leaves waitUntil to time
        // out.
        waitUntil(() -> "Network error, please try again later".equals(ShadowToast.getTextOfLatestToast()));

        // Tried again once the whole file is served: all three pictures are previewed.
        Files.write(new File(root, "wallpaper-config.example/wp/lake.zip").toPath(), zip);
        // The same row tapped again starts a new preview, which downloads the now whole file
        // instead of keeping the cut one.
        itemNamed(list, "Lake").performClick();
        Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitUntil(() -> preview.findViewById(ViewIds.viewId2).getVisibility() == View.VISIBLE);
        ArrayList<String> pictures = new ArrayList<>();
        // picPreURL holds the previewed pictures, one per layer of the zip.
        PrefUtils2.loadList(pictures, PreferenceManager.getDefaultSharedPreferences(preview), "picPreURL");
        // Three entries, one per layer, so all of the archive was read.
        assertEquals(3, pictures.size());
    }

    /**
     * Passes only when the dominant primary colour is strongly blue, blue above 150 and red below
     * 80: rgb(20, 40, 200) passes, while the yellow rgb(240, 240, 20) fails both tests.
     */
    private static void assertBlue(WallpaperRenderer renderer) {
        assertNotNull(renderer.getDominantColors());
        int primary = renderer.getDominantColors().getPrimaryColor().toArgb();
        assertTrue("blue layer first: " + Integer.toHexString(primary), Color.blue(primary) > 150 && Color.red(primary) < 80);
    }

    /** The server stand-in serves these files (path under the stand-in's root: host/path). */
    private File serve(Map<String, byte[]> files) throws Exception {
        // A new temporary directory per call, so tests do not see each other's files.
        File root = Files.createTempDirectory("standin").toFile();
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            // Though the keys begin with a slash, File(parent, child) still places them under
            // root, which the later overwrite through a relative path relies on.
            File file = new File(root, entry.getKey());
            // The host and path directories are created before writing.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), entry.getValue());
        }
        // The server is started only after all files are on disk.
        server.start(root);
        return root;
    }

    /**
     * Builds in memory a zip with one solid 40 × 60 PNG per colour, named layer0.png, layer1.png
     * and so on in argument order.
     */
    private static byte[] zipOfLayers(int... colors) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < colors.length; i++) {
                Bitmap layer = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
                layer.eraseColor(colors[i]);
                zip.putNextEntry(new ZipEntry("layer" + i + ".png"));
                // PNG is lossless, so the quality value of 100 does not change the written pixels.
                layer.compress(Bitmap.CompressFormat.PNG, 100, zip);
                zip.closeEntry();
            }
        }
        // Read after try-with-resources has closed the stream, which writes the central directory
        // and end record; reading earlier would give an archive without its index.
        return bytes.toByteArray();
    }

    /**
     * Measures the decor view exactly at the screen's pixel size and lays it out at the origin, so
     * RecyclerViews create and place their children.
     */
    private static void layout(android.app.Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Searches only the list's attached children, so the item must already be laid out; a missing
     * item fails with an AssertionError naming it.
     */
    private static View itemNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (findText((ViewGroup) item, name)) return item;
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * Depth-first over the view tree; contentEquals compares the text as a CharSequence, so styled
     * text still matches.
     */
    private static boolean findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) child).getText())) return true;
            if (child instanceof ViewGroup && findText((ViewGroup) child, text)) return true;
        }
        return false;
    }

    /**
     * Checks up to 200 times, each round sleeping 25 ms of real time and then running the main
     * looper's ready tasks, about 5 s in all; the final assertion fails with "timed out" if the
     * condition never held.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
