package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Build switches of the ad layer, and the file writer its caches use.
 */
public final class BuildFlags {
    /** Whether this build loads network ads at all (MultiAdManager.adsEnabled). */
    public static final boolean showAds = true;
    /** Device workarounds in the app-open lifecycle (realme delay, screen-off check). */
    public static final boolean lifecycleFixes = true;

    private BuildFlags() {
    }

    /** Writes text to file as UTF-8, creating its folder; returns false when that fails. */
    public static boolean writeText(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
