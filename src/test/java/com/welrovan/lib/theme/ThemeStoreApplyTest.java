/*
 * Robolectric tests of the theme store reached from the launcher's home menu. The
 * `downloadedTheme` fixture writes a theme's folder, holding a one-colour camera.png, and its
 * entry in the config at `ThemeConfigService` path 1. Fake apps and an icon pack are registered on
 * the shadow package manager. Tests find the store's tab views by walking the decor view, then
 * poll with `idleUntil` until the adapters list the expected package names. They tap cells through
 * `tapTheme` and answer the resulting `AlertDialog`s by item position or positive button. Finally
 * they check broadcasts, started intents, or pixels sampled from home icons. `freshPreferences`
 * runs before every test.
 */
package com.welrovan.lib.theme;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.theme.MineColorThemeActivity;
import com.velmero.launcher.theme.MineThemeInstallView;
import com.velmero.launcher.theme.MyStoreTabHostActivity;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.welrovan.lib.theme.config.ThemeConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 1: the theme store opens on its tabs, lists the built-in themes, a downloaded theme and the
 * icon-pack apps; applying the downloaded theme sends the apply broadcast and the home screen
 * draws the app the theme has a picture for with that picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ThemeStoreApplyTest {
    /**
     * Installed under the label "Camera2". The downloaded theme's camera.png is expected to
     * replace this app's icon.
     */
    private static final ComponentName AOSP_CAMERA =
            new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher");
    /**
     * The theme picture is filled with this one colour, so any pixel sampled from the redrawn icon
     * should equal it exactly.
     */
    private static final int THEME_COLOR = Color.MAGENTA;

    @org.junit.Before
    public void freshPreferences() {
        // PrefHelper is a process-wide singleton; each test's application needs its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.midelor.prefs.PrefHelper.class, "instance", null);
    }

    /**
     * The drawable is drawn into a 48×48 bitmap and the centre pixel (24,24) is read. Sampling the
     * middle keeps rounded or transparent icon edges out of the result.
     */
    private static int centreColor(Drawable d) {
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 48, 48);
        d.draw(new Canvas(b));
        return b.getPixel(24, 24);
    }

    /** A theme the store downloaded: its folder with a picture for the camera, and its config entry. */
    private static void downloadedTheme(Application app, String name) throws Exception {
        // `getThemePlayDir` is read right after this call, so the storage path is set first.
        KKStoreTabHostActivity.initStoragePath(app, "");
        File folder = new File(KKStoreTabHostActivity.getThemePlayDir(), name);
        folder.mkdirs();
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // A solid fill with lossless PNG keeps the colour exact through decoding and scaling.
        picture.eraseColor(THEME_COLOR);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "camera.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The entry gives the name, an empty preview list and a zip URL. The store lists it under
        // the package "com.welrovan.theme." plus the name, as the asserts below expect.
        File config = new File(ThemeConfigService.getThemeConfigPath(1));
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"themes\":[{\"theme_name\":\"" + name + "\",\"theme_preview\":[],"
                    + "\"zip_url\":\"https://config.example/themes/" + name + ".zip\"}]}").getBytes("UTF-8"));
        }
    }

    @Test
    public void storeListsThemesAndApplyingOneRedrawsTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        // Installed with a blue colour, which the blue-above-200 check before applying relies on.
        HostApps.install(app, AOSP_CAMERA, "Camera2", "#1E88E5");
        // An icon pack app, found through the launcher theme action icon packs declare.
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        HostApps.install(app, pack, "Round Pack", "#00897B");
        // The pack is found only through this theme intent filter.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        downloadedTheme(app, "Neon");

        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        TextView camera = homeIcon(launcher, "Camera2");
        assertNotNull("the camera is on the home screen", camera);
        // Before applying, the camera icon's centre is still mostly blue.
        assertTrue(Color.blue(centreColor(camera.getCompoundDrawables()[1])) > 200);

        // The home menu's Themes item opens the store: themes, wallpapers, 3D and geometric wallpapers.
        ActivityController<MyStoreTabHostActivity> storeScreen = ThemeStoreOnlineTest.openThemesFromHome(home);
        MyStoreTabHostActivity store = storeScreen.get();
        RadioGroup tabs = store.findViewById(app.getResources().getIdentifier("tab_group", "id", app.getPackageName()));
        // Four tabs in the store's `RadioGroup`, found by resource name.
        assertEquals(4, tabs.getChildCount());

        List<MineThemeInstallView> installedTabs = new ArrayList<>();
        // `find` fills `installedTabs`, which the lambda re-checks on each poll. Only the first
        // match is used.
        idleUntil(() -> !find(store.getWindow().getDecorView(), MineThemeInstallView.class, installedTabs).isEmpty());
        MineThemeInstallView installed = installedTabs.get(0);
        ThemeTab storeTabs = find(store.getWindow().getDecorView(), ThemeTab.class, new ArrayList<>()).get(0);
        // The store tab bar has three children; child 2 opens the icon-pack list.
        assertEquals(3, storeTabs.getChildCount());
        storeTabs.getChildAt(2).performClick();
        List<IconPackView> packTabs = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), IconPackView.class, packTabs).isEmpty());
        assertEquals(1, packTabs.size());

        // The downloaded theme appears only after the store scans its folder and config, hence the
        // wait.
        idleUntil(() -> indexOf(installed.themes, "com.welrovan.theme.Neon") >= 0);
        assertTrue("built-in theme", indexOf(installed.themes, "com.welrovan.color.theme_surface_1") >= 0);
        assertTrue("native theme", indexOf(installed.themes, "native") >= 0);
        int neon = indexOf(installed.themes, "com.welrovan.theme.Neon");
        assertTrue("downloaded theme", neon >= 0);
        // Icon packs live in a separate adapter, reached through the pack tab's
        // `ThemeRecyclerView`.
        ThemeAdapter packs = find(packTabs.get(0), ThemeRecyclerView.class, new ArrayList<>()).get(0).getThemeAdapter();
        idleUntil(() -> indexOf(packs.themes, "com.example.iconpack") >= 0);
        assertTrue("icon pack app", indexOf(packs.themes, "com.example.iconpack") >= 0);

        tapTheme(store, installed, neon);
        // A downloaded theme offers apply and delete; the user picks apply.
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, 0, 0);
        Intent applied = null;
        // All broadcasts are scanned, keeping the last apply action.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("ACTION_APPLY_THEME".equals(i.getAction())) {
                applied = i;
            }
        }
        assertNotNull("apply broadcast", applied);
        // The package is the theme prefix plus the folder name; the file name extra is the folder
        // name alone.
        assertEquals("com.welrovan.theme.Neon", applied.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Neon", applied.getStringExtra("EXTRA_THEME_FILE_NAME"));

        // The icon view is looked up again on every poll, with a null check, because the redraw
        // may replace it.
        idleUntil(() -> {
            TextView icon = homeIcon(launcher, "Camera2");
            return icon != null && centreColor(icon.getCompoundDrawables()[1]) == THEME_COLOR;
        });
        assertEquals(THEME_COLOR, centreColor(homeIcon(launcher, "Camera2").getCompoundDrawables()[1]));
        // An app the theme has no picture for keeps its own icon.
        assertTrue(Color.red(centreColor(homeIcon(launcher, "Calculator").getCompoundDrawables()[1])) > 200);

        // Back home, the "Color themes" shortcut opens the screen that lists the colour themes.
        Views.back(storeScreen, home);
        Views.tapHomeIcon(launcher, "Color themes");
        MineColorThemeActivity colours = Views.open(home, MineColorThemeActivity.class).get();
        // Waits for a material theme, then expects at least five colour themes in total.
        idleUntil(() -> indexOf(colours.themeView.themes, "com.welrovan.color.theme_material_1") >= 0);
        assertTrue("colour theme", indexOf(colours.themeView.themes, "com.welrovan.color.theme_surface_1") >= 0);
        assertTrue("colour theme", indexOf(colours.themeView.themes, "com.welrovan.color.theme_material_1") >= 0);
        assertTrue("the colour themes listed", colours.themeView.themes.size() >= 5);
    }

    /**
     * Applying the downloaded theme, which has no wallpaper, closes the progress dialog; deleting
     * it, the only downloaded theme, takes it off the installed tab.
     */
    @Test
    public void theOnlyDownloadedThemeAppliedThenDeletedLeavesNoDialogAndLeavesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No host apps are installed here; only the store's installed tab is exercised.
        downloadedTheme(app, "Neon");
        MyStoreTabHostActivity store = ThemeStoreOnlineTest.openThemesFromHome(Views.home()).get();
        List<MineThemeInstallView> installedTabs = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), MineThemeInstallView.class, installedTabs).isEmpty());
        MineThemeInstallView installed = installedTabs.get(0);
        idleUntil(() -> indexOf(installed.themes, "com.welrovan.theme.Neon") >= 0);

        tapTheme(store, installed, indexOf(installed.themes, "com.welrovan.theme.Neon"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, 0, 0);
        // After apply, the newest dialog, the progress dialog, must already be closed.
        assertFalse("progress dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        tapTheme(store, installed, indexOf(installed.themes, "com.welrovan.theme.Neon"));
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, 1, 1);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal from the list is asynchronous, so the test polls until the theme is gone.
        idleUntil(() -> indexOf(installed.themes, "com.welrovan.theme.Neon") < 0);
        assertEquals(-1, indexOf(installed.themes, "com.welrovan.theme.Neon"));
    }

    /**
     * An icon pack app has no launcher activity of its own, only the theme action: uninstalling it
     * from the store's icon pack tab and confirming asks the system to uninstall the pack.
     */
    @Test
    public void confirmingTheUninstallOfAnIconPackAsksTheSystemToUninstallIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Themes");
        // The pack is built by hand with one exported activity. Its only intent filter is the
        // theme action, so it has no launcher entry.
        android.content.pm.ApplicationInfo appInfo = new android.content.pm.ApplicationInfo();
        appInfo.packageName = pack.getPackageName();
        appInfo.flags = android.content.pm.ApplicationInfo.FLAG_INSTALLED;
        appInfo.enabled = true;
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.name = pack.getClassName();
        activity.packageName = pack.getPackageName();
        activity.applicationInfo = appInfo;
        activity.nonLocalizedLabel = "Round Pack";
        activity.exported = true;
        activity.enabled = true;
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pack.getPackageName();
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));

        MyStoreTabHostActivity store = ThemeStoreOnlineTest.openThemesFromHome(Views.home()).get();
        ThemeTab storeTabs = find(store.getWindow().getDecorView(), ThemeTab.class, new ArrayList<>()).get(0);
        storeTabs.getChildAt(2).performClick();
        List<IconPackView> packTabs = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), IconPackView.class, packTabs).isEmpty());
        ThemeRecyclerView grid = find(packTabs.get(0), ThemeRecyclerView.class, new ArrayList<>()).get(0);
        idleUntil(() -> indexOf(grid.getThemeAdapter().themes, "com.example.iconpack") >= 0);
        int position = indexOf(grid.getThemeAdapter().themes, "com.example.iconpack");
        // Each poll lays the store out again until the pack's cell at this position is bound.
        idleUntil(() -> {
            Views.layOut(store);
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The pack's dialog offers apply and uninstall; the user picks uninstall and confirms.
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, 1, 1);
        // Clears earlier starts so the next started activity is the one the uninstall confirmation
        // sends.
        shadowOf(app).clearNextStartedActivities();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive click posted to the main looper before the started intent is
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertNotNull("uninstall screen", uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.iconpack", uninstall.getDataString());
    }

    /** Taps the cell of the theme at this position in the store's installed tab. */
    private static void tapTheme(MyStoreTabHostActivity store, MineThemeInstallView installed, int position)
            throws InterruptedException {
        // Takes the first `ThemeRecyclerView` in the installed tab, re-lays out the store on each
        // poll until the cell at `position` is bound, then clicks it.
        ThemeRecyclerView grid = find(installed, ThemeRecyclerView.class, new ArrayList<>()).get(0);
        idleUntil(() -> {
            Views.layOut(store);
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A linear search comparing `mThemePackageName`. Each element is cast to `ThemeDataBeans`, so
     * any other type throws. The first match wins, and -1 means not found.
     */
    private static int indexOf(List<?> themes, String pkg) {
        for (int i = 0; i < themes.size(); i++) {
            if (pkg.equals(((ThemeDataBeans) themes.get(i)).mThemePackageName)) {
                return i;
            }
        }
        return -1;
    }

    /** The colour near the top left corner of the app's home icon. */
    private static int cornerColor(Launcher launcher, String label) {
        // The home icon is drawn through `Views.picture`, and the pixel at (12,12) is read.
        return Views.picture(homeIcon(launcher, label), 100).getPixel(12, 12);
    }

    /**
     * A built-in theme tapped in the installed tab of the store the home menu opens and
     * applied draws every home icon on the theme's plate (its appfilter's iconback).
     */
    @Test
    public void aBuiltInThemeAppliedFromTheStoreRedrawsEveryHomeIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        // The launcher loads icons asynchronously, so the test waits for one icon first.
        idleUntil(() -> homeIcon(launcher, "Music") != null);
        for (String[] a : HostApps.APPS) {
            // Before a theme, every host app's icon corner is fully transparent; the label serves
            // as the assert message.
            assertEquals(a[1], 0, Color.alpha(cornerColor(launcher, a[1])));
        }

        MyStoreTabHostActivity store = ThemeStoreOnlineTest.openThemesFromHome(home).get();
        List<MineThemeInstallView> installedTabs = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), MineThemeInstallView.class, installedTabs).isEmpty());
        MineThemeInstallView installed = installedTabs.get(0);
        idleUntil(() -> indexOf(installed.themes, "com.welrovan.color.theme_surface_1") >= 0);
        tapTheme(store, installed, indexOf(installed.themes, "com.welrovan.color.theme_surface_1"));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A built-in theme asks for a single confirmation through the positive button.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Music serves as the signal that the redraw is done. The loop then requires the same
        // opaque corner colour on every host app.
        Views.waitFor(() -> cornerColor(launcher, "Music") == 0xFF00897B);
        for (String[] a : HostApps.APPS) {
            assertEquals(a[1], 0xFF00897B, cornerColor(launcher, a[1]));
        }
    }
}
