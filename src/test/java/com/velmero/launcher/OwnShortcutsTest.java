/*
 * Robolectric tests of the shortcuts to the launcher's own screens on the first-run home screen.
 * Each test clears the preferences helper's static instance, installs the host apps, and starts
 * and lays out the home activity. The first test checks the shortcuts' order, links and icon
 * colours. The other tests tap a shortcut and follow the screen it opens: the theme store, where
 * applying a prepared theme redraws the icons, and the parallax picker, given an empty result.
 */
package com.velmero.launcher;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.idleUntil;
import static com.velmero.launcher.host.Views.layOut;
import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.tapHomeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.parallax.wallpaper.ParallaxPreviewActivity;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.theme.MyStoreTabHostActivity;
import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.ThemeInstalledView;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.welrovan.lib.theme.config.ThemeConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.render.ViewIds;

/**
 * The launcher's own shortcuts on the first-run home screen, after the apps; a tap opens the
 * screen (the tests of settings, hidden apps, colour themes, battery, cleaner, toolbox, icon
 * editor, live effects, parallax, geometric, quick settings and prime screens start from their
 * shortcuts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OwnShortcutsTest {

    private ActivityController<Launcher> home;
    private Launcher launcher;

    @Before
    public void setUp() {
        // The preferences helper of this test's application, not of the one before.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        HostApps.install(RuntimeEnvironment.getApplication());
        // Views.home() builds the home activity controller, kept so later tests can open
        // activities from it.
        home = Views.home();
        launcher = home.get();
        layOut(launcher);
    }

    /** The colour of the icon's picture, drawn 48 px square, at the point. */
    private static int pixel(TextView icon, int x, int y) {
        return Views.picture(icon, 48).getPixel(x, y);
    }

    @Test
    public void firstRunHomeHoldsTheOwnShortcutsOnThePageAfterTheApps() {
        Workspace workspace = launcher.getWorkspace();
        // The apps sit on the second-to-last page, and the own shortcuts on the last.
        CellLayout apps = (CellLayout) workspace.getPageAt(workspace.getPageCount() - 2);
        CellLayout own = (CellLayout) workspace.getPageAt(workspace.getPageCount() - 1);
        assertNotNull("the apps", homeIcon(apps, "Music"));
        String[] titles = {"Setting", "Theme", "Toolbox", "ThemeIcons", "Live effects", "Parallax", "Geometric",
                "Battery", "Cleaner", "Hidden apps", "Quick settings", "Color themes", "Prime"};
        for (int i = 0; i < titles.length; i++) {
            // Titles fill the page row by row: index i goes to column i % countX and row i /
            // countX.
            TextView icon = (TextView) own.getChildAt(i % own.getCountX(), i / own.getCountX());
            assertEquals(titles[i], icon.getText().toString());
            Intent link = ((ShortcutInfo2) icon.getTag()).intent;
            // Every shortcut's intent uses the launcher's package name as its scheme.
            assertEquals(launcher.getPackageName(), link.getScheme());
        }
        assertEquals("toolbox link", "ic_tool_box", ((ShortcutInfo2) homeIcon(own, "Toolbox").getTag()).intent.getData().getHost());
        // Their icon pictures.
        assertEquals(0xFF607D8B, pixel(homeIcon(own, "Setting"), 24, 24));
        assertEquals(0xFF00838F, pixel(homeIcon(own, "Toolbox"), 24, 24));
        assertEquals(0xFFFFB300, pixel(homeIcon(own, "Prime"), 24, 24));
    }

    @Test
    public void themeOpensTheStoreWhereAnAppliedThemeRedrawsTheShortcuts() throws Exception {
        // A colour theme the store downloaded: its colour adapter draws every icon as a circle.
        Application app = RuntimeEnvironment.getApplication();
        // Sets the store's storage root, then writes a downloaded Mint theme whose colour adapter
        // asks for circle shapes.
        KKStoreTabHostActivity.initStoragePath(app, "");
        File folder = new File(KKStoreTabHostActivity.getThemePlayDir(), "Mint");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "icon_color_adapter.json"))) {
            out.write("{\"shapes\":[\"circle\"],\"bg\":[{\"type\":\"color_normal\",\"colors\":[-16744448]}]}".getBytes("UTF-8"));
        }
        // The store config for index 1 lists Mint, so the installed tab can show it.
        File config = new File(ThemeConfigService.getThemeConfigPath(1));
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"themes\":[{\"theme_name\":\"Mint\",\"theme_preview\":[],"
                    + "\"zip_url\":\"https://config.example/themes/Mint.zip\"}]}").getBytes("UTF-8"));
        }
        // Before any theme is applied, the corner pixel of Setting is opaque.
        assertEquals(0xFF607D8B, pixel(homeIcon(launcher, "Setting"), 2, 2));

        tapHomeIcon(launcher, "Theme");
        MyStoreTabHostActivity store = Views.open(home, MyStoreTabHostActivity.class).get();
        List<ThemeInstalledView> tabs = new ArrayList<>();
        // The store builds its tabs and list asynchronously, so the test idles until each one
        // appears.
        idleUntil(() -> !find(store.getWindow().getDecorView(), ThemeInstalledView.class, tabs).isEmpty());
        ThemeInstalledView installed = tabs.get(0);
        idleUntil(() -> installed.themes.stream().anyMatch(t -> "com.welrovan.theme.Mint".equals(((ThemeDataBeans) t).mThemePackageName)));
        // Mint is expected last, and the next line checks that.
        int mint = installed.themes.size() - 1;
        assertEquals("com.welrovan.theme.Mint", ((ThemeDataBeans) installed.themes.get(mint)).mThemePackageName);
        RecyclerView list = find(installed, RecyclerView.class, new ArrayList<>()).get(0);
        // Scrolling and laying out bind a holder for Mint's row before it is clicked.
        list.scrollToPosition(mint);
        layOut(store);
        list.findViewHolderForAdapterPosition(mint).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        // Apply: the shortcuts are drawn anew in the theme's circles.
        idleUntil(() -> Color.alpha(pixel(homeIcon(launcher, "Setting"), 2, 2)) == 0);
        assertEquals(0, Color.alpha(pixel(homeIcon(launcher, "Setting"), 2, 2)));
        // Prime is redrawn as well.
        assertEquals(0, Color.alpha(pixel(homeIcon(launcher, "Prime"), 2, 2)));
    }

    @Test
    public void parallaxWithAnEmptyPickOpensAnEmptyPreview() {
        tapHomeIcon(launcher, "Parallax");
        // The tap starts a GET_CONTENT pick for a result.
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick returns RESULT_OK with an intent that carries no data.
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        Intent preview = nextStarted(launcher, ParallaxPreviewActivity.class);
        // The preview receives an empty file_paths list.
        assertTrue(preview.getStringArrayListExtra("file_paths").isEmpty());
        ParallaxPreviewActivity activity = Robolectric.buildActivity(ParallaxPreviewActivity.class, preview).setup().get();
        // Pressing the switch button with no layers must still leave the layer container empty.
        activity.findViewById(ViewIds.switchButton).performClick();
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.layerContainer)).getChildCount());
    }
}
