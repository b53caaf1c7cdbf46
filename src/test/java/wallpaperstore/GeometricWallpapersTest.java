/*
 * Both tests start a Launcher with home() and open their screen from a home icon: Theme leads to
 * the store and its geometric tab, Geometric to GeometryActivity. The preview test first writes
 * files into a temporary directory, each named like the URL it answers, and starts the
 * StandInServerRule on it: a config whose url points to a previews list, that list naming
 * generator 1's key, and a red PNG. Main-looper tasks run only when the test idles the looper, so
 * waitUntil alternates short sleeps with idles. layout() measures and lays out the window by hand
 * so the RecyclerViews create their child views.
 */
package wallpaperstore;

import static com.velmero.launcher.host.Views.back;
import static com.velmero.launcher.host.Views.home;
import static com.velmero.launcher.host.Views.open;
import static com.velmero.launcher.host.Views.tapHomeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.Activity.GeometryActivity;
import com.example.ramdomwallpapertest.Activity.MainActivity;
import com.lib.request.PrefUtils;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.theme.MyStoreTabHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.effect.BitmapCreatorUtils;
import app.palette.ViewIds;

/**
 * Geometric wallpapers: the theme store's geometric tab lists the generators and a tile opens
 * its generator; the geometry screen (the Geometric home shortcut) fetches the server's previews
 * and the grid then shows the server's picture for the generator it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w180dp-h320dp-mdpi")
public class GeometricWallpapersTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void storeTabOpensAGenerator() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> home = home();
        tapHomeIcon(home.get(), "Theme");
        MyStoreTabHostActivity store = open(home, MyStoreTabHostActivity.class).get();
        layout(store);
        // The geometric tab's button.
        store.findViewById(R.id.F1).performClick();
        // The tab's content may come later, so each try lays the window out again before looking
        // for the list.
        waitUntil(() -> {
            layout(store);
            return store.findViewById(R.id.store_geometry_list) != null;
        });
        layout(store);
        RecyclerView grid = store.findViewById(R.id.store_geometry_list);
        waitUntil(() -> grid.getChildCount() > 0);
        // Child index 1 is the second tile, and the assertion below expects creator id 2; -1 is
        // the fallback, so a missing extra fails instead of reading as 0.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra(MainActivity.EXTRA_CREATOR_ID, -1));
    }

    @Test
    public void serverPreviewShowsInTheGrid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The key the app derives for generator 1; the previews list names it, and the test later
        // reads tile 0, so that generator is expected in the first cell.
        String key = BitmapCreatorUtils.getCreatorKey(context, 1);
        File root = Files.createTempDirectory("standin").toFile();
        // The config only points at the previews list, so the app has to make a second fetch to
        // reach it.
        write(root, "config.example/wp/get_geometric_cfg_static.php",
                "{\"url\":\"https://config.example/wp/geometric_previews.json\"}".getBytes(StandardCharsets.UTF_8));
        write(root, "config.example/wp/geometric_previews.json", ("{\"version\":3,\"previews\":[{\"name\":\""
                + key + "\",\"preview\":\"https://config.example/wp/previews/first.png\"}]}").getBytes(StandardCharsets.UTF_8));
        write(root, "config.example/wp/previews/first.png", redPng());
        // Started after every file is written, so the first request already finds them all.
        server.start(root);

        // First visit (the Geometric shortcut of the home screen): the config is fetched and kept.
        HostApps.install(context);
        ActivityController<Launcher> home = home();
        tapHomeIcon(home.get(), "Geometric");
        ActivityController<GeometryActivity> first = open(home, GeometryActivity.class);
        // Done once the response stored in preferences under that name is not empty; that stored
        // copy is what the second visit relies on.
        waitUntil(() -> !PrefUtils.Companion.readResponse(context, "geometric_wallpaper_preview.json").isEmpty());
        back(first, home);

        // The grid shows the server's picture for that generator.
        tapHomeIcon(home.get(), "Geometric");
        GeometryActivity geometry = open(home, GeometryActivity.class).get();
        // RecyclerView adds children only during layout, so without this getChildAt(0) would
        // return null.
        layout(geometry);
        RecyclerView grid = geometry.findViewById(ViewIds.geometry_list);
        View tile = grid.getChildAt(0);
        ImageView image = tile.findViewById(ViewIds.thumbnailImage);
        // Passes only when the loading indicator is gone and the image holds a bitmap whose
        // top-left pixel is exactly Color.RED, that is the server's PNG.
        waitUntil(() -> tile.findViewById(ViewIds.loadingIndicator).getVisibility() == View.GONE
                && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
    }

    /**
     * An 8×8 bitmap filled with red; PNG is lossless and ignores the quality argument, so the
     * decoded pixel compares equal to Color.RED.
     */
    private static byte[] redPng() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Missing parent folders are made first so the nested URL-shaped paths can be written.
     */
    private static void write(File root, String path, byte[] data) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /**
     * Measures the decor view at exactly the display size, 180×320 px under the mdpi config, and
     * lays it out from the origin.
     */
    private static void layout(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Checks up to 400 times with 25 ms sleeps and a looper idle between checks, about ten seconds
     * in all; a condition still false after that fails with "timed out".
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
