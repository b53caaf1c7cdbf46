package com.velmero.launcher;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import ads2.AdManager;

/** The launcher's process: it sets up the shared state every screen of the launcher reads. */
public class LauncherApplication extends Application {

    private static LauncherApplication instance;

    /** The shared storage root, where themes downloaded for the launcher are kept. */
    public static String storagePath = Environment.getExternalStorageDirectory().getPath();
    /** The app's own external files folder (folder backgrounds, migrated data). */
    public static String externalFilesPath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File external = getExternalFilesDir(null);
        externalFilesPath = (external != null ? external : getFilesDir()).getPath();
        LauncherAppState.setApplicationContext(this);
        // The ad layer: reads the cached ad config, refreshes the ad settings (AdPrefs.refreshData)
        // and, 5 s later, the recommended apps (AppRecommendHelper.refreshRecommend).
        AdManager.initManager(this);
    }

    /** The running application; the process has one from its start. */
    public static LauncherApplication requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("LauncherApplication is not created yet");
        }
        return instance;
    }
}
