package com.midelor.photoframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picture files of the photo widgets, kept in the app's files folder. */
public final class FileUtil {
    private static final String DIR = "photo_widget";

    private FileUtil() {
    }

    private static File dir(Context context) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves the bitmap as a new PNG and returns its path; null when it could not be written. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir(context), System.currentTimeMillis() + "_" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes a picture file this class made; other paths are left alone. */
    public static void deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && parent.getAbsolutePath().equals(dir(context).getAbsolutePath())) {
            file.delete();
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The opened stream of the uri (first), and the uri (second); first is null when it can't be opened. */
    public static Pair<InputStream, Uri> openInputStream(Context context, Uri uri) {
        try {
            return new Pair<>(context.getContentResolver().openInputStream(uri), uri);
        } catch (IOException | RuntimeException e) {
            return new Pair<>(null, uri);
        }
    }

    /** Copies the stream into a new file, closes it and returns the file's path (null on failure). */
    public static String copyToFile(Context context, InputStream in) {
        File file = new File(dir(context), System.currentTimeMillis() + "_" + System.nanoTime() + ".img");
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
