package util;

import java.io.Closeable;

/**
 * Folder names of the 3D wallpaper store under the app's external files dir.
 */
public class CacheDirs {

    /** Downloaded wallpaper zips and their unpacked pictures. */
    public static final String DOWNLOAD_DIR = "wallpaper3d";

    /** The folder the store's refresh button empties. */
    public static final String dirName = DOWNLOAD_DIR;

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
