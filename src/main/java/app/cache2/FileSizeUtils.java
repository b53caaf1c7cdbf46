/*
 * Formats byte counts with binary units and walks directory trees to sum sizes or delete their
 * contents. Deletion records the name of removed files and empty directories in
 * TrashFragment.lastDeletedName. getInstance lazily creates one shared instance on first call,
 * though the public constructor also allows separate instances.
 */
package app.cache2;

import app.clean.state.TrashFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FileSizeUtils {
    private static FileSizeUtils instance;

    public FileSizeUtils() {
        super();
    }

    public static FileSizeUtils getInstance() {
        if(FileSizeUtils.instance == null) {
            FileSizeUtils.instance = new FileSizeUtils();
        }

        return FileSizeUtils.instance;
    }

    /**
     * The thresholds are 1024, 1048576 and 1073741824 bytes. With pattern "#.0", 1536 gives "1.5K"
     * and 500 gives "500.0B". Zero is handled first, since "#.0" would render it as ".0".
     */
    public String formatSize(long size) {
        String pattern = "#.0";
        NumberFormat format = new DecimalFormat(pattern);
        if(size == 0) {
            return "0B";
        }

        if(size < 1024) {
            double bytes = ((double)size);
            return format.format(bytes) + "B";
        }

        if(size < 1048576) {
            double kilobytes = ((double)size) / 1024.0;
            return format.format(kilobytes) + "K";
        }

        if(size < 1073741824) {
            double megabytes = ((double)size) / 1048576.0;
            return format.format(megabytes) + "M";
        }

        double gigabytes = ((double)size) / 1073741824.0;
        return format.format(gigabytes) + "G";
    }

    /**
     * Depth-first: children are removed before their directory, because File.delete fails on a
     * non-empty directory. The results of delete are ignored.
     */
    public void deleteRecursively(File file) {
        if(file.isFile()) {
            // Set before deleting, so it holds the name of the last file attempted even if that
            // delete fails.
            TrashFragment.lastDeletedName = file.getName();
            file.delete();
        }
        else if(file.isDirectory()) {
            File[] children = file.listFiles();
            // A non-empty directory's own name is not recorded; only files and empty or unlistable
            // directories set lastDeletedName.
            if(children != null && (children.length != 0)) {
                int i;
                for(i = 0; i < children.length; ++i) {
                    this.deleteRecursively(children[i]);
                }

                file.delete();
            }
            else {
                TrashFragment.lastDeletedName = file.getName();
                file.delete();
            }
        }
    }

    /**
     * Recursive sum of file lengths. listFiles returns null for a non-directory or on an I/O
     * error, which counts as 0, and directories add only their contents.
     */
    public long getDirectorySize(File directory) {
        long total = 0;
        File[] children = directory.listFiles();
        if(children == null) {
            return total;
        }
        int i;
        for(i = 0; i < children.length; ++i) {
            if(children[i].isDirectory()) {
                total += this.getDirectorySize(children[i]);
            }
            else {
                total += children[i].length();
            }
        }

        return total;
    }

    /**
     * available() on a FileInputStream for a regular file gives the remaining bytes, capped by
     * int. A missing file is created empty and reported as 0; createNewFile throws IOException if
     * the parent directory is absent.
     */
    public long getFileLength(File file) throws IOException {
        if(file.exists()) {
            FileInputStream stream = new FileInputStream(file);
            long length = ((long)stream.available());
            stream.close();
            return length;
        }

        file.createNewFile();
        return 0;
    }
}
