/*
 * Drives a full Launcher activity under Robolectric with the main looper paused. Each test
 * installs the host's apps plus three more, then makes a folder by dragging the icon at (1,0) of
 * the first page onto the one at (0,0). Nothing lays itself out or runs posted work on its own
 * here, so the code lays out the window after starting and after each tap that opens or reshapes
 * views, and idles the looper after drops and clicks. Results are checked both in the views and in
 * the favourites content provider. Persistence is checked by destroying the activity and starting
 * a new one. The public static helpers are reused by other tests to reach the same home screen.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velmero.launcher.folder.FolderExpandLayout;
import com.velmero.launcher.settings.LauncherPrefs;
import com.velmero.launcher.folder.FolderTabHost;
import com.velmero.launcher.host.HostApps;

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

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Folders on the home screen of the start command: made by a drop, saved, opened, launched from. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FolderTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Installing before any Launcher starts means the first load already finds these apps.
        installApps(context);
    }

    /** The host's apps (they fill the dock) and three more, which lie on the first page. */
    public static void installApps(Context context) {
        HostApps.install(context);
        // Each row gives a package, a label and a hex colour string for HostApps.install. The
        // activity class is the package name plus ".Main".
        String[][] more = {{"com.example.mail", "Mail", "#3949AB"}, {"com.example.maps", "Maps", "#00897B"},
                {"com.example.notes", "Notes", "#FDD835"}};
        for (String[] app : more) {
            HostApps.install(context, new ComponentName(app[0], app[0] + ".Main"), app[1], app[2]);
        }
    }

    public static ActivityController<Launcher> start() {
        // setup() takes the activity through create, start, resume and visible. The window is then
        // laid out explicitly, so views have sizes before any test reads their positions.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        layOut(controller.get());
        return controller;
    }

    public static void layOut(Launcher launcher) {
        layOutWindow(launcher);
    }

    /** Measures and lays out the activity's window at the screen's size. */
    public static void layOutWindow(android.app.Activity activity) {
        // The window takes the display's full pixel size. At 411 by 891 dp and xxhdpi (3 px per
        // dp) that is 1233 by 2673 px.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public static void touch(View target, int action, float[] xy) {
        // Advancing the paused main looper by one 16 ms frame before each event does two things.
        // It runs work the previous event posted, and it moves uptime forward so each event gets a
        // later timestamp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, xy[0], xy[1], 0);
        target.dispatchTouchEvent(ev);
        ev.recycle();
    }

    public static float[] cellCenter(Launcher launcher, CellLayout layout, int cellX, int cellY) {
        int[] pt = new int[2];
        // cellToCenterPoint gives the centre in the CellLayout's own coordinates. The drag layer
        // is what receives the touches, so the point is mapped into its coordinates.
        layout.cellToCenterPoint(cellX, cellY, pt);
        launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, pt);
        return new float[]{pt[0], pt[1]};
    }

    /** Long-presses the icon and drops it on the cell's centre. */
    static void drag(Launcher launcher, View icon, CellLayout to, int cellX, int cellY) {
        DragLayer dragLayer = launcher.getDragLayer();
        int[] loc = new int[2];
        dragLayer.getDescendantCoordRelativeToSelf(icon, loc);
        // The press starts at the icon's centre in drag-layer coordinates, found the same way
        // cellCenter maps a cell.
        float[] from = {loc[0] + icon.getWidth() / 2f, loc[1] + icon.getHeight() / 2f};
        touch(dragLayer, MotionEvent.ACTION_DOWN, from);
        // The long click is what starts the drag. The assertion fails the test if the icon did not
        // handle it.
        assertTrue(icon.performLongClick());
        float[] target = cellCenter(launcher, to, cellX, cellY);
        // A move to the target before the up gives the drag its drop location. The final idle runs
        // work the drop posted before callers inspect the page.
        touch(dragLayer, MotionEvent.ACTION_MOVE, target);
        touch(dragLayer, MotionEvent.ACTION_UP, target);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the icon at (1, 0) of the first page on the one at (0, 0): they make a folder. */
    public static FolderIcon makeFolder(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // Relies on installApps leaving icons at (0,0) and (1,0) of page 0. The icon at (1,0) is
        // the one dragged.
        drag(launcher, page.getChildAt(1, 0), page, 0, 0);
        View made = page.getChildAt(0, 0);
        assertTrue("a folder icon took the cell: " + made, made instanceof FolderIcon);
        return (FolderIcon) made;
    }

    private static String label(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void droppingAnIconOnAnotherMakesASavedFolderThatOpensAndLaunchesItsItems() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // Labels are read before the drop so the folder's order can be checked later: the target's
        // item first, the dragged one second.
        String first = label(page.getChildAt(0, 0));
        String second = label(page.getChildAt(1, 0));

        FolderIcon icon = makeFolder(launcher);
        FolderInfo info = icon.getFolderInfo();
        // The dragged icon has left its cell, and both items are now folder contents.
        assertNull(page.getChildAt(1, 0));
        assertEquals(2, info.contents.size());
        // Looks up the folder's own row by _id. It must be a folder item on the desktop at cell
        // (0,0), titled "Folder".
        try (Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI,
                new String[]{"itemType", "container", "cellX", "cellY", "title"}, "_id=?",
                new String[]{String.valueOf(info.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(FavoritesContract.ITEM_TYPE_FOLDER, c.getInt(0));
            assertEquals(FavoritesContract.CONTAINER_DESKTOP, c.getLong(1));
            assertEquals(0, c.getInt(2));
            assertEquals(0, c.getInt(3));
            assertEquals("Folder", c.getString(4));
        }
        // Items inside a folder are rows whose container is the folder's id. Exactly two such rows
        // must exist.
        try (Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI,
                new String[]{"title"}, "container=?", new String[]{String.valueOf(info.id)}, "rank")) {
            assertEquals(2, c.getCount());
        }

        // Saved: the folder and its two items come back after the activity is recreated.
        controller.pause().stop().destroy();
        Launcher again = start().get();
        View restored = ((CellLayout) again.getWorkspace().getPageAt(0)).getChildAt(0, 0);
        assertTrue(restored instanceof FolderIcon);
        FolderIcon folderIcon = (FolderIcon) restored;
        // getItemCount counts the items of the folder built by the new activity, and it must match
        // the two saved rows.
        assertEquals(2, folderIcon.getFolder().getItemCount());

        // Tapped, the folder opens with its title as the tab and its items.
        folderIcon.performClick();
        // Opening adds views that the paused looper never lays out, so the window is laid out
        // before the tab host and the items are read.
        layOut(again);
        FolderTabHost host = again.getFolderTabHost();
        assertNotNull(host);
        assertSame(folderIcon, host.getCurrentFolderIcon());
        // The failure message prints the tab view, so a mismatch shows what the tab strip held.
        assertTrue(host.findViewById(R.id.folder_tabs).toString(), containsText(host.findViewById(R.id.folder_tabs), "Folder"));
        Folder folder = again.getOpenFolder();
        assertEquals(first, label(folder.getItemsInReadingOrder().get(0)));
        assertEquals(second, label(folder.getItemsInReadingOrder().get(1)));

        // An item starts its app and the folder closes.
        View item = folder.getItemsInReadingOrder().get(1);
        item.performClick();
        Intent started = shadowOf(again).getNextStartedActivity();
        assertNotNull(started);
        // The started intent must target the same component as the item's stored intent.
        assertEquals(((ShortcutInfo2) item.getTag()).intent.getComponent(), started.getComponent());
        // Launching closes the folder: the tab host is gone and the info's opened flag is cleared.
        assertNull(again.getFolderTabHost());
        assertFalse(folderIcon.getFolderInfo().opened);
    }

    /** Opens the folder of the icon and taps the button of the open folder. */
    private static void tapFolderButton(Launcher launcher, FolderIcon icon, int buttonId) {
        // The layout after opening makes the buttons reachable. Idling then runs what the click
        // posted, and the second layout applies any span or view change before the caller checks.
        icon.performClick();
        layOut(launcher);
        launcher.getFolderTabHost().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(launcher);
    }

    private long[] spanInDatabase(FolderInfo info) {
        // getContentUri(id) addresses one row, so no selection is needed and the first row is the
        // folder.
        try (Cursor c = context.getContentResolver().query(FavoritesContract.getContentUri(info.id),
                new String[]{"spanX", "spanY"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return new long[]{c.getLong(0), c.getLong(1)};
        }
    }

    @Test
    public void folderLaysOutOnTheHomeScreenAsGridWideGridOrList() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        FolderIcon icon = makeFolder(launcher);
        FolderInfo info = icon.getFolderInfo();

        // Each layout button is followed by checks in three places: the FolderInfo flags, the
        // icon's CellLayout params and the saved span.
        tapFolderButton(launcher, icon, R.id.folder_expand_grid);
        assertTrue(info.expanded);
        // The grid button gives layoutMode 0. Further down, list gives 1 and wide gives 2.
        assertEquals(0, icon.getFolderExpandLayout().layoutMode);
        assertSame(icon, icon.getFolderExpandLayout().getParent());
        assertEquals(2, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellHSpan);
        assertEquals(2, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellVSpan);
        assertEquals(2, spanInDatabase(info)[0]);
        assertEquals(2, spanInDatabase(info)[1]);

        tapFolderButton(launcher, icon, R.id.folder_collapse);
        assertFalse(info.expanded);
        // Collapsing detaches the expanded view from the icon and saves a 1-cell span again.
        assertNull(icon.getFolderExpandLayout().getParent());
        assertEquals(1, spanInDatabase(info)[0]);

        tapFolderButton(launcher, icon, R.id.folder_expand_list);
        assertEquals(1, icon.getFolderExpandLayout().layoutMode);
        // The list layout is saved as 3 cells wide and 1 high.
        assertEquals(3, spanInDatabase(info)[0]);
        assertEquals(1, spanInDatabase(info)[1]);
        tapFolderButton(launcher, icon, R.id.folder_collapse);

        // 4x2 does not fit beside the icon on the first row: the folder moves to free cells.
        tapFolderButton(launcher, icon, R.id.folder_expand_wide);
        FolderExpandLayout wide = icon.getFolderExpandLayout();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // The folder may have moved, so the check starts from its new origin. Every one of the 8
        // cells from there must resolve to the folder icon.
        for (int x = lp.cellX; x < lp.cellX + 4; x++) {
            for (int y = lp.cellY; y < lp.cellY + 2; y++) {
                assertSame(icon, page.getChildAt(x, y));
            }
        }
        assertEquals(2, wide.layoutMode);
        assertEquals(View.VISIBLE, wide.findViewById(R.id.q1).getVisibility());
        assertEquals(4, spanInDatabase(info)[0]);
        assertEquals(2, spanInDatabase(info)[1]);

        // The layout is saved with the folder: recreated, the folder is laid out the same way.
        controller.pause().stop().destroy();
        Launcher again = start().get();
        FolderIcon restored = null;
        // The folder may sit anywhere on page 0, so it is found by scanning the page's children
        // instead of reading a fixed cell.
        ShortcutAndWidgetContainer children = ((CellLayout) again.getWorkspace().getPageAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < children.getChildCount(); i++) {
            if (children.getChildAt(i) instanceof FolderIcon) {
                restored = (FolderIcon) children.getChildAt(i);
            }
        }
        assertNotNull(restored);
        assertTrue(restored.getFolderInfo().expanded);
        assertEquals(2, restored.getFolderExpandLayout().layoutMode);
    }

    /** The labels the laid-out folder's items show on the home screen. */
    private static java.util.List<String> shownInFolder(FolderIcon icon) {
        java.util.List<String> labels = new java.util.ArrayList<>();
        // A RecyclerView has children only for rows bound during layout, so callers lay out first.
        // Text views with empty text are skipped.
        RecyclerView items = icon.getFolderExpandLayout().findViewById(R.id.p1);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && ((TextView) items.getChildAt(i)).length() > 0) {
                labels.add(label(items.getChildAt(i)));
            }
        }
        return labels;
    }

    @Test
    public void folderFirstLaidOutAs4x2ShowsItsAppsAndAgainAfterARestart() {
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
        // The expected labels in order: the target's item first, the dragged one second.
        java.util.List<String> apps = java.util.Arrays.asList(label(page.getChildAt(0, 0)), label(page.getChildAt(1, 0)));
        FolderIcon icon = makeFolder(launcher);

        tapFolderButton(launcher, icon, R.id.folder_expand_wide);
        // The extra layout lets the items list bind its rows before they are read.
        layOut(launcher);
        assertEquals(apps, shownInFolder(icon));

        controller.pause().stop().destroy();
        Launcher again = start().get();
        ShortcutAndWidgetContainer children = ((CellLayout) again.getWorkspace().getPageAt(0)).getShortcutsAndWidgets();
        // The last FolderIcon found replaces the icon held from the destroyed activity.
        for (int i = 0; i < children.getChildCount(); i++) {
            if (children.getChildAt(i) instanceof FolderIcon) {
                icon = (FolderIcon) children.getChildAt(i);
            }
        }
        layOut(again);
        assertEquals(apps, shownInFolder(icon));
    }

    @Test
    public void previewStyleBackgroundAndColourFollowTheFolderSettings() {
        Launcher launcher = start().get();
        FolderIcon icon = makeFolder(launcher);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Each style string is expected to give a preview type equal to its index here, from 0 for
        // "stack" to 6 for "clip".
        String[] styles = {"stack", "fan", "grid2", "grid2x3", "grid3", "line", "clip"};
        for (int type = 0; type < styles.length; type++) {
            LauncherPrefs.getPrefs(launcher).edit().putString("pref_key_folder_preview_style", styles[type]).commit();
            // The icon is drawn between each preference write and the check. commit() makes each
            // write synchronous.
            icon.draw(canvas);
            assertEquals(styles[type], type, icon.previewStyle.getPreviewType());
        }

        LauncherPrefs.getPrefs(launcher).edit().putString("pref_key_folder_preview_style", "grid2").commit();
        LauncherPrefs.getPrefs(launcher).edit().putString("pref_key_folder_preview_background", "0").commit();
        // With the background preference at "0", no preview drawable is produced.
        assertNull(icon.getPreviewDrawable(launcher));
        LauncherPrefs.getPrefs(launcher).edit().putString("pref_key_folder_preview_background", "2").commit();
        LauncherPrefs.getPrefs(launcher).edit().putInt("ui_desktop_folder_bg_color", 0xff00ff00).commit();
        // setPreviewBackground applies the current settings. The opaque green colour stored above
        // must come back as a MULTIPLY colour filter on the preview image's drawable.
        icon.setPreviewBackground(icon.getFolderInfo());
        Drawable background = ((android.widget.ImageView) icon.previewImage).getDrawable();
        assertNotNull(background);
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.MULTIPLY), background.getColorFilter());
    }

    /** The folder picture picker's cell at the position, tapped. */
    private static void pickInPicker(Launcher launcher, FolderIcon icon, int position) {
        tapFolderButton(launcher, icon, R.id.folder_change_icon);
        // The picker is a dialog held by the workspace.
        android.app.Dialog dialog = launcher.getWorkspace().iconPickerDialog;
        assertTrue(dialog.isShowing());
        RecyclerView list = findRecycler(dialog.getWindow().getDecorView());
        // The dialog's list is sized by hand to 900 by 900 px because a RecyclerView creates and
        // binds view holders only in layout. Without it, findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A pick must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    private static RecyclerView findRecycler(View v) {
        // Searches depth-first over children in order and returns the first RecyclerView found, or
        // null if the tree has none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void pictureOfALaidOutFolderComesFromAPresetNoneOrTheHostsPicker() throws Exception {
        Launcher launcher = start().get();
        FolderIcon icon = makeFolder(launcher);
        tapFolderButton(launcher, icon, R.id.folder_expand_grid);
        FolderExpandLayout expand = icon.getFolderExpandLayout();

        // Position 2 is a preset: its name is saved for the folder and a clip bitmap is set on the
        // expanded view.
        pickInPicker(launcher, icon, 2);
        assertEquals("big_folder_expand_bg_1", FolderHelper.getFolderBgName(launcher, icon.getFolderInfo()));
        assertNotNull(expand.clipBitmap);

        // Position 1 empties the saved name and clears the clip bitmap.
        pickInPicker(launcher, icon, 1);
        assertEquals("", FolderHelper.getFolderBgName(launcher, icon.getFolderInfo()));
        assertNull(expand.clipBitmap);

        // The gallery cell asks the host's picker for a picture, which becomes the background.
        pickInPicker(launcher, icon, 0);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An 8 by 8 red PNG is served at a content URI through Robolectric's resolver, then
        // returned as the picker's result.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://com.example.gallery/picture/1");
        shadowOf(launcher.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        layOut(launcher);
        // The expanded view is drawn into a bitmap of its own size and sampled at 5/6 of its width
        // and height, where the picked picture must show.
        Bitmap drawn = Bitmap.createBitmap(expand.getWidth(), expand.getHeight(), Bitmap.Config.ARGB_8888);
        expand.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(expand.getWidth() * 5 / 6, expand.getHeight() * 5 / 6));
    }

    static boolean containsText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as well. The
        // search is depth-first and stops at the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
