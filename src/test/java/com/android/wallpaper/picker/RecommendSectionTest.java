/*
 * Covers the picker's recommended-wallpaper section with the app's own section factory and no
 * colour theme. Before each test the server rule starts serving from StandInServer.DEFAULT_ROOT.
 * Both tests wait until the recommend list lays out four children. The first checks how the tiles
 * look, that a tap sets the picker's wallpaper colours from the served picture, and that apply
 * changes the system wallpaper id. The second drives the preview card's surface callback by hand
 * and checks that the card's thumbnail follows each tap. served decodes the same picture files
 * under that root, so bitmaps can be compared pixel for pixel.
 */
package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.R;
import com.velmero.launcher.host.StandInServerRule;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import palette.PreviewController;
import picker.ColorProvider;
import server.StandInServer;

/**
 * The picker's recommended wallpapers: the built-in ones from the wallpaper server (its stand-in)
 * and a trailing "more" tile; a tap loads the picture, the picker previews with its colours, and
 * the bottom bar's apply sets it as the wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RecommendSectionTest extends PickerTestBase {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void startServer() throws Exception {
        server.start(new File(StandInServer.DEFAULT_ROOT));
    }

    /**
     * Returning true makes openPicker keep the app's section factory, so the recommend section is
     * built as the app builds it.
     */
    @Override
    boolean factorySections() {
        return true;
    }

    @Test
    public void aTappedWallpaperIsPreviewedInItsColoursAndApplied() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        View decor = picker.getWindow().getDecorView();
        List<WallpaperRecommendSectionView> found = new ArrayList<>();
        find(decor, WallpaperRecommendSectionView.class, found);
        // The factory's list holds exactly one recommend section.
        assertEquals(1, found.size());
        RecyclerView list = found.get(0).findViewById(R.id.recommend_list);
        // Four children are three wallpapers plus the trailing tile. Layout is repeated on every
        // poll so the RecyclerView binds its children.
        idleUntil(() -> {
            layout(decor);
            return list.getChildCount() == 4;
        });
        // Three wallpapers with their thumbnails, then the labelled tile without one.
        for (int i = 0; i < 4; i++) {
            View tile = list.getChildAt(i);
            boolean last = i == 3;
            // Only the last tile shows its label.
            assertEquals(last ? View.VISIBLE : View.GONE, tile.findViewById(R.id.recommend_label).getVisibility());
            // Only the first three tiles have a thumbnail drawable.
            assertEquals(!last, ((ImageView) tile.findViewById(R.id.recommend_thumbnail)).getDrawable() != null);
        }
        // The first tile is taller than it is wide.
        assertTrue(list.getChildAt(0).getHeight() > list.getChildAt(0).getWidth());

        // The second one: its picture comes from the server and gives the picker its colours.
        ColorProvider colors = new ViewModelProvider(picker).get(ColorProvider.class);
        // Before any tap the colour provider holds no wallpaper colours.
        assertNull(colors.getWallpaperColors().getValue());
        list.getChildAt(1).performClick();
        idleUntil(() -> colors.getWallpaperColors().getValue() != null);
        // Child index i shows file i + 1, so the tapped child 1 is compared with the colours
        // computed from 2.jpg.
        assertEquals(WallpaperColorWrap.fromDrawable(new BitmapDrawable(picker.getResources(), served(2))),
                colors.getWallpaperColors().getValue());

        // Apply sets it as the home screen's wallpaper.
        WallpaperManager wallpapers = WallpaperManager.getInstance(picker);
        // A new system wallpaper id after apply shows that a wallpaper was set.
        int before = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        picker.findViewById(R.id.bottom_action_bar_apply).performClick();
        idleUntil(() -> wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before);
        assertNotEquals(before, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void theChosenWallpaperIsShownInThePreviewCard() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        View decor = picker.getWindow().getDecorView();
        // The system makes the card's wallpaper surface (not sized yet): its controller makes the
        // empty thumbnail.
        PreviewController card = (PreviewController) shadowOf((SurfaceView) decor.findViewById(
                R.id.wallpaper_surface)).getFakeSurfaceHolder().getCallbacks().iterator().next();
        // A holder whose frame is an empty Rect has zero size, so the card starts with no
        // thumbnail drawable.
        card.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Rect getSurfaceFrame() {
                return new Rect();
            }
        });
        assertNull(card.getThumbnailView().getDrawable());
        RecyclerView list = decor.findViewById(R.id.recommend_list);
        idleUntil(() -> {
            layout(decor);
            return list.getChildCount() == 4;
        });
        // Each choice replaces the picture the card shows.
        for (int i = 1; i <= 2; i++) {
            list.getChildAt(i).performClick();
            Bitmap served = served(i + 1);
            // While the drawable is null the cast and getBitmap throw, and idleUntil counts that
            // as not done yet.
            idleUntil(() -> ((BitmapDrawable) card.getThumbnailView().getDrawable()).getBitmap().sameAs(served));
            assertTrue(((BitmapDrawable) card.getThumbnailView().getDrawable()).getBitmap().sameAs(served));
        }
    }

    /**
     * Decodes picture n from the built-in folder under the server's root. Try-with-resources
     * closes the stream even if decoding fails.
     */
    private static Bitmap served(int n) throws Exception {
        try (FileInputStream in = new FileInputStream(
                new File(StandInServer.DEFAULT_ROOT, "wallpapers.example/built-in-wp/" + n + ".jpg"))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
