/*
 * Checks the home screen's long-press menu. For each of the four entries, the test long-presses an
 * empty cell of the first page, finds the menu's labelled entries, clicks the one named, and
 * checks that it started the expected activity or, for Widgets, showed a dialog. The menu is
 * opened afresh for every entry because a click closes it.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeria.store.wallpaper3dStoreMain;
import com.velmero.launcher.theme.MyStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A long press on the empty home screen opens its menu, whose items open their screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeActionPopupTest {

    /** Long-presses an empty cell of the first page: the menu shows; returns its labels. */
    private static PopupWindow longPressEmptyHome(Launcher launcher) {
        // The DOWN at cell (3, 4) gives the drag layer a touch point before the long click; that
        // cell of the first page has to be empty after FolderTest's apps are placed.
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_DOWN,
                FolderTest.cellCenter(launcher, page, 3, 4));
        assertTrue(page.performLongClick());
        FolderTest.touch(launcher.getDragLayer(), MotionEvent.ACTION_UP,
                FolderTest.cellCenter(launcher, page, 3, 4));
        // The menu is the latest popup window the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    private static List<TextView> labels(View v, List<TextView> out) {
        // Menu entries are the TextViews tagged with an Integer; any other text in the popup is
        // skipped. The search is depth first, so entries come out in view order.
        if (v instanceof TextView && ((TextView) v).getTag() instanceof Integer) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                labels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void longPressOnEmptyHomeOpensTheMenuWhoseItemsReachTheirScreens() {
        FolderTest.installApps(RuntimeEnvironment.getApplication());
        Launcher launcher = FolderTest.start().get();
        Object[][] items = {
                {"Wallpapers", new ComponentName(launcher, wallpaper3dStoreMain.class)},
                {"Widgets", null},
                {"Settings", new ComponentName(launcher, "com.velmero.launcher.setting.pref.SettingsActivity")},
                {"Themes", new ComponentName(launcher, MyStoreTabHostActivity.class)},
        };
        for (Object[] item : items) {
            PopupWindow popup = longPressEmptyHome(launcher);
            List<TextView> entries = labels(popup.getContentView(), new ArrayList<TextView>());
            // Exactly four entries each time the menu opens.
            assertEquals(4, entries.size());
            TextView entry = null;
            for (TextView t : entries) {
                // If two entries shared a label, the later one would be kept.
                if (item[0].equals(t.getText().toString())) {
                    entry = t;
                }
            }
            assertNotNull((String) item[0], entry);
            entry.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Clicking an entry closes the menu.
            assertFalse(popup.isShowing());
            if (item[1] == null) {
                // The widgets action opens the launcher's widget list.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();
                // The widget list dialog is dismissed so the next long press starts with nothing
                // on top; it starts no activity to check.
                continue;
            }
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertNotNull((String) item[0], started);
            // Settings is matched by class name, the other two by class.
            assertEquals(item[1], started.getComponent());
        }
    }
}
