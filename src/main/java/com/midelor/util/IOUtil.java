package com.midelor.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class IOUtil {
    private IOUtil() {
    }

    /**
     * Throws when file does not lie inside dir once both are resolved (".." and links), so an
     * archive entry cannot be written outside the folder it is unpacked into.
     */
    public static void validateFilePath(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(base + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + file.getPath());
        }
    }

    /**
     * For an entry about to be unpacked into dir: throws SecurityException when file resolves
     * outside dir (or a path cannot be resolved).
     */
    public static void validateEntryPath(File file, String dir) {
        try {
            validateFilePath(file, dir);
        } catch (IOException | NullPointerException e) {
            throw new SecurityException(e.getMessage());
        }
    }

    /** Same check as validateEntryPath. */
    public static void ensureFileInDirectory(File file, String dir) {
        validateEntryPath(file, dir);
    }

    /** Closes c, ignoring null and any error. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeStream(Closeable c) {
        closeQuietly(c);
    }

    public static void closeInputStream(Closeable c) {
        closeQuietly(c);
    }

    public static void closeOutputStream(Closeable c) {
        closeQuietly(c);
    }
}
