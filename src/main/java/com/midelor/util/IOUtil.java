package com.midelor.util;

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
}
