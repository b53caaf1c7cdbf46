/*
 * Builds a small external storage: a log, a .tmp file, a thumbnail, a 12 MiB video and a text
 * document. It then opens the cleaner through the home screen's "Cleaner" icon and waits for the
 * scan to give the result list an adapter. It checks the group count and the static totals
 * TrashFragment exposes, presses clean and waits for selectedSize to fall to 0. Last it checks
 * which files survive, the toast and the status line.
 */
package app.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.battery.activities.TrashActivity;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.host.HostApps;
import com.velmero.launcher.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import app.cache2.CleanExpandableAdapter;
import app.clean.state.TrashFragment;

/** Junk cleaner (TrashActivity, from its home shortcut): scans the host's storage and cleans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrashCleanerTest {

    /**
     * Creates the folder if needed and fills the file with the given number of zero bytes, so its
     * length() equals that count in the size sums below.
     */
    private static File write(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Polls up to 500 rounds, each draining the main looper and sleeping 10 ms (about 5 s in all).
     * The final assertion makes a timeout fail the test instead of letting it go on with an
     * unfinished scan.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sums length() of every directory under folder that has no entries. A plain file or
     * unreadable path (listFiles null) adds 0, and a folder holding only files adds 0. For
     * root/a/b with b empty, the result is b.length().
     */
    private static long emptyFolders(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return 0;
        if (files.length == 0) return folder.length();
        long size = 0;
        for (File file : files) {
            if (file.isDirectory()) size += emptyFolders(file);
        }
        return size;
    }

    @Test
    public void scansJunkAndCleansTheSelectedGroup() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File log = write(new File(root, "logs"), "app.log", 1000);
        File tmp = write(new File(root, "work"), "draft.tmp", 500);
        File thumb = write(new File(root, "DCIM/.thumbnails"), "t1.jpg", 300);
        File big = new File(root, "Movies/film.mp4");
        big.getParentFile().mkdirs();
        // setLength gives the video 12 × 1024 × 1024 = 12,582,912 bytes without writing them;
        // bigFileSize must equal exactly this.
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(12L * 1024 * 1024);
        }
        File keep = write(new File(root, "Documents"), "notes.txt", 200);

        HostApps.install(RuntimeEnvironment.getApplication());
        ActivityController<Launcher> home = Views.home();
        Views.tapHomeIcon(home.get(), "Cleaner");
        ActivityController<TrashActivity> controller = Views.open(home, TrashActivity.class);
        TrashActivity activity = controller.get();
        ExpandableListView results = activity.findViewById(R.id.trash_result_list);
        // The scan runs asynchronously; the list has no adapter until its results arrive.
        waitFor(() -> results.getExpandableListAdapter() != null);

        CleanExpandableAdapter adapter = (CleanExpandableAdapter) results.getExpandableListAdapter();
        assertEquals(4, adapter.getGroupCount());
        // Empty folders (the app's own external cache folder, for one) count as junk too.
        long emptyFolders = emptyFolders(root);
        // tempSize counts the thumbnail too, so subtracting it leaves 1000 + 500 + E, where E is
        // the empty-folder total; tempSize itself is 1800 + E.
        assertEquals(log.length() + tmp.length() + emptyFolders, TrashFragment.tempSize - thumb.length());
        assertEquals(big.length(), TrashFragment.bigFileSize);
        assertEquals(4, adapter.getChildrenCount(1));

        // The temporary-files group starts selected; cleaning deletes its files, and only those.
        View group = adapter.getGroupView(1, false, null, results);
        assertTrue(((CheckBox) group.findViewById(R.id.check_box)).isChecked());
        // Only the temporary-files group is selected, so selectedSize is 1000 + 500 + 300 + E =
        // 1800 + E.
        assertEquals(log.length() + tmp.length() + thumb.length() + emptyFolders, TrashFragment.selectedSize);
        activity.findViewById(R.id.trash_clean).performClick();
        // Cleaning finishes asynchronously and leaves selectedSize at 0, so that value is the
        // completion signal.
        waitFor(() -> TrashFragment.selectedSize == 0);

        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertFalse(thumb.exists());
        assertTrue(big.exists());
        assertTrue(keep.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.trash_cleaned)));
        // Advances the main looper clock by 100 ms so delayed posts run before the status text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Only the first five characters of the format string are compared, since the formatted
        // amount follows them.
        assertTrue(((TextView) activity.findViewById(R.id.trash_status)).getText().toString()
                .startsWith(activity.getString(R.string.trash_freed_format).substring(0, 5)));
        controller.pause().stop().destroy();
    }
}
