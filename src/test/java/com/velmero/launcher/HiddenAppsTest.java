/*
 * Drives the hidden-apps flow end to end under Robolectric. The Hidden apps home icon or the
 * drawer menu opens HideAppsShowActivity, whose add button starts ChoseAppsActivity for a result.
 * That result toggles an app in the hidden list kept by LauncherSettings, and the launcher reads
 * that list to drop or restore the app's home icon and drawer entry. Another test sets an unlock
 * pattern through the settings screens and checks that, with the lock on, the pattern is asked for
 * before the hidden apps open. The looper is paused, so each step idles it or polls before
 * checking, and tearDown clears owned purchases so none carry into the next test.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreStandIn;
import com.midelor.AppInfo;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.hide.SimpleHideAppsView;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;
import com.velmero.launcher.locker.ChooseLockPattern;
import com.velmero.launcher.locker.LockPatternView;
import com.velmero.launcher.locker.UnlockPatternActivity;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherSettings;
import com.welrovan.select.activities.ChoseAppsActivity;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Hidden apps leave the home screen and come back; with a lock pattern, they are locked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HiddenAppsTest {

    /**
     * The test application, used to read the stored hidden apps and unlock pattern.
     */
    private Context context;

    @After
    public void tearDown() {
        PlayStoreStandIn.clear();
    }

    @Before
    public void setUp() {
        // PrefHelper keeps a static instance. Clearing it makes the helper bind to this test's
        // application rather than one left from an earlier test.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        // Installs the apps that the tests find by title, such as Notes.
        FolderTest.installApps(context);
    }

    /**
     * Builds, starts and resumes the activity with the intent, then lays out its window so views
     * have sizes and positions before clicks or drawing.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        FolderTest.layOutWindow(activity);
        return activity;
    }

    /** In the app chooser, toggles the row of the app titled so and confirms; returns the result. */
    private static ShadowActivity.IntentForResult chooseApp(HideAppsShowActivity hidden, String title) {
        // The add button has to start the chooser for a result. The request is kept so the
        // chooser's answer can be handed back to this screen.
        hidden.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(new ComponentName(hidden, ChoseAppsActivity.class), request.intent.getComponent());
        ChoseAppsActivity chooser = open(ChoseAppsActivity.class, request.intent);
        RecyclerView list = chooser.findViewById(R.id.select_apps_list);
        // Only rows near the visible area have holders, so each position is scrolled to and laid
        // out before its holder is read. Every row whose secondary text equals the title is
        // clicked, so calling this twice with one title toggles the app back.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            FolderTest.layOutWindow(chooser);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.contentEquals(((TextView) row.findViewById(R.id.applist_item_secondary)).getText())) {
                row.performClick();
            }
        }
        chooser.findViewById(R.id.select_apps_confirm).performClick();
        assertTrue(chooser.isFinishing());
        // receiveResult hands the chooser's result code and data to the hidden-apps screen. Its
        // result handler then runs once the looper idles.
        shadowOf(hidden).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /**
     * True if any entry's title equals the given one. The list is untyped so both the drawer's
     * list and the view's list fit, but each element must be an AppInfo.
     */
    private static boolean listed(ArrayList<?> apps, String title) {
        for (Object app : apps) {
            if (title.contentEquals(((AppInfo) app).title)) {
                return true;
            }
        }
        return false;
    }

    /** The cell of the page's icon titled so, or null. */
    private static int[] cellOf(CellLayout page, String title) {
        // Walks the grid column by column and returns the first TextView whose text matches, for
        // example {0, 2}. Cells holding other views or nothing are skipped.
        for (int x = 0; x < page.getCountX(); x++) {
            for (int y = 0; y < page.getCountY(); y++) {
                View v = page.getChildAt(x, y);
                if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenAndDrawerAndUnhidingBringsThemBack() {
        Launcher launcher = FolderTest.start().get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // The cell is kept so the test can check that it empties on hiding and holds Notes again
        // after unhiding.
        int[] cell = cellOf(page, "Notes");
        assertNotNull(cell);

        Views.tapHomeIcon(launcher, "Hidden apps");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, HideAppsShowActivity.class), started.getComponent());
        HideAppsShowActivity hidden = open(HideAppsShowActivity.class, started);

        chooseApp(hidden, "Notes");
        // The stored list is package names, each followed by a semicolon; with only Notes hidden
        // it reads exactly com.example.notes;. waitFor polls until the write shows.
        GestureTest.waitFor(() -> "com.example.notes;".equals(LauncherSettings.getHiddenApps(context)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getChildAt(cell[0], cell[1]));
        // The copy is filtered as the drawer filters, so the model's own list is left untouched.
        ArrayList<AppInfo> drawer = new ArrayList<AppInfo>(launcher.getModel().allAppsList.data);
        Launcher.filterAppList(launcher, drawer);
        assertFalse(listed(drawer, "Notes"));
        // The hidden-apps screen's own view lists Notes as well.
        SimpleHideAppsView shown = hidden.findViewById(R.id.hide_apps_view);
        assertTrue(listed(shown.hiddenApps, "Notes"));

        // Unchecked in the chooser, the app is back in the drawer and in its cell.
        chooseApp(hidden, "Notes");
        // Once unchecked, the package name is gone from the stored list.
        GestureTest.waitFor(() -> !LauncherSettings.getHiddenApps(context).contains("com.example.notes"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getChildAt(cell[0], cell[1]));
        // The icon returns to the cell it left, not merely to some cell.
        assertEquals("Notes", ((TextView) page.getChildAt(cell[0], cell[1])).getText().toString());
        drawer = new ArrayList<AppInfo>(launcher.getModel().allAppsList.data);
        Launcher.filterAppList(launcher, drawer);
        assertTrue(listed(drawer, "Notes"));
    }

    /** How many icons titled so the home screen's pages and dock show. */
    private static int homeIcons(Launcher launcher, String title) {
        // Counts over the workspace pages and the hotseat together, so an icon restored twice
        // would count 2.
        int count = 0;
        for (CellLayout layout : launcher.getWorkspace().getWorkspaceAndHotseatCellLayouts()) {
            for (TextView v : Views.find(layout, TextView.class, new ArrayList<>())) {
                if (title.contentEquals(v.getText())) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void anAppUnhiddenAfterAnInstallComesBackOnce() {
        Launcher launcher = FolderTest.start().get();
        assertEquals(1, homeIcons(launcher, "Notes"));
        Views.tapHomeIcon(launcher, "Hidden apps");
        HideAppsShowActivity hidden = open(HideAppsShowActivity.class, shadowOf(launcher).getNextStartedActivity());
        chooseApp(hidden, "Notes");
        GestureTest.waitFor(() -> "com.example.notes;".equals(LauncherSettings.getHiddenApps(context)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, homeIcons(launcher, "Notes"));

        // The system installs an app: the home screen is read and bound again.
        ComponentName radio = new ComponentName("com.example.radio", "com.example.radio.Main");
        // Installing an app and notifying LauncherApps makes the launcher read and bind the home
        // screen again while Notes is hidden. The count of 1 below shows that the reload and the
        // unhide together restore one icon, not two.
        HostApps.install(context, radio, "Radio", "#8E24AA");
        shadowOf(context.getSystemService(LauncherApps.class)).notifyPackageAdded(radio.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();

        chooseApp(hidden, "Notes");
        GestureTest.waitFor(() -> !LauncherSettings.getHiddenApps(context).contains("com.example.notes"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, homeIcons(launcher, "Notes"));
    }

    @Test
    public void theHiddenAppsScreenFromTheDrawerMenuDrawsTheHiddenApps() {
        Launcher launcher = FolderTest.start().get();
        Views.homeIcon(launcher, "Apps").performClick();
        FolderTest.layOut(launcher);
        // The sort button of the drawer opens its menu as a popup window.
        View menu = launcher.getAppsView().findViewById(R.id.sort_spinner);
        menu.performClick();
        FolderTest.layOut(launcher);
        // The popup's content holds a ListView, and position 3 of its adapter is the entry that
        // opens the hidden-apps screen.
        ListView items = Views.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class, new ArrayList<>()).get(0);
        // performItemClick needs a row view, so the adapter builds one for position 3.
        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        HideAppsShowActivity hidden = open(HideAppsShowActivity.class, Views.nextStarted(launcher, HideAppsShowActivity.class));

        chooseApp(hidden, "Notes");
        GestureTest.waitFor(() -> "com.example.notes;".equals(LauncherSettings.getHiddenApps(context)));
        FolderTest.layOutWindow(hidden);
        TextView notes = Views.homeIcon(hidden, "Notes");
        assertNotNull(notes);
        // isShown holds even for a view placed outside the window. A visible rectangle shows the
        // icon is actually on screen.
        assertTrue(notes.isShown() && notes.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void theChoosersRulerDrawsItsLettersAfterItsSelectedMark() {
        Launcher launcher = FolderTest.start().get();
        Views.tapHomeIcon(launcher, "Hidden apps");
        HideAppsShowActivity hidden = open(HideAppsShowActivity.class, shadowOf(launcher).getNextStartedActivity());
        hidden.findViewById(R.id.add).performClick();
        ChoseAppsActivity chooser = open(ChoseAppsActivity.class, shadowOf(hidden).getNextStartedActivityForResult().intent);
        View ruler = chooser.findViewById(R.id.select_apps_ruler);
        // The whole window is drawn into a bitmap with native graphics, because the ruler's
        // letters exist only as pixels, not as child views.
        Bitmap drawn = Bitmap.createBitmap(ruler.getRootView().getWidth(), ruler.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        ruler.getRootView().draw(new Canvas(drawn));
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        // The letters after the "1" mark show in the ruler's lower part, not elsewhere.
        int inked = 0;
        // Scans from a quarter of the way down the ruler to its bottom, counting pixels that
        // differ from the leftmost pixel of their row. For a ruler 400 px high this covers rows
        // 100 to 399 below its top, and any differing pixel means ink there.
        for (int y = at[1] + ruler.getHeight() / 4; y < at[1] + ruler.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + ruler.getWidth(); x++) {
                inked += drawn.getPixel(x, y) != drawn.getPixel(at[0], y) ? 1 : 0;
            }
        }
        assertTrue(inked > 0);
    }

    /** Draws the pattern (cells 0..8, row by row) on the pattern view. */
    static void draw(LockPatternView view, int... cells) {
        // The grid is a square of three cells a side inside the padding, centred along the longer
        // side. For example, 900 x 1200 px of content gives a cell size of 300, with the square
        // starting 150 px below the top padding.
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - 3 * size) / 2;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - 3 * size) / 2;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell n is at column n % 3 and row n / 3, and the touch goes to the cell's centre;
            // cell 5 is column 2, row 1.
            float x = left + size * (cells[i] % 3 + 0.5f);
            float y = top + size * (cells[i] / 3 + 0.5f);
            // One DOWN, then MOVEs, all sharing the down time so the view sees one stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(ev);
            ev.recycle();
            // An UP at the last point ends the stroke, and that completed stroke is what the view
            // reports as the pattern.
            if (i == cells.length - 1) {
                ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(ev);
                ev.recycle();
            }
        }
    }

    /** Taps the entry of this key on the settings screen shown. */
    private static void tap(ActivityController<SettingsActivity> settings, String key) {
        // Idling first lets the transaction that adds the settings fragment run, so the lookup by
        // its tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ((PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT"))
                .findPreference(key).performClick();
    }

    @Test
    public void patternIsSetTwiceAndThenAskedForBeforeTheHiddenAppsOpen() {
        // "Lock hidden apps" is a premium setting: the test owns the purchase.
        PlayStoreStandIn.own(BillingClient.ProductType.INAPP, "p9_launcher_prime_key_remove_ad");
        ActivityController<Launcher> home = FolderTest.start();
        Launcher launcher = home.get();
        // The settings show the prime screen by themselves at first; it finds the purchase.
        ActivityController<SettingsActivity> settings = Views.openSettings(home);
        // The prime screen opens over the settings by itself. Going back from it returns to the
        // settings screen.
        Views.back(Views.open(settings, PrimeActivityShow.class), settings);
        tap(settings, "pref_common_security_and_privacy");
        tap(settings, "pref_common_change_unlock_pattern");
        // The change-pattern entry starts ChooseLockPattern.
        ActivityController<ChooseLockPattern> chooseScreen = Views.open(settings, ChooseLockPattern.class);
        ChooseLockPattern choose = chooseScreen.get();
        FolderTest.layOutWindow(choose);
        LockPatternView pattern = choose.findViewById(R.id.lock_pattern_view);
        View next = choose.findViewById(R.id.lock_pattern_right_button);
        draw(pattern, 0, 1, 2);
        assertFalse("three dots are too few", next.isEnabled());
        // Four cells enable the next button where three did not, and clicking it moves on to the
        // confirming step.
        draw(pattern, 0, 1, 2, 5);
        next.performClick();
        // On the confirming step a different pattern leaves next disabled.
        draw(pattern, 0, 4, 8, 5);
        assertFalse("the second pattern must match", next.isEnabled());
        // A stroke from 0 straight to 2 passes over 1, which it takes: the same pattern.
        draw(pattern, 0, 2, 5);
        next.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The pattern is stored as its cells' digits in stroke order, so 0, 1, 2, 5 gives 0125.
        GestureTest.waitFor(() -> "0125".equals(LauncherSettings.getUnlockPattern(context)));

        // "Lock hidden apps" on: the hidden apps open only after the pattern.
        Views.back(chooseScreen, settings);
        // Turns the lock for hidden apps on.
        tap(settings, "pref_common_lock_hidden_app");
        Views.back(settings, home);
        Views.tapHomeIcon(launcher, "Hidden apps");
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // With the lock on, the Hidden apps icon starts UnlockPatternActivity for a result instead
        // of the hidden-apps screen.
        assertEquals(new ComponentName(launcher, UnlockPatternActivity.class), request.intent.getComponent());
        UnlockPatternActivity unlock = open(UnlockPatternActivity.class, request.intent);
        LockPatternView check = unlock.findViewById(R.id.lock_pattern_view);
        // A wrong pattern leaves the unlock screen open.
        draw(check, 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        draw(check, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
        // The unlock result is handed back by hand; the launcher then starts the hidden-apps
        // screen, marked as unlocked.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(unlock).getResultCode(), shadowOf(unlock).getResultIntent());
        Intent hiddenApps = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName(launcher, HideAppsShowActivity.class), hiddenApps.getComponent());
        assertTrue(hiddenApps.getBooleanExtra("extra_has_unlock", false));
    }
}
