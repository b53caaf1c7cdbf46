package util;

import java.io.Closeable;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, if any, ignoring any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
