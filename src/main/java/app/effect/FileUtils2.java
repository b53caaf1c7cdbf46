/*
 * File helpers: recursive delete, existence checks, dp-to-pixel conversion and writing a bitmap to
 * a path. deleteFile routes through deleteRecursively, and saveBitmap prints I/O failures rather
 * than throwing them.
 */
package app.effect;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class FileUtils2 {
    /**
     * A null, empty or missing path does nothing. Children are removed first because File.delete
     * fails on a non-empty directory; failed deletes are ignored.
     */
    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    if (f.isDirectory()){
                        deleteRecursively(f.getAbsolutePath());
                    }else {
                        f.delete();
                    }
                }
            }
        }
        file.delete();
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        // Rounded to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * A null bitmap writes nothing. An existing file is deleted and FileOutputStream creates it
     * again; mkdir makes only the direct parent, so a path whose higher folders are missing fails
     * at the open, which is printed.
     */
    public static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.getParentFile().mkdir();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 applies to lossy formats; PNG ignores it.
            bitmap.compress(compressFormat, 100, outputStream);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it, so the bytes reach the file only here.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(String path) {
        deleteRecursively(path);
    }

    /** True when a file or directory is at path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** True when a regular file is at path. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
