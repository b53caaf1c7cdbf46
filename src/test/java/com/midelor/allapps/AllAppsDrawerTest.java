/*
 * Drives the launcher's home activity under Robolectric to check the all-apps drawer end to end:
 * opening and closing it, launching apps, sorting, search with a store fallback, the style and
 * background dialogs, select mode with hiding, colour tabs and the merged grid. The tests start
 * the home activity, open the drawer through the Apps icon, act on views by id and then lay out,
 * directly or through waitFor, so posted work runs and views are measured before anything is
 * asserted. Lists are read back from the BubbleTextView children of one container, so assertions
 * see only what was laid out. installApps resets two static singletons and installs the apps
 * before each test, and showHiddenApps resets the hidden-app state afterwards.
 */
package com.midelor.allapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velmero.launcher.host.Views.find;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midelor.AppsCustomizePagedView;
import com.midelor.BubbleTextView;
import com.midelor.PagedViewIcon;
import com.midelor.R;
import com.midelor.prefs.PrefHelper;
import com.midelor.sort.DrawerSortByFavoriteManager;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherModel;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The all-apps drawer, opened from the home screen: one test per job. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AllAppsDrawerTest {

    /**
     * The application the apps are installed into and the singletons are fetched with; set again
     * before each test.
     */
    private Context context;

    @Before
    public void installApps() {
        // Singletons made for an earlier test hold that test's application.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        // Cleared as well so that its listeners list, which
        // aRecreatedHomeLeavesOnlyItsNewDrawerOnTheLaunchHistory compares exactly, starts without
        // drawers from an earlier test.
        ReflectionHelpers.setStaticField(DrawerSortByFavoriteManager.class, "sInstance", null);
        context = RuntimeEnvironment.getApplication();
        // The drawer tests expect the apps this installs to list as Calculator, Camera, Clock,
        // Gallery and Music.
        HostApps.install(context);
    }

    @After
    public void showHiddenApps() {
        // Runs after each test, so the Camera hidden in
        // selectModeHidesTheChosenAppsAndTheMenuOpensHiddenApps does not carry the hidden-app
        // state into the next test.
        LauncherModel.refreshHiddenApps(context, "");
    }

    /** Lets the posted work (preference commits, favourites, search) run until the check holds. */
    private static void waitFor(Launcher launcher, java.util.function.BooleanSupplier check)
            throws InterruptedException {
        // Polls at most 500 times with a 20 ms sleep, about ten seconds, and lays out after each
        // sleep so main-looper work posted by other threads gets to run. On timeout it returns
        // without failing, and the caller's next assertion reports the problem.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            layout(launcher);
        }
        // One more pass after the loop, so views changed by the last posted work are measured even
        // when the check held at once.
        layout(launcher);
    }

    private Launcher startHome() {
        // setup takes the activity through create, start, resume and visible, so its view tree
        // exists before the drawer is opened.
        return Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
    }

    private AllAppsContainerView openDrawer(Launcher launcher) {
        // A click on the home-screen icon labelled Apps, followed by a layout so work posted by
        // the click runs before getAppsView is read.
        Views.homeIcon(launcher, "Apps").performClick();
        layout(launcher);
        return launcher.getAppsView();
    }

    private static void layout(Launcher launcher) {
        DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
        View window = launcher.getWindow().getDecorView();
        // Two passes: work posted during the first measure and layout runs in the second pass's
        // idle and is then laid out as well.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            // Exact specs at the display size from the qualifier give the window a real size
            // without a screen. At xxhdpi (density 3), 411dp × 3 = 1233 px wide and 891dp × 3 =
            // 2673 px high.
            window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }

    /** The labels of the icons the drawer's list shows, top to bottom. */
    private static List<String> listed(AllAppsContainerView drawer) {
        List<String> titles = new ArrayList<>();
        ViewGroup list = drawer.findViewById(R.id.i);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only BubbleTextView children count, so other child views are skipped, and the titles
            // keep the children's index order.
            if (list.getChildAt(i) instanceof BubbleTextView) {
                titles.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    private static View icon(AllAppsContainerView drawer, String title) {
        ViewGroup list = drawer.findViewById(R.id.i);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // contentEquals compares the characters, so a label held as a spanned CharSequence
            // still matches. The first match is returned, and a missing title fails the test with
            // the title named.
            if (child instanceof BubbleTextView && title.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError(title + " is not in the drawer");
    }

    @Test
    public void opensFromHomeListsEveryAppAToZAndStartsTheTappedOne() {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);

        assertTrue(launcher.isAllAppsVisible());
        // While the drawer shows, the workspace is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, launcher.getWorkspace().getVisibility());
        // With no sort chosen, the titles come in A-to-Z order.
        assertEquals(Arrays.asList("Calculator", "Camera", "Clock", "Gallery", "Music"), listed(drawer));

        icon(drawer, "Camera").performClick();
        // getNextStartedActivity pops the intent the shadow recorded for the tap, so the assertion
        // sees this launch only.
        assertEquals(HostApps.component(1), shadowOf(launcher).getNextStartedActivity().getComponent());

        // Back closes the drawer and makes the workspace visible again.
        launcher.onBackPressed();
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }

    @Test
    public void homeKeyClosesTheOpenDrawer() {
        // The controller is kept so that a second HOME intent can be delivered to the same
        // activity.
        ActivityController<Launcher> home = Views.home();
        Launcher launcher = home.get();
        openDrawer(launcher);
        assertTrue(launcher.isAllAppsVisible());

        // A MAIN/HOME intent delivered to the running launcher is what Android sends when the home
        // key is pressed while the launcher is in front.
        home.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        layout(launcher);
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.getWorkspace().getVisibility());
    }

    /** A home screen made again (a configuration change) leaves only its new drawer listening to the launch history. */
    @Test
    public void aRecreatedHomeLeavesOnlyItsNewDrawerOnTheLaunchHistory() {
        ActivityController<Launcher> home = Views.home();
        openDrawer(home.get());
        // recreate destroys the first activity together with its drawer and builds a new one.
        // Opening the drawer again registers the new drawer.
        home.recreate();
        AllAppsContainerView drawer = openDrawer(home.get());

        // Reads the private listeners field by reflection. Equality with a one-item list shows
        // that the destroyed drawer was removed, not merely that the new one was added.
        List<?> listening = ReflectionHelpers.getField(DrawerSortByFavoriteManager.getInstance(context), "listeners");
        assertEquals(Arrays.asList(drawer), listening);
    }

    @Test
    public void sortsByRecentUseFromTheFavouritesDatabaseAndBackByTitle() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        // Starting Music is the launch the favourites store records.
        icon(drawer, "Music").performClick();
        View sortMenu = drawer.findViewById(R.id.N0);

        // The start of Music lands in sort_favorite.db; sorting by recent use puts it first.
        waitFor(launcher, () -> !DrawerSortByFavoriteManager.getInstance(context).getInstalledFavorites(1).isEmpty());
        // Menu item 1 sorts by recent use. The wait covers the reorder, which happens on posted
        // work.
        pickFromMenu(launcher, sortMenu, 1);
        waitFor(launcher, () -> listed(drawer).get(0).equals("Music"));
        // The expected list has Music at the head, followed by the five titles in A-to-Z order.
        assertEquals(Arrays.asList("Music", "Calculator", "Camera", "Clock", "Gallery", "Music"), listed(drawer));

        // Menu item 0 returns the list to title order.
        pickFromMenu(launcher, sortMenu, 0);
        assertEquals(Arrays.asList("Calculator", "Camera", "Clock", "Gallery", "Music"), listed(drawer));
    }

    @Test
    public void searchMatchesTitlesWordStartsAndPinyinElseOffersTheStore() {
        // Its second word starts with "rec", so it is the app the word-start rule finds for that
        // query.
        HostApps.install(context, new ComponentName("com.example.recorder", "com.example.recorder.Main"),
                "Sound Recorder", "#00897B");
        // 微信 reads "wei xin" in pinyin, so the initials "wx" should find it.
        HostApps.install(context, new ComponentName("com.example.wechat", "com.example.wechat.Main"),
                "微信", "#7CB342");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Search");
        // Registers a store activity for ACTION_VIEW with the market scheme and the DEFAULT
        // category, so that a market: URI resolves. storeSearchWithNoStoreAppStartsNothing leaves
        // this out and expects nothing to start.
        IntentFilter marketSearch = new IntentFilter(Intent.ACTION_VIEW);
        marketSearch.addDataScheme("market");
        marketSearch.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, marketSearch);
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        EditText search = drawer.findViewById(R.id.search_edit_text);

        search.setText("ca");
        layout(launcher);
        // "ca" starts a word in Calculator and in Camera and in no other title.
        assertEquals(Arrays.asList("Calculator", "Camera"), listed(drawer));
        search.setText("rec");
        layout(launcher);
        assertEquals(Arrays.asList("Sound Recorder"), listed(drawer));
        search.setText("wx");
        layout(launcher);
        assertEquals(Arrays.asList("微信"), listed(drawer));

        search.setText("zzz");
        layout(launcher);
        // When nothing matches, no icons are listed and the store row shows the query inside curly
        // quotes.
        assertTrue(listed(drawer).isEmpty());
        TextView market = drawer.findViewById(R.id.E0);
        assertEquals("Search the store for “zzz”", market.getText().toString());
        ((View) market.getParent()).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The query is passed in the market URI as the q parameter.
        assertEquals(Uri.parse("market://search?q=zzz"), started.getData());
    }

    @Test
    public void styleAndBackgroundDialogsApply() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);

        drawer.findViewById(R.id.O).performClick();
        // Item 2 of the latest dialog switches the drawer to pages. The wait covers the posted
        // switch, which the visibility checks then confirm.
        AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
        styles.getListView().performItemClick(null, 2, 2);
        waitFor(launcher, () -> drawer.findViewById(R.id.b).getVisibility() == View.GONE);
        AppsCustomizePagedView pages = drawer.findViewById(R.id.apps_customize_pane_content);
        assertEquals(View.GONE, drawer.findViewById(R.id.b).getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.f).getVisibility());
        List<String> onFirstPage = new ArrayList<>();
        // Page 0 is a CellLayout whose icons sit in its ShortcutsAndWidgets container, so they are
        // read from there.
        ViewGroup firstPage = ((com.velmero.launcher.CellLayout) pages.getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < firstPage.getChildCount(); i++) {
            if (firstPage.getChildAt(i) instanceof PagedViewIcon) {
                onFirstPage.add(((TextView) firstPage.getChildAt(i)).getText().toString());
            }
        }
        // containsAll only checks that all five titles are on the page, not their order and not
        // what else the page holds.
        assertTrue(onFirstPage.containsAll(Arrays.asList("Calculator", "Camera", "Clock", "Gallery", "Music")));

        View reveal = launcher.findViewById(R.id.d);
        View menu = drawer.findViewById(R.id.sort_spinner);
        assertTrue(menu.isShown());
        // Menu item 2 opens a dialog, and its item 0 should turn the reveal view's background
        // white.
        pickFromMenu(launcher, menu, 2);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(launcher, () -> reveal.getBackground() instanceof ColorDrawable
                && (((ColorDrawable) reveal.getBackground()).getColor() & 0xFFFFFF) == 0xFFFFFF);
        assertEquals(0xFFFFFF, ((ColorDrawable) reveal.getBackground()).getColor() & 0xFFFFFF);
    }

    @Test
    public void selectModeHidesTheChosenAppsAndTheMenuOpensHiddenApps() {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);

        drawer.findViewById(R.id.H0).performClick();
        // isSelectMode is static, so it reads state shared by the whole class, not state held by
        // this drawer.
        assertTrue(AllAppsContainerView.isSelectMode());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.c).getVisibility());
        icon(drawer, "Camera").performClick();
        assertTrue(icon(drawer, "Camera").isSelected());
        // This click ends select mode and hides the selected Camera, which the list below no
        // longer shows.
        drawer.findViewById(R.id.F).performClick();
        layout(launcher);

        assertFalse(AllAppsContainerView.isSelectMode());
        assertEquals(Arrays.asList("Calculator", "Clock", "Gallery", "Music"), listed(drawer));

        // Menu item 3 starts the hidden-apps screen, with the request code carried in an extra.
        pickFromMenu(launcher, drawer.findViewById(R.id.sort_spinner), 3);
        Intent hidden = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.velmero.launcher.HideAppsShowActivity", hidden.getComponent().getClassName());
        assertEquals(1001, hidden.getIntExtra("extra_request_code", 0));
    }

    /** Taps the menu button and the item at the position of the list it pops up. */
    private static void pickFromMenu(Launcher launcher, View menu, int position) {
        menu.performClick();
        layout(launcher);
        // The popup the click just showed. find collects the ListView descendants of its content
        // into the given list, and the first one is used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class, new ArrayList<>()).get(0);
        // A view built by the adapter for the position is passed along, with the position also
        // given as the row id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        layout(launcher);
    }

    @Test
    public void storeSearchWithNoStoreAppStartsNothing() {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        ((EditText) drawer.findViewById(R.id.search_edit_text)).setText("zzz");
        layout(launcher);

        ((View) drawer.findViewById(R.id.E0).getParent()).performClick();
        // With no activity registered for market: URIs, nothing is started and the drawer stays
        // open.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isAllAppsVisible());
    }

    @Test
    public void sortMenuShowsAgainAfterHorizontalPagesAndBackToVertical() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        View sortMenu = drawer.findViewById(R.id.N0);
        assertTrue(sortMenu.isShown());

        // Menu item 2, then dialog item 2, switches to pages. The wait lasts until the pages are
        // shown, and then the sort menu is hidden.
        pickFromMenu(launcher, sortMenu, 2);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        View pages = drawer.findViewById(R.id.f);
        waitFor(launcher, pages::isShown);
        assertFalse(sortMenu.isShown());

        pages.findViewById(R.id.P).performClick();
        pages.findViewById(R.id.O).performClick();
        // Item 0 of the dialog that appears after the two clicks inside the pages returns the
        // drawer to the list, and the sort menu shows again.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(launcher, () -> !pages.isShown());
        assertTrue(sortMenu.isShown());
    }

    @Test
    public void colourTabsListTheAppsOfTheirIconColour() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        // Colour tabs appear after posted work, so the test waits for the tab view to be shown
        // before tapping any tab.
        drawer.findViewById(R.id.sort_icon).performClick();
        waitFor(launcher, () -> drawer.findViewById(R.id.A).isShown());

        // Each tab lists the apps whose icon colour matches it. For these three tabs that is one
        // app each.
        drawer.findViewById(R.id.v).performClick();
        layout(launcher);
        assertEquals(Arrays.asList("Camera"), listed(drawer));
        drawer.findViewById(R.id.w).performClick();
        layout(launcher);
        assertEquals(Arrays.asList("Clock"), listed(drawer));
        drawer.findViewById(R.id.x).performClick();
        layout(launcher);
        assertEquals(Arrays.asList("Music"), listed(drawer));
    }

    @Test
    public void customBackgroundColourFromTransparentShowsAndTheBackgroundMenuMarksIt() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        View sortMenu = drawer.findViewById(R.id.N0);
        // Menu item 3 opens the background dialog. Item 2 is picked first, then the dialog is
        // reopened and item 4 is picked, leading to the colour picker.
        pickFromMenu(launcher, sortMenu, 3);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        pickFromMenu(launcher, sortMenu, 3);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        layout(launcher);

        Views.pickColour(0xFF009688);
        View reveal = launcher.findViewById(R.id.d);
        waitFor(launcher, () -> reveal.getBackground() instanceof ColorDrawable
                && (((ColorDrawable) reveal.getBackground()).getColor() & 0xFFFFFF) == 0x009688);
        assertEquals(0x009688, ((ColorDrawable) reveal.getBackground()).getColor() & 0xFFFFFF);
        // The alpha must be above zero, so the picked colour actually shows.
        assertTrue(Color.alpha(((ColorDrawable) reveal.getBackground()).getColor()) > 0);

        pickFromMenu(launcher, sortMenu, 3);
        // Reopening the background dialog shows item 4 as the checked choice.
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void blurBackgroundShowsTheDefaultWallpaperWithoutAWallpaper() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        pickFromMenu(launcher, drawer.findViewById(R.id.N0), 3);
        // Background dialog item 3 sets the blurred background. With no wallpaper, the drawn
        // bitmap's top-left pixel is expected to be 0xFF37474F.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);

        View reveal = launcher.findViewById(R.id.d);
        waitFor(launcher, () -> reveal.getBackground() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) reveal.getBackground()).getBitmap();
        assertNotNull(shown);
        assertEquals(0xFF37474F, shown.getPixel(0, 0));
    }

    @Test
    public void showSelectedLiesBesideDoneAndATapOnItCountsTheChosenApps() throws Exception {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);
        drawer.findViewById(R.id.P).performClick();
        drawer.findViewById(R.id.H0).performClick();
        icon(drawer, "Camera").performClick();
        layout(launcher);

        // A real DOWN/UP pair is sent through the decor view at the centre of the view, in window
        // coordinates, so the view that actually lies at that point gets the touch. performClick
        // would skip that hit test.
        View showSelected = drawer.findViewById(R.id.T);
        int[] at = new int[2];
        showSelected.getLocationInWindow(at);
        // For example, at[0] = 100 with a width of 60 gives x = 130.
        float x = at[0] + showSelected.getWidth() / 2f;
        float y = at[1] + showSelected.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            launcher.getWindow().getDecorView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        layout(launcher);
        assertTrue(AllAppsContainerView.isSelectMode());
        // The tap leaves select mode on and shows a toast with the count of selected apps.
        assertEquals("1 app selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMergedGridCountsEveryAppOfItsSections() {
        Launcher launcher = startHome();
        AllAppsContainerView drawer = openDrawer(launcher);

        // C (3 apps), G and M run on as one grid: each app's place in it follows the one before.
        List<Integer> places = new ArrayList<>();
        // Reads the adapter items directly and keeps positionInSection only for app items, those
        // with a non-null appInfo.
        for (AlphabeticalAppsList.AdapterItem item : drawer.appList.getAdapterItems()) {
            if (item.appInfo != null) {
                places.add(item.positionInSection);
            }
        }
        // Positions 0 to 4 run across C, G and M without restarting at 0 in G or M.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), places);
    }
}
