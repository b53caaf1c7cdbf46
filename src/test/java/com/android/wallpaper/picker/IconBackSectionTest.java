package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.customization.model.decorator.DecoratorManager;
import com.android.customization.model.decorator.DecoratorSection;
import com.android.customization.model.iconback.IconBackRepository;
import com.android.customization.model.iconback.IconBackSectionPresenter;
import com.lib.request.Request;
import com.velmero.launcher.R;
import com.velmero.launcher.host.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import picker.OptionsSource;
import picker.SectionHost;

/**
 * Job 3, the picker's icon back section: the decoration section loads the server's icon art, the
 * back section lists its back plates, and an applied plate carries the home screen's icons in
 * place of their shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconBackSectionTest extends PickerTestBase {
    static final String BACK_ART = "https://resources.example/icon_mark/icon_back_preview.zip";
    static final int TEAL = 0xFF009688;
    static final int AMBER = 0xFFFFB300;
    static final int PURPLE = 0xFF8E24AA;
    static final int LIME = 0xFF7CB342;

    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private CustomizationPickerActivity picker;
    private View decor;

    /** The picker with the decoration and icon back sections as the section factory builds them. */
    private void openSections(boolean colourTheme) throws Exception {
        server.start(new File("stubs/server/files"));
        picker = openPicker(colourTheme);
        ViewModelProvider models = new ViewModelProvider(picker);
        SectionHost host = models.get(SectionHost.class);
        OptionsSource art = models.get(OptionsSource.class);
        DecoratorSection decorations = new DecoratorSection(picker, DecoratorManager.getInstance(picker), host, art, picker);
        IconBackSectionPresenter backs = new IconBackSectionPresenter(picker, IconBackRepository.getInstance(picker), host, art, picker);
        assertTrue(decorations.isEnabled(picker));
        sections(picker).addView(decorations.createSectionView(picker));
        sections(picker).addView(backs.createSectionView(picker));
        decor = picker.getWindow().getDecorView();
    }

    /**
     * The option group of the back section's first page (1 or 2), once the art is on disk (its
     * archive's last picture unpacked).
     */
    private View plateGroup(int group) throws Exception {
        ViewPager2 pager = decor.findViewById(R.id.icon_back_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        idleUntil(() -> {
            layout(decor);
            return pages.findViewHolderForAdapterPosition(0) != null
                    && Request.findPreview(picker, "iconback_diamond_navy", BACK_ART) != null;
        });
        assertNotNull("the plates' art", Request.findPreview(picker, "iconback_diamond_navy", BACK_ART));
        return pages.findViewHolderForAdapterPosition(0).itemView
                .findViewById(group == 1 ? R.id.back_group_1 : R.id.back_group_2);
    }

    /** The colour in the middle of the app's home icon's top edge row (its plate there). */
    private int plateColour(String label) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable d = homeIcon(home, label).getCompoundDrawables()[1];
        d.setBounds(0, 0, 100, 100);
        d.draw(new android.graphics.Canvas(b));
        int y = 0;
        while (y < 50 && android.graphics.Color.alpha(b.getPixel(50, y)) <= 200) {
            y++;
        }
        return b.getPixel(50, y + 2);
    }

    private void apply() {
        View apply = picker.findViewById(R.id.bottom_action_bar_apply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
    }

    @Test
    public void platesListAndTheAppliedOneCarriesTheHomeIcons() throws Exception {
        openSections(true);
        View square = plateGroup(1);
        // Three back plates of the art (two to a page); the decoration art is not among them.
        ViewPager2 pager = decor.findViewById(R.id.icon_back_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) decor.findViewById(R.id.icon_back_indicator)).getChildCount());

        // The square plates are chosen and previewed; apply puts the home icons on one of them.
        square.performClick();
        assertTrue(plateGroup(1).isSelected());
        assertFalse(edgeIs(home, TEAL) || edgeIs(home, AMBER));
        apply();
        idleUntil(() -> edgeIs(home, TEAL) || edgeIs(home, AMBER));
        assertTrue(edgeIs(home, TEAL) || edgeIs(home, AMBER));
        assertEquals(255, cornerAlpha(home));
        // The plate's two pictures are shared out among the apps.
        assertTrue(plateColour("Camera") != plateColour("Calculator"));

        // A round plate is drawn instead of the square shape: the icons' corners are clear.
        plateGroup(2).performClick();
        assertTrue(plateGroup(2).isSelected());
        apply();
        idleUntil(() -> cornerAlpha(home) == 0);
        assertEquals(0, cornerAlpha(home));
        assertTrue(edgeIs(home, PURPLE) || edgeIs(home, LIME));
    }

    /** With no colour option applied, an applied plate carries the home icons too. */
    @Test
    public void aPlateAppliedWithNoColourOptionCarriesTheHomeIcons() throws Exception {
        openSections(false);
        assertTrue(edgeIs(home, 0xFF1E88E5));
        plateGroup(1).performClick();
        apply();
        idleUntil(() -> edgeIs(home, TEAL) || edgeIs(home, AMBER));
        assertTrue(edgeIs(home, TEAL) || edgeIs(home, AMBER));
    }
}
