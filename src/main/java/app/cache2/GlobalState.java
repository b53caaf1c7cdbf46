/*
 * Static holders for a cache path and a StorageVolumes instance taken from getInstance when the
 * class is first initialized.
 */
package app.cache2;

import app.clean.dialog.StorageVolumes;

public abstract class GlobalState {
    public static String cachePath;
    public static StorageVolumes config;

    static {
        GlobalState.config = StorageVolumes.getInstance();
    }

    public GlobalState() {
        super();
    }
}
