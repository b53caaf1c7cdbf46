/*
 * Walks the generated-wallpaper screens under Robolectric in one test: the launcher's Geometric
 * icon, the show-by-type grid, the generator screen, the preview, the saved-pictures list and the
 * colour picker. Results are checked through ShadowWallpaperManager for the system wallpaper, the
 * files in the app's savedImg directory and the colour screen's result intent. Each screen is
 * measured and laid out by hand with layout so its RecyclerView has child views to click.
 */
package com.example.ramdomwallpapertest;

import static com.velmero.launcher.host.Views.home;
import static com.velmero.launcher.host.Views.open;
import static com.velmero.launcher.host.Views.tapHomeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ramdomwallpapertest.Activity.CheckSaveActivity;
import com.example.ramdomwallpapertest.Activity.ColorSelectedActivity;
import com.example.ramdomwallpapertest.Activity.GeometryActivity;
import com.example.ramdomwallpapertest.Activity.MainActivity;
import com.example.ramdomwallpapertest.Activity.PreviewActivity;
import com.example.ramdomwallpapertest.Activity.ShowByTypeActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;

import app.palette.ViewIds;

/**
 * Generated wallpapers: the show-by-type grid (a generator's button on the geometric wallpapers,
 * the Geometric home shortcut's screen) draws four pictures of one generator, a tap opens
 * it, and setting it saves the picture and makes it the system wallpaper; the preview screen's
 * button does the same, the saved screen lists the pictures, and the colour screen hands back
 * the palette the user taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w180dp-h320dp-mdpi")
public class GeneratedWallpaperScreensTest {

    @Test
    public void pickPreviewSaveAndSet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // The shadow keeps the bitmap set for each flag, so the system wallpaper can be read back.
        ShadowWallpaperManager wallpapers = shadowOf(wallpaperManager);

        // The Geometric home shortcut's grid: the sixth generator's button shows its pictures.
        HostApps.install(context);
        // The host's apps are installed before the launcher is built and its icon tapped.
        ActivityController<Launcher> home = home();
        tapHomeIcon(home.get(), "Geometric");
        ActivityController<GeometryActivity> geometry = open(home, GeometryActivity.class);
        RecyclerView generators = geometry.get().findViewById(ViewIds.geometry_list);
        // Scrolled to first and then laid out, so a holder exists at position 5 on the small 180 ×
        // 320 dp screen.
        generators.scrollToPosition(5);
        layout(geometry.get());
        generators.findViewHolderForAdapterPosition(5).itemView.findViewById(ViewIds.thumbnailAction).performClick();
        ShowByTypeActivity byType = open(geometry, ShowByTypeActivity.class).get();
        layout(byType);
        RecyclerView grid = byType.findViewById(ViewIds.recycler_view);
        // Four pictures of the one generator.
        assertEquals(4, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        // The click is repeated inside the poll: a tap that starts nothing yet is retried after
        // the looper runs, until an activity start is recorded.
        waitUntil(() -> {
            first.performClick();
            return shadowOf(byType).peekNextStartedActivity() != null;
        });
        // peek left the intent in place; get takes it, so later reads see the next start.
        Intent open = shadowOf(byType).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The sixth generator, at 0-based position 5, carries creator id 6.
        assertEquals(6, main.getCreator().getBitmapCreatorId());

        main.findViewById(com.velmero.launcher.R.id.generator_main_set).performClick();
        // Setting the wallpaper gives the shadow a bitmap for the system flag.
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        File saved = new File(context.getFilesDir(), "savedImg");
        // Setting also saves the picture, leaving exactly one file in savedImg.
        assertEquals(1, saved.list().length);

        // The preview of a generator: its button saves and sets the previewed picture too.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(context, PreviewActivity.class).putExtra("BITMAP_CREATOR_ID", 4)).setup().get();
        // This button saves and sets generator 4's picture, which makes a second file.
        preview.findViewById(ViewIds.share_button).performClick();
        assertEquals(2, saved.list().length);

        main.findViewById(com.velmero.launcher.R.id.generator_main_saved).performClick();
        CheckSaveActivity check = Robolectric.buildActivity(CheckSaveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView savedList = check.findViewById(ViewIds.saved_list);
        // Both saved files appear as rows.
        assertEquals(2, savedList.getAdapter().getItemCount());
        // A picture's delete removes its file and its row.
        layout(check);
        // The list is laid out first so its first row exists to take the delete.
        savedList.getChildAt(0).findViewById(ViewIds.delete_button).performClick();
        assertEquals(1, saved.list().length);
        // File and row go together: one of each remains.
        assertEquals(1, savedList.getAdapter().getItemCount());

        // The colour screen: tapping a palette row returns its colours.
        ColorSelectedActivity colors = Robolectric.buildActivity(ColorSelectedActivity.class,
                new Intent(context, ColorSelectedActivity.class).putExtra("colors", new int[5])).setup().get();
        layout(colors);
        RecyclerView palettes = colors.findViewById(ViewIds.palette_list);
        View row = null;
        // Only children holding a paletteContainer count as palette rows, so the first such child
        // is taken.
        for (int i = 0; i < palettes.getChildCount() && row == null; i++) {
            if (palettes.getChildAt(i).findViewById(ViewIds.paletteContainer) != null) row = palettes.getChildAt(i);
        }
        assertNotNull(row);
        row.performClick();
        // A tap on a palette sets RESULT_OK and puts the chosen colours under selected_color.
        assertEquals(Activity.RESULT_OK, shadowOf(colors).getResultCode());
        int[] chosen = shadowOf(colors).getResultIntent().getIntArrayExtra("selected_color");
        // Only checks that some colours came back, not their values.
        assertTrue(chosen.length > 0);
    }

    /**
     * Measures the decor view exactly at the screen's pixel size and lays it out, so lists create
     * their child views.
     */
    private static void layout(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Up to 400 rounds of a 25 ms sleep and a main-looper idle, about 10 s of real time, then a
     * final check that fails with "timed out".
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
