/*
 * Checks the picker's shape and stroke section by building its controller by hand and adding its
 * view to the section list that PickerTestBase leaves empty, then reading pixels of the home
 * screen's Camera icon. A tapped shape or stroke only changes the picker. The home screen changes
 * only after the bottom bar's apply is pressed, and each test then polls the icon until it
 * changes. The first test starts from the colour theme's square plates and expects a transparent
 * corner with a stroke-coloured edge. The second starts with no colour theme and only requires the
 * picture to differ. Both static singletons are cleared before every test.
 */
package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
import picker.SectionHost;

/**
 * Job 3, the picker's shape and stroke section: it lists its shapes and strokes, a choice is only
 * previewed, and the bottom bar's apply draws the home icons in the shape with the stroke.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconShapeSectionTest extends PickerTestBase {
    /**
     * JUnit runs this before every test method, so neither test sees the preferences or shape
     * manager that an earlier test's application created.
     */
    @org.junit.Before
    public void freshPreferences() {
        // Process-wide singletons; each test's application needs its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.midelor.prefs.PrefHelper.class, "instance", null);
        // Setting the field to null by reflection drops the old instance, so
        // IconShapeManager.getInstance(picker) below is asked again under the current application.
        org.robolectric.util.ReflectionHelpers.setStaticField(IconShapeManager.class, "instance", null);
    }

    @Test
    public void shapesAndStrokesListAndApplyRedrawsTheHomeIcons() throws Exception {
        // With no argument openPicker applies the colour theme, so the Camera icon starts on an
        // opaque square plate and cornerAlpha reads 255 before any shape is applied.
        CustomizationPickerActivity picker = openPicker();
        ViewGroup sections = sections(picker);
        // The factory was replaced with one returning an empty list, so this view becomes the only
        // section in the list.
        IconShapeSectionController section = new IconShapeSectionController(
                IconShapeManager.getInstance(picker), new ViewModelProvider(picker).get(SectionHost.class));
        assertTrue(section.isEnabled(picker));
        sections.addView(section.createSectionView(picker));
        View decor = picker.getWindow().getDecorView();
        // shapes keeps laying out and searching until at least seven check boxes exist, so the
        // lookups by title below see every shape.
        List<CheckBox> shapes = shapes(decor);
        // This edition's seven shapes, the default first.
        List<String> titles = new ArrayList<>();
        for (CheckBox c : shapes) {
            titles.add(c.getText().toString());
        }
        // containsAll checks only four titles, so more shapes or another order still pass; the
        // list's text is the failure message.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Default", "Circle", "Squircle", "Heart")));
        // This index is valid in shapes because both lists were filled in the same loop order.
        CheckBox circle = shapes.get(titles.indexOf("Circle"));

        // A shape is only previewed: the home screen keeps its square plates.
        circle.performClick();
        assertTrue(circle.isChecked());
        // Five idle steps of 100 ms give the preview half a second of looper time. A fixed wait is
        // used because the expected result is that nothing changes, and idleUntil cannot wait for
        // that.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // 255 at pixel (3, 3) means the icon still has its square plate, so the chosen circle was
        // not applied.
        assertEquals(255, cornerAlpha(home));

        // The stroke options; pink is previewed with the shape.
        List<TextView> labels = new ArrayList<>();
        find(decor, TextView.class, labels);
        View pink = null;
        // The stroke row is found by its title text, and the clickable view is its sibling
        // right_image_view under the same parent. If several rows match, the last one is kept.
        for (TextView t : labels) {
            if ("Pink".contentEquals(t.getText()) && t.getId() == R.id.title_view) {
                pink = ((ViewGroup) t.getParent()).findViewById(R.id.right_image_view);
            }
        }
        assertNotNull("the stroke options", pink);
        pink.performClick();
        // Laying out and idling lets the row update its selected state before strokeSelected reads
        // it.
        layout(decor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(strokeSelected(decor, "Pink"));
        // The edge is not yet the stroke colour, so the preview did not reach the home screen.
        assertFalse(edgeIs(home, 0xFFF050AE));

        // Apply: the home icons are drawn round, with a pink stroke.
        View apply = picker.findViewById(R.id.bottom_action_bar_apply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        // idleUntil returns after its two-minute deadline even if the condition never held, so the
        // two asserts below are what fail the test.
        idleUntil(() -> cornerAlpha(home) == 0 && edgeIs(home, 0xFFF050AE));
        assertEquals(0, cornerAlpha(home));
        assertTrue(edgeIs(home, 0xFFF050AE));
    }

    /**
     * Returns the selected state of the first row whose title_view text matches. If no row matches
     * it returns false, so a missing row reads the same as an unselected one.
     */
    private static boolean strokeSelected(View decor, String title) {
        List<TextView> labels = new ArrayList<>();
        find(decor, TextView.class, labels);
        for (TextView t : labels) {
            if (title.contentEquals(t.getText()) && t.getId() == R.id.title_view) {
                return ((ViewGroup) t.getParent()).findViewById(R.id.right_image_view).isSelected();
            }
        }
        return false;
    }

    /** The shape check boxes of the picker's window, once all seven show. */
    private static List<CheckBox> shapes(View decor) throws InterruptedException {
        List<CheckBox> shapes = new ArrayList<>();
        // Each poll lays the window out again and clears the list, so check boxes are not counted
        // twice. After the deadline the list may hold fewer than seven.
        idleUntil(() -> {
            layout(decor);
            shapes.clear();
            find(decor, CheckBox.class, shapes);
            return shapes.size() >= 7;
        });
        return shapes;
    }

    /** With no colour option applied, an applied shape still draws the home icons in it. */
    @Test
    public void aShapeAppliedWithNoColourOptionRedrawsTheHomeIcons() throws Exception {
        // Without the colour theme there is no square plate to test at the corner, so this test
        // compares whole pictures instead.
        CustomizationPickerActivity picker = openPicker(false);
        sections(picker).addView(new IconShapeSectionController(IconShapeManager.getInstance(picker),
                new ViewModelProvider(picker).get(SectionHost.class)).createSectionView(picker));
        View decor = picker.getWindow().getDecorView();
        List<CheckBox> shapes = shapes(decor);
        // The picture is taken before the click, so any change after apply counts as a redraw.
        Bitmap before = drawn(home);
        // Every box titled Squircle is clicked. If none matches, apply runs with no new choice and
        // the wait below runs to its deadline.
        for (CheckBox c : shapes) {
            if ("Squircle".contentEquals(c.getText())) {
                c.performClick();
            }
        }
        picker.findViewById(R.id.bottom_action_bar_apply).performClick();
        idleUntil(() -> !drawn(home).sameAs(before));
        assertFalse(drawn(home).sameAs(before));
    }

    /**
     * Despite its parameter name, the callers pass the launcher's window, where homeIcon finds the
     * Camera icon that is drawn into a 100-pixel picture.
     */
    private static Bitmap drawn(View decor) {
        return Views.picture(homeIcon(decor, "Camera"), 100);
    }
}
