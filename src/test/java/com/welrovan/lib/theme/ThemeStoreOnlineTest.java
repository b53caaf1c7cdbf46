package com.welrovan.lib.theme;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.lib.theme.beans.ThemeDataBeans;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.FolderTest;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.StandInServerRule;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.theme.MyStoreTabHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: the store's online tabs read the theme and wallpaper configs the server lists (here the
 * stand-in serving stubs/server/files/config.example); a free theme downloads and unpacks, and
 * applying it sends the apply broadcast; prime-tagged themes and wallpapers open the prime screen
 * instead. A wallpaper set from the online tab is then listed on the local tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ThemeStoreOnlineTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @org.junit.Before
    public void freshStorage() {
        // The store keeps its storage folder in a static; each test's download goes to its own.
        KKStoreTabHostActivity.rootPath = null;
    }

    private static ThemeDataBeans named(List<?> themes, String name) {
        for (Object o : themes) {
            if (name.equals(((ThemeDataBeans) o).mThemeName)) {
                return (ThemeDataBeans) o;
            }
        }
        return null;
    }

    private static String lastStartedAction(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        String action = null;
        while (next != null) {
            action = next.getAction() != null ? next.getAction() : next.getComponent().getClassName();
            next = shadowOf(app).getNextStartedActivity();
        }
        return action;
    }

    /** Whether the dialog on top is the one offering to apply the downloaded theme. */
    private static boolean asksToApply() {
        String text = RuntimeEnvironment.getApplication().getString(com.velmero.launcher.R.string.isSetTheme);
        android.app.Dialog top = ShadowDialog.getLatestDialog();
        if (!(top instanceof AlertDialog) || !top.isShowing()) {
            return false;
        }
        android.widget.TextView message = top.findViewById(android.R.id.message);
        return message != null && message.getText().toString().equals(text)
                && ((AlertDialog) top).getButton(DialogInterface.BUTTON_POSITIVE) != null;
    }

    @Test
    public void onlineThemesAndWallpapersComeFromTheServer() throws Exception {
        server.start(new File("stubs/server/files"));
        Application app = RuntimeEnvironment.getApplication();
        MyStoreTabHostActivity store = openThemesFromHome(Views.home()).get();
        ThemeRecyclerView themes = onlineGrid(store);
        ThemeDataBeans gold = named(themes.getThemeAdapter().themes, "Gold");
        assertNotNull("free online theme", named(themes.getThemeAdapter().themes, "Aurora"));
        assertNotNull("prime online theme", gold);
        assertTrue(gold.primeFlag);
        lastStartedAction(app);

        // A prime theme opens the prime screen and nothing is downloaded.
        tapOnline(store, themes, "Gold");
        assertEquals("com.welrovan.lib.theme.ACTION_SHOW_PRIME", lastStartedAction(app));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // The wallpaper page lists the server's wallpapers; the prime one stays locked.
        RadioGroup tabs = store.findViewById(app.getResources().getIdentifier("tab_group", "id", app.getPackageName()));
        tabs.check(tabs.getChildAt(1).getId());
        List<WallpaperOnLineView> walls = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), WallpaperOnLineView.class, walls).isEmpty()
                && find(walls.get(0), GridView.class, new ArrayList<>()).get(0).getCount() == 3);
        GridView grid = find(walls.get(0), GridView.class, new ArrayList<>()).get(0);
        assertEquals(3, grid.getCount());
        lastStartedAction(app);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("com.welrovan.lib.theme.ACTION_SHOW_PRIME", lastStartedAction(app));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent crop = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), crop.getComponent().getClassName());

        // The cropper loads the picture from the server and sets it as the wallpaper.
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop).setup().get();
        idleUntil(() -> ReflectionHelpers.getField(cropper, "previewBitmap") != null);
        assertNotNull("wallpaper loaded", ReflectionHelpers.getField(cropper, "previewBitmap"));
        cropper.findViewById(com.velmero.launcher.R.id.apply_button).performClick();
        idleUntil(cropper::isFinishing);
        assertTrue(cropper.isFinishing());
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        // The system announces the new wallpaper; the local tab then lists the one just saved.
        WallpaperLocalView local = find(store.getWindow().getDecorView(), WallpaperLocalView.class, new ArrayList<>()).get(0);
        assertEquals(1, local.getAdapter().getItemCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Views.waitFor(() -> local.getAdapter().getItemCount() == 2);
    }

    /** Left for a moment and returned to, the store's online themes still open their pages. */
    @Test
    public void anOnlineThemeStillOpensAfterTheStoreWasLeftAndReturnedTo() throws Exception {
        server.start(new File("stubs/server/files"));
        ActivityController<MyStoreTabHostActivity> storeScreen = openThemesFromHome(Views.home());
        ThemeRecyclerView grid = onlineGrid(storeScreen.get());
        storeScreen.pause().stop();
        storeScreen.restart().resume();
        tapOnline(storeScreen.get(), grid, "Aurora");
        assertNotNull("theme page", Views.nextStarted(storeScreen.get(), ThemeDownloadActivity.class));
    }

    /** The online tab's grid of the store, once it lists the server's two themes. */
    private static ThemeRecyclerView onlineGrid(MyStoreTabHostActivity store) throws InterruptedException {
        List<ThemeOnlineView> online = new ArrayList<>();
        idleUntil(() -> !find(store.getWindow().getDecorView(), ThemeOnlineView.class, online).isEmpty());
        ThemeRecyclerView grid = find(online.get(0), ThemeRecyclerView.class, new ArrayList<>()).get(0);
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        return grid;
    }

    /** Taps the cell of the theme of this name in the online grid. */
    private static void tapOnline(MyStoreTabHostActivity store, ThemeRecyclerView grid, String name)
            throws InterruptedException {
        int position = grid.getThemeAdapter().themes.indexOf(named(grid.getThemeAdapter().themes, name));
        idleUntil(() -> {
            Views.layOut(store);
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The home menu's Themes item (a long press on an empty cell): the store it opens. */
    static ActivityController<MyStoreTabHostActivity> openThemesFromHome(ActivityController<Launcher> home) {
        Launcher launcher = home.get();
        Views.layOut(launcher);
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        float[] empty = FolderTest.cellCenter(launcher, page, 3, 4);
        FolderTest.touch(launcher.getDragLayer(), android.view.MotionEvent.ACTION_DOWN, empty);
        page.performLongClick();
        FolderTest.touch(launcher.getDragLayer(), android.view.MotionEvent.ACTION_UP, empty);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (android.widget.TextView item : find(menu.getContentView(), android.widget.TextView.class, new ArrayList<>())) {
            if ("Themes".contentEquals(item.getText())) {
                item.performClick();
            }
        }
        return Views.open(home, MyStoreTabHostActivity.class);
    }

    /** Back cancels the apply dialog of a theme's page; the next back leaves the page. */
    @Test
    public void backLeavesTheThemePageAfterTheApplyDialogWasCancelled() throws Exception {
        server.start(new File("stubs/server/files"));
        ActivityController<MyStoreTabHostActivity> storeScreen = openThemesFromHome(Views.home());
        tapOnline(storeScreen.get(), onlineGrid(storeScreen.get()), "Aurora");
        ThemeDownloadActivity page = Views.open(storeScreen, ThemeDownloadActivity.class).visible().get();
        com.welrovan.lib.theme.view.DownLoadButton button = find(page.getWindow().getDecorView(),
                com.welrovan.lib.theme.view.DownLoadButton.class, new ArrayList<>()).get(0);
        button.performClick();
        idleUntil(() -> button.getState() == 2);
        button.performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    private static int centre(android.widget.TextView icon) {
        return Views.picture(icon, 48).getPixel(24, 24);
    }

    /**
     * Items 1 and 2: the online grid of the store the home menu opens shows the server's themes; a
     * tap on one opens its page, which downloads and applies it, and the home screen draws the
     * camera with the theme's picture.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anOnlineThemeTappedInTheGridIsDownloadedAndDrawnOnTheHomeScreen() throws Exception {
        server.start(new File("stubs/server/files"));
        Application app = RuntimeEnvironment.getApplication();
        HostApps.install(app);
        HostApps.install(app, new android.content.ComponentName("com.android.camera2", "com.android.camera.CameraLauncher"),
                "Camera2", "#1E88E5");
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        idleUntil(() -> Views.homeIcon(launcher, "Camera2") != null);
        assertEquals(0xFF1E88E5, centre(Views.homeIcon(launcher, "Camera2")));

        ActivityController<MyStoreTabHostActivity> storeScreen = openThemesFromHome(home);
        MyStoreTabHostActivity store = storeScreen.get();
        tapOnline(store, onlineGrid(store), "Aurora");

        // A free theme opens its page with the previews; its button downloads the zip from the
        // server and unpacks it, pressed again it applies the theme.
        ThemeDownloadActivity page = Views.open(storeScreen, ThemeDownloadActivity.class).visible().get();
        androidx.recyclerview.widget.RecyclerView previews = find(page.getWindow().getDecorView(),
                androidx.recyclerview.widget.RecyclerView.class, new ArrayList<>()).get(0);
        assertEquals(2, previews.getAdapter().getItemCount());
        com.welrovan.lib.theme.view.DownLoadButton button = find(page.getWindow().getDecorView(),
                com.welrovan.lib.theme.view.DownLoadButton.class, new ArrayList<>()).get(0);
        button.performClick();
        File unpacked = new File(KKStoreTabHostActivity.getThemePlayDir(), "Aurora/camera.png");
        idleUntil(() -> unpacked.exists() && button.getState() == 2);
        assertTrue("theme unpacked", unpacked.exists());
        assertEquals(2, button.getState());
        button.performClick();
        idleUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_APPLY_THEME".equals(i.getAction())));
        Intent applied = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("ACTION_APPLY_THEME".equals(i.getAction())) {
                applied = i;
            }
        }
        assertNotNull("apply broadcast", applied);
        assertEquals("Aurora", applied.getStringExtra("EXTRA_THEME_FILE_NAME"));
        idleUntil(() -> centre(Views.homeIcon(launcher, "Camera2")) == 0xFF00C878);
        assertEquals(0xFF00C878, centre(Views.homeIcon(launcher, "Camera2")));
    }
}
