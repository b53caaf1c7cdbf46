/*
 * Tests the favorites content provider and the model that fills it. They read back rows ordered by
 * id, each as "title container screen cellX cellY". They check the first default layout,
 * hidden-app filtering, folder deletion, and the provider's id numbering and URI checks. The
 * hidden-apps setting is reset after each test.
 */
package com.velmero.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velmero.launcher.host.HostApps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favorites database and the first layout the model writes into it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherModelTest {

    private Context context;
    private ContentResolver resolver;
    private LauncherModel model;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        HostApps.install(context);
        // The model comes from the LauncherAppState instance for this test's application.
        model = LauncherAppState.getInstance(context).getModel();
    }

    /**
     * Runs even after a failing test, so hidden entries set in one test do not reach the next.
     */
    @After
    public void tearDown() {
        LauncherModel.refreshHiddenApps(context, "");
    }

    /** "title container screen cellX cellY" of every row, in id order. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Sorting by _id makes the list follow insertion order.
        try (Cursor c = resolver.query(FavoritesContract.CONTENT_URI,
                new String[]{"title", "container", "screen", "cellX", "cellY"}, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getLong(1) + " " + c.getLong(2) + " " + c.getInt(3) + " " + c.getInt(4));
            }
        }
        return rows;
    }

    @Test
    public void firstLayoutFillsTheDockAroundTheAllAppsCellThenThePagesRowByRow() {
        // Gallery is hidden by package, so it gets no row.
        LauncherModel.refreshHiddenApps(context, "com.example.gallery;");
        model.loadAllApps();
        // 2 columns by 2 rows a page; 3 dock cells, the middle one kept for the all-apps button.
        model.addDefaultFavorites(context, new int[]{2, 2, 3, 1});
        List<String> rows = rows();
        // In the dock (-101) the screen field holds the dock position, and position 1 is skipped.
        // On the desktop (-100), Clock and Music fill page 0's top row left to right.
        assertEquals(Arrays.asList(
                "Calculator -101 0 0 0",
                "Camera -101 2 2 0",
                "Clock -100 0 0 0",
                "Music -100 0 1 0"), rows.subList(0, 4));
        // The launcher's own 13 shortcuts follow, from the page after the apps.
        assertEquals("Setting -100 1 0 0", rows.get(4));
        // 4 apps plus 13 shortcuts make 17 rows. At 4 cells a page, the shortcuts take ceil(13/4)
        // = 4 pages after page 0, which gives screens 0 to 4.
        assertEquals(17, rows.size());
        assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 4L), LauncherModel.loadWorkspaceScreens(context));
    }

    @Test
    public void hiddenEntriesMatchAPackageOrAComponent() {
        model.loadAllApps();
        // The entry string mixes a package name, an empty entry between the two semicolons, and a
        // flattened component, all separated by ';'.
        LauncherModel.refreshHiddenApps(context, "com.example.music;;"
                + HostApps.component(0).flattenToString() + ";");
        ArrayList<com.midelor.AppInfo> apps = new ArrayList<>(model.allAppsList.data);
        Launcher.filterAppList(context, apps);
        List<String> titles = new ArrayList<>();
        for (com.midelor.AppInfo app : apps) {
            titles.add(app.title.toString());
        }
        // Music and one app named by component are gone, and the rest keep their order.
        assertEquals(Arrays.asList("Camera", "Clock", "Gallery"), titles);
    }

    @Test
    public void deletingAFolderDeletesItsRowAndItsItems() {
        FolderInfo folder = new FolderInfo();
        folder.title = "Tools";
        LauncherModel.addItemToDatabase(context, folder, FavoritesContract.CONTAINER_DESKTOP, 0, 1, 1);
        ShortcutInfo2 inside = new ShortcutInfo2();
        inside.title = "Inside";
        // The inside item's container is the folder's id, set when the folder was inserted.
        LauncherModel.addItemToDatabase(context, inside, folder.id, 0, 0, 0);
        folder.add(inside, false);
        ShortcutInfo2 outside = new ShortcutInfo2();
        outside.title = "Outside";
        LauncherModel.addItemToDatabase(context, outside, FavoritesContract.CONTAINER_DESKTOP, 0, 2, 2);
        assertTrue(inside.id > folder.id);

        LauncherModel.deleteFolderContentsFromDatabase(context, folder);
        // Only Outside is left, so the folder row and the rows inside it were deleted. The test
        // also needs a database with no other rows.
        assertEquals(Arrays.asList("Outside -100 0 2 2"), rows());
    }

    @Test
    public void theProviderTakesOnlyItsTablesAndNumbersNewRows() {
        ContentValues values = new ContentValues();
        values.put("title", "A");
        Uri first = resolver.insert(FavoritesContract.CONTENT_URI, values);
        Uri second = resolver.insert(FavoritesContract.CONTENT_URI, values);
        // Two inserts in a row get consecutive ids.
        assertEquals(Long.parseLong(first.getLastPathSegment()) + 1, Long.parseLong(second.getLastPathSegment()));
        try {
            // A URI naming SQLite's schema table must be rejected with IllegalArgumentException.
            // Any other outcome fails the test.
            resolver.query(Uri.parse("content://" + FavoritesContract.AUTHORITY + "/sqlite_master"), null, null, null, null);
            throw new AssertionError("a table other than favorites and workspaceScreens was read");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(1, resolver.delete(second, null, null));
        // Deleting the second row leaves the first.
        assertFalse(rows().isEmpty());
    }
}
