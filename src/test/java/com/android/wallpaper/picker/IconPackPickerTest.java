package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.iconpack.IconPack2Option;
import com.midelor.BubbleTextView;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.icon.IconConfigRepository;
import app.iconpack2.IconPackPicker;
import picker.ColorProvider;
import picker.SectionHost;
import server.StandInServer;

/**
 * Job 3, the picker's icon pack grid: the four built-in packs and the packs of the online list
 * (served by the stand-in) show; a pick is previewed and turns the apply button on or off; an
 * online pack is downloaded into the icon configs first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconPackPickerTest extends PickerTestBase {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void startServer() throws Exception {
        // PrefHelper is a process-wide singleton; each test's application needs its own.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        server.start(new File(StandInServer.DEFAULT_ROOT));
    }

    private static List<View> tiles(View decor) {
        layout(decor);
        List<View> views = new ArrayList<>();
        find(decor, View.class, views);
        List<View> tiles = new ArrayList<>();
        for (View v : views) {
            if (v.getTag() instanceof IconPack2Option) {
                tiles.add(v);
            }
        }
        return tiles;
    }

    private static View tile(View decor, String name) {
        for (View v : tiles(decor)) {
            if (name.equals(((IconPack2Option) v.getTag()).name)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void packsListAndAPickIsPreviewedOrDownloadedFirst() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
        // The stored pack seeds the selection: "Cube 3d 2" holds "Cube 3d" too, yet only the
        // stored pack is picked.
        prefs.edit().putString("theme_icon_pack", "Cube 3d 2").commit();
        ViewModelProvider models = new ViewModelProvider(picker);
        ColorProvider colors = models.get(ColorProvider.class);
        SectionHost host = models.get(SectionHost.class);
        IconPackPicker section = new IconPackPicker(IconBackRepository.getInstance(picker), colors, host);
        assertTrue(section.isAvailable(picker));
        sections(picker).addView(section.createView(picker));
        View decor = picker.getWindow().getDecorView();
        List<String> names = new ArrayList<>();
        for (IconPack2Option o : section.getSelectedOptions()) {
            names.add(o.name);
        }
        assertEquals(List.of("Cube 3d 2"), names);
        assertEquals(Boolean.FALSE, colors.applyEnabled().getValue());

        // Built-ins first, then the online list.
        idleUntil(() -> tile(decor, "Mono") != null);
        List<String> shown = new ArrayList<>();
        for (View v : tiles(decor)) {
            shown.add(((IconPack2Option) v.getTag()).name);
        }
        assertEquals(List.of("Default", "Cube 3d", "Cube 3d 2", "Default furry", "Neon", "Pastel", "Mono", "../Outside"), shown);

        // A built-in is previewed at once; "Default furry" is not a default pack, so apply is on.
        host.previewChanged().setValue(false);
        tile(decor, "Default furry").performClick();
        assertEquals("Default furry", prefs.getString("theme_icon_pack_preview", null));
        assertEquals(Boolean.TRUE, colors.applyEnabled().getValue());
        assertEquals(Boolean.TRUE, host.previewChanged().getValue());
        tile(decor, "Cube 3d").performClick();
        assertEquals(List.of("Cube 3d"), List.of(section.getSelectedOptions().get(0).name));
        assertEquals(Boolean.FALSE, colors.applyEnabled().getValue());

        // An online pack is downloaded into the icon configs, then previewed.
        File pack = new File(IconConfigRepository.INSTANCE.getConfigRoot(picker), "Neon");
        tile(decor, "Neon").performClick();
        idleUntil(() -> "Neon".equals(prefs.getString("theme_icon_pack_preview", null)));
        assertTrue(pack.length() > 0);
        assertEquals("Neon", section.getSelectedOptions().get(0).name);
        assertEquals(Boolean.TRUE, colors.applyEnabled().getValue());
        assertTrue(tile(decor, "Neon").isSelected());
        idleUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("download_dialog") == null);
        assertNull(picker.getSupportFragmentManager().findFragmentByTag("download_dialog"));

        // A name that leads out of the config folder is neither downloaded nor picked.
        tile(decor, "../Outside").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(new File(IconConfigRepository.INSTANCE.getConfigRoot(picker)).getParentFile(), "Outside").exists());
        assertEquals("Neon", section.getSelectedOptions().get(0).name);
    }

    private static Bitmap draw(Drawable d) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b;
    }

    /** The Camera2 icon on the workspace or in the dock. */
    private TextView camera2() {
        TextView icon = homeIcon(launcher.getWorkspace(), "Camera2");
        return icon != null ? icon : homeIcon(launcher.getHotseat(), "Camera2");
    }

    /**
     * An online pack picked and applied: it is unpacked into its config folder, becomes the
     * applied pack, and the home screen draws the camera (an app the launcher's icon names know)
     * with the pack's icon.
     */
    @Test
    public void aPickedPackIsAppliedToTheHomeScreen() throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication(),
                new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"), "Camera2", "#1E88E5");
        CustomizationPickerActivity picker = openPicker(false);
        ViewModelProvider models = new ViewModelProvider(picker);
        IconPackPicker section = new IconPackPicker(IconBackRepository.getInstance(picker),
                models.get(ColorProvider.class), models.get(SectionHost.class));
        sections(picker).addView(section.createView(picker));
        View decor = picker.getWindow().getDecorView();
        idleUntil(() -> tile(decor, "Pastel") != null);
        tile(decor, "Pastel").performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(picker);
        idleUntil(() -> "Pastel".equals(prefs.getString("theme_icon_pack_preview", null)));
        assertTrue(IconConfigRepository.INSTANCE.hasConfig(picker, "Pastel"));

        idleUntil(() -> camera2() != null);
        Bitmap before = draw(camera2().getCompoundDrawables()[1]);
        View apply = picker.findViewById(R.id.bottom_action_bar_apply);
        assertTrue(apply.isEnabled());
        apply.performClick();
        assertEquals("Pastel", prefs.getString("theme_icon_pack", null));
        // The pack draws the camera's logo on its white round plate, filling the icon's edge.
        idleUntil(() -> Color.red(draw(camera2().getCompoundDrawables()[1]).getPixel(12, 50)) > 200);
        assertEquals(0xFF1E88E5, before.getPixel(12, 50));
        assertEquals(Color.WHITE, draw(camera2().getCompoundDrawables()[1]).getPixel(12, 50));
        assertTrue(camera2() instanceof BubbleTextView);
    }
}
