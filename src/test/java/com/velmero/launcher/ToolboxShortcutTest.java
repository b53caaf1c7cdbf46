/*
 * Exercises each tool in the home screen's Toolbox under Robolectric by tapping the Toolbox icon,
 * running the toolbox the launcher starts for a result, clicking one tool's row and handing the
 * toolbox's result back to the launcher. The useTool helper does that whole round trip, so each
 * test only checks what follows on the launcher's side: a started activity or intent, a saved
 * preference, a shown dialog or a workspace state. Every test starts from a fresh launcher built
 * in setUp.
 */
package com.velmero.launcher;

import static com.velmero.launcher.host.Views.find;
import static com.velmero.launcher.host.Views.homeIcon;
import static com.velmero.launcher.host.Views.idleUntil;
import static com.velmero.launcher.host.Views.layOut;
import static com.velmero.launcher.host.Views.nextStarted;
import static com.velmero.launcher.host.Views.startHome;
import static com.velmero.launcher.host.Views.tapHomeIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.host.HostApps;
import com.welrovan.storage.CleanerActivity;
import com.welrovan.toolboxlib.ToolboxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import sidebar.controls.QuickSettingsPanel;

/** The home screen's Toolbox shortcut opens the toolbox; the tool tapped there does its job. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ToolboxShortcutTest {

    /**
     * A new Launcher per test, built by setUp, laid out, and shared by useTool and the test's
     * checks.
     */
    private Launcher launcher;

    @Before
    public void setUp() {
        // The preferences helper of this test's application, not of the one before.
        ReflectionHelpers.setStaticField(PrefHelper.class, "instance", null);
        // Apps must be installed before the launcher starts, since install also marks the first
        // run done so the home screen opens.
        HostApps.install(RuntimeEnvironment.getApplication());
        launcher = startHome();
        // Gives views real sizes so icon taps and page snaps act on a laid-out window.
        layOut(launcher);
    }

    /** Taps the Toolbox shortcut, then the tool of this title; the toolbox's answer goes home. */
    private void useTool(String title) {
        tapHomeIcon(launcher, "Toolbox");
        // The launcher starts the toolbox for a result, so the shadow hands back the request whose
        // intent is both the toolbox's start intent and the key for receiveResult below.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class, request.intent).setup().visible().get();
        layOut(toolbox);
        // Searches from the window root rather than the list alone, collecting every TextView on
        // the screen.
        for (TextView t : find(toolbox.findViewById(R.id.toolbox_item_list).getRootView(), TextView.class, new ArrayList<>())) {
            // Titles are matched both by id and text; contentEquals compares against any
            // CharSequence, styled or not.
            if (t.getId() == R.id.toolbox_item_title && title.contentEquals(t.getText())) {
                ((android.view.View) t.getParent()).performClick();
                // Picking a tool must finish the toolbox, or there would be no result to forward.
                assertTrue(toolbox.isFinishing());
                // Delivers the toolbox's result code and data to the launcher as the answer to the
                // original request.
                shadowOf(launcher).receiveResult(request.intent, shadowOf(toolbox).getResultCode(),
                        shadowOf(toolbox).getResultIntent());
                // Lets work the launcher posts while handling the result run before the test
                // checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no title on the screen matched.
        fail("no tool " + title);
    }

    @Test
    public void appsManagerOpensTheAppManager() {
        useTool("Apps manager");
        assertNotNull(nextStarted(launcher, CleanerActivity.class));
    }

    @Test
    public void theAppManagerClosedEndsItsIconLoadingThread() throws Exception {
        useTool("Apps manager");
        // Takes the app manager through its whole lifecycle to destroyed, which should end its
        // loader thread.
        Robolectric.buildActivity(CleanerActivity.class, nextStarted(launcher, CleanerActivity.class)).setup().pause().stop().destroy();
        BooleanSupplier ended = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "LoadDataThread".equals(t.getName()));
        idleUntil(ended);
        // idleUntil gives up silently after about 30 s (1500 turns of 20 ms), so the condition is
        // checked again here.
        assertTrue(ended.getAsBoolean());
    }

    @Test
    public void launcherEditModeOpensTheHomeScreensEditMode() {
        useTool("Edit mode");
        assertTrue(launcher.getWorkspace().isInOverviewMode());
    }

    @Test
    public void t9SearchOpensTheSearch() {
        useTool("T9 search");
        assertNotNull(nextStarted(launcher, SearchActivity.class));
    }

    @Test
    public void hideAppOpensTheHiddenApps() {
        useTool("Hide apps");
        assertNotNull(nextStarted(launcher, HideAppsShowActivity.class));
    }

    @Test
    public void usageDataOpensTheUsageAccessSettings() {
        useTool("Usage data");
        // This tool starts a settings screen by action, not by a component class, so nextStarted
        // cannot match it.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void eyeProtectionTurnsTheEyeProtectionOn() throws Exception {
        Context context = launcher;
        useTool("Eye protection");
        // The flag may be written after background work posts back, so the looper is run until it
        // reads true.
        idleUntil(() -> context.getSharedPreferences(PrefHelper.getPrefsName(context), Context.MODE_PRIVATE)
                .getBoolean("eye_protection", false));
        assertTrue(context.getSharedPreferences(PrefHelper.getPrefsName(context), Context.MODE_PRIVATE)
                .getBoolean("eye_protection", false));
    }

    @Test
    public void controlCentreShowsTheQuickSettingsPanel() {
        useTool("Control centre");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Exactly one quick settings panel must sit in the dialog's window.
        assertEquals(1, find(dialog.getWindow().getDecorView(), QuickSettingsPanel.class, new ArrayList<>()).size());
    }

    @Test
    public void desktopLockSwitchLocksTheDesktop() throws Exception {
        useTool("Lock desktop");
        idleUntil(() -> launcher.getSharedPreferences("trebuchet_preferences", Context.MODE_PRIVATE)
                .getBoolean("ui_desktop_lock_desktop", false));
        // Once the page turned to has settled (frames drawn), a home icon's long press no longer drags it.
        View window = launcher.getWindow().getDecorView();
        // An off-screen canvas the size of the window; drawing into it each turn renders frames as
        // the workspace would.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 turns of 16 ms, about 1.6 s of looper time, stopping early once the page
        // stops moving.
        for (int i = 0; i < 100 && launcher.getWorkspace().isPageMoving(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
        // The long press is still handled (returns true) while the check below expects no drag to
        // begin.
        assertTrue(homeIcon(launcher, "Setting").performLongClick());
        assertFalse(launcher.getDragController().isDragging());
    }
}
