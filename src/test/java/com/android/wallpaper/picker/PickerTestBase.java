package com.android.wallpaper.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.picture;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.customization.model.color.ColorBundle;
import com.android.customization.model.color.ColorOption;
import com.android.customization.model.color.ColorOptionsProvider;
import com.android.customization.model.color.WallpaperColorOption;
import com.android.customization.model.iconback.IconBackOption;
import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.mask.IconMaskManager;
import com.android.customization.model.mask.IconMaskOption;
import com.android.customization.model.mask.IconMaskSectionPresenter;
import com.android.customization.model.shape.IconShapeManager;
import com.android.customization.model.shape.IconShapeOption;
import com.android.customization.model.shape.IconShapeSectionController;
import com.android.wallpaper.util.WallpaperColorWrap;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import base.OptionsManager;
import dialog.OffsetPanel;
import iconpack.IconPackController;
import app.wallpaper.LauncherModule;
import injection.ServiceLocator;
import modules.SectionProvider;
import picker.SectionHost;

/**
 * The home screen drawn in a colour theme (icons on square plates) and the customization picker
 * opened over it the way the settings open it, for the picker's section tests.
 */
public abstract class PickerTestBase {

    /**
     * Runs the main looper until done holds, for at most two minutes of real time (the machine may
     * be loaded). While the launcher rebinds, its icons can be missing for a moment: a check that
     * throws then counts as not yet done.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120_000;
        while (!holds(done) && System.currentTimeMillis() < deadline) {
            // the sections post their applies a little later
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    static void maskOptions(View root, List<ImageView> out) {
        if (root instanceof ImageView && root.getTag() instanceof IconMaskOption) {
            out.add((ImageView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                maskOptions(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** The alpha of the Camera icon's top left corner. */
    static int cornerAlpha(View decor) {
        return Color.alpha(picture(homeIcon(decor, "Camera"), 100).getPixel(3, 3));
    }

    static void layout(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
    }

    static final IconPackController.ApplyCallback IGNORE = new IconPackController.ApplyCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };

    Launcher launcher;
    View home;

    /** The home screen in a colour theme with square plates, and the picker opened over it. */
    CustomizationPickerActivity openPicker() throws Exception {
        return openPicker(true);
    }

    /** Whether the picker lists the sections the app's factory builds. */
    boolean factorySections() {
        return false;
    }

    CustomizationPickerActivity openPicker(boolean colourTheme) throws Exception {
        HostApps.install(RuntimeEnvironment.getApplication());
        launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        home = launcher.getWindow().getDecorView();

        if (colourTheme) {
            applyColourTheme();
        }

        if (!factorySections()) {
            // The test adds the one section it tests to an otherwise empty list (PickerSectionsTest
            // checks the factory's list).
            ServiceLocator.setInstance(new LauncherModule() {
                @Override
                public SectionProvider getSectionFactory() {
                    return (activity, owner, colors, host, source, options, callback, state) -> new ArrayList();
                }
            });
        }
        // The settings' colourful-icon entry opens the picker.
        CustomizationPickerActivity picker = Robolectric.buildActivity(CustomizationPickerActivity.class,
                new Intent(launcher, CustomizationPickerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                .setup().get();
        Fragment root = picker.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull("the picker's root screen", root);
        assertNotNull(picker.getBottomActionBar());
        return picker;
    }

    /** The colour section's theme draws the icons on square plates. */
    void applyColourTheme() throws Exception {
        ColorOptionsProvider provider = new ColorOptionsProvider(launcher, launcher.getPackageName());
        List<ColorOption> loaded = new ArrayList<>();
        provider.onColorSelected(new OptionsManager.LoadCallback() {
            @Override
            public void onLoaded(List<? extends ColorOption> options) {
                loaded.addAll(options);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        }, false, WallpaperColorWrap.fromColors(Arrays.asList(0xFFD32F2F, 0xFF1976D2)), null);
        idleUntil(() -> !loaded.isEmpty());
        ColorBundle bundle = null;
        for (ColorOption o : loaded) {
            if (o instanceof ColorBundle && bundle == null) {
                bundle = (ColorBundle) o;
            }
        }
        // Each change is waited for until the launcher has drawn its icons anew.
        Drawable plain = homeIcon(home, "Camera").getCompoundDrawables()[1];
        new WallpaperColorOption(launcher).apply(bundle, IGNORE);
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != plain);
        Drawable themed = homeIcon(home, "Camera").getCompoundDrawables()[1];
        IconShapeManager.getInstance(launcher).saveShapes(
                new ArrayList<>(Arrays.asList(new IconShapeOption("Square", 0, "square"))), IGNORE);
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != themed && cornerAlpha(home) == 255);
        assertEquals(255, cornerAlpha(home));
    }

    static ViewGroup sections(CustomizationPickerActivity picker) {
        Fragment root = picker.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return root.getView().findViewById(R.id.picker_sections);
    }

    /**
     * Whether the Camera icon's left edge, halfway down, is the given colour: the first opaque
     * pixels from the left (the icon may be drawn smaller than its bounds).
     */
    static boolean edgeIs(View decor, int color) {
        Bitmap b = picture(homeIcon(decor, "Camera"), 100);
        int x = 0;
        while (x < 50 && Color.alpha(b.getPixel(x, 50)) <= 200) {
            x++;
        }
        for (int end = Math.min(x + 4, 50); x < end; x++) {
            int p = b.getPixel(x, 50);
            if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                    + Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                return true;
            }
        }
        return false;
    }

}
