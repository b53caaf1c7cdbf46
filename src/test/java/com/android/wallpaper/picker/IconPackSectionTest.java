package com.android.wallpaper.picker;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.wallpaper.widget.PageIndicator;
import com.android.wallpaper.widget.SeparatedTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.iconpack2.IconColorTile;
import app.iconpack2.IconPackSectionController;
import app.iconpack2.NoneOption;
import com.velmero.launcher.host.HostApps;
import picker.SectionHost;

/**
 * Job 3, the picker's icon colour section as the section factory builds it: its colour groups
 * show as tabs, "None" heads the first; a colour tile draws the home icons on plates of its
 * colours and "None" gives them back their own look; the applied tile is the active one when the
 * section opens again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IconPackSectionTest extends PickerTestBase {

    private static List<View> tiles(View decor) {
        layout(decor);
        List<View> views = new ArrayList<>();
        find(decor, View.class, views);
        List<View> tiles = new ArrayList<>();
        for (View v : views) {
            if (v.getTag() instanceof IconColorTile && v.isShown()) {
                tiles.add(v);
            }
        }
        return tiles;
    }

    private static Bitmap render(Drawable d) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b;
    }

    private IconPackSectionController open(CustomizationPickerActivity picker) throws Exception {
        IconPackSectionController section = new IconPackSectionController(picker, picker,
                new ViewModelProvider(picker).get(SectionHost.class), null, null);
        assertTrue(section.isEnabled(picker));
        sections(picker).removeAllViews();
        sections(picker).addView(section.createSectionView(picker));
        idleUntil(() -> !tiles(picker.getWindow().getDecorView()).isEmpty());
        return section;
    }

    @Test
    public void coloursListAndApplyRedrawsTheHomeIconsNoneUndoes() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        IconPackSectionController section = open(picker);
        View decor = picker.getWindow().getDecorView();

        // One tab per colour group, "None" first on the first tab and active: nothing is applied.
        List<SeparatedTabLayout> tabs = new ArrayList<>();
        find(decor, SeparatedTabLayout.class, tabs);
        assertEquals("Color1", tabs.get(0).getTabAt(0).getText().toString());
        assertTrue(tabs.get(0).getTabCount() >= 2);
        List<View> shown = tiles(decor);
        assertTrue(shown.get(0).getTag() instanceof NoneOption);
        assertTrue(shown.get(0).isActivated());
        // Nine tiles on the first tab take two pages of eight: its dots show.
        List<PageIndicator> dots = new ArrayList<>();
        find(decor, PageIndicator.class, dots);
        assertEquals(View.VISIBLE, dots.get(0).getVisibility());

        // A colour tile: the home icons are drawn anew on plates of its colours.
        Drawable plain = homeIcon(home, "Camera").getCompoundDrawables()[1];
        Bitmap plainLook = render(plain);
        View colour = shown.get(1);
        colour.performClick();
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != plain);
        assertNotSame(plain, homeIcon(home, "Camera").getCompoundDrawables()[1]);
        assertTrue(!render(homeIcon(home, "Camera").getCompoundDrawables()[1]).sameAs(plainLook));
        idleUntil(() -> tiles(decor).get(1).isActivated());
        assertTrue(tiles(decor).get(1).isActivated());
        assertTrue(!tiles(decor).get(0).isActivated());
        assertEquals(Boolean.TRUE, new ViewModelProvider(picker).get(SectionHost.class).getOptionApplied().getValue());
        assertSame(colour.getTag(), section.getSelectedOption());

        // Opened again, the section marks the applied tile.
        open(picker);
        assertTrue(tiles(decor).get(1).isActivated());

        // "None": the icons look as they did before.
        Drawable coloured = homeIcon(home, "Camera").getCompoundDrawables()[1];
        tiles(decor).get(0).performClick();
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != coloured);
        assertTrue(render(homeIcon(home, "Camera").getCompoundDrawables()[1]).sameAs(plainLook));
    }

    @Test
    public void aFastFlingTurnsThePageASlowOneDoesNot() throws Exception {
        CustomizationPickerActivity picker = openPicker(false);
        open(picker);
        View decor = picker.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) ((View) tiles(decor).get(0).getParent());
        int left = list.getLayoutManager().findViewByPosition(0).getLeft();

        // Slower than 1000 px/s: the first page stays.
        list.fling(800, 0);
        idleUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        layout(decor);
        assertEquals(left, list.getLayoutManager().findViewByPosition(0).getLeft());

        // Faster: the second page (the ninth tile) comes to where the first began.
        list.fling(1200, 0);
        idleUntil(() -> {
            layout(decor);
            return list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && list.getLayoutManager().findViewByPosition(8).getLeft() == left;
        });
        assertEquals(left, list.getLayoutManager().findViewByPosition(8).getLeft());
    }

    @Test
    public void anInstalledIconPackIsAppliedAsTheTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        HostApps.install(app, pack, "Round Pack", "#00897B");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        CustomizationPickerActivity picker = openPicker(false);
        open(picker);
        View decor = picker.getWindow().getDecorView();

        // The icon packs come first, headed by "None".
        List<SeparatedTabLayout> tabs = new ArrayList<>();
        find(decor, SeparatedTabLayout.class, tabs);
        assertEquals("Icon packs", tabs.get(0).getTabAt(0).getText().toString());
        List<View> shown = tiles(decor);
        assertTrue(shown.get(0).getTag() instanceof NoneOption);
        assertEquals("com.example.iconpack", ((IconColorTile) shown.get(1).getTag()).getBean().getId());

        // Applied as the theme store applies it: the launcher takes the pack as its theme.
        Drawable before = homeIcon(home, "Camera").getCompoundDrawables()[1];
        shown.get(1).performClick();
        idleUntil(() -> homeIcon(home, "Camera").getCompoundDrawables()[1] != before);
        assertEquals("com.example.iconpack", lastThemeApplied(app));
        assertNotSame(before, homeIcon(home, "Camera").getCompoundDrawables()[1]);
        idleUntil(() -> tiles(decor).get(1).isActivated());
        assertTrue(tiles(decor).get(1).isActivated());

        // "None": the launcher's own theme again.
        tiles(decor).get(0).performClick();
        idleUntil(() -> tiles(decor).get(0).isActivated());
        assertEquals(app.getPackageName() + "androidL", lastThemeApplied(app));
    }

    private static String lastThemeApplied(Application app) {
        String pkg = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("ACTION_APPLY_THEME".equals(i.getAction())) {
                pkg = i.getStringExtra("EXTRA_THEME_PKG");
            }
        }
        return pkg;
    }
}
