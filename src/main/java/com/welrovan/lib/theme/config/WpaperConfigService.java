/*
 * Fetches an online wallpaper configuration in the background and saves it when its version
 * changes, and picks random wallpapers from the stored default config. A caller runs
 * requestThemeConfig, which starts this service with the version saved at that moment.
 * onHandleIntent resolves the config URL, which is cached in its own preferences file for two days
 * and otherwise fetched through ThemeConfigService. It then either downloads a zip into the cache
 * directory and extracts its text files, or fetches the config with a plain HTTP GET. A non-empty
 * result whose version differs from the one passed in is saved through PathConfig along with the
 * new version, and then a broadcast limited to this package is sent.
 */
package com.welrovan.lib.theme.config;

import android.app.IntentService;
import android.content.Context;
import app.network.ServerAddress;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.midelor.prefs.PrefHelper;
import com.midelor.util.IOUtil;
import com.midelor.util.Transport;

import app.iconpack.PathConfig;
import app.theme.ThemeRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import model.PhotoItem;

/**
 * As an IntentService, onHandleIntent is called on a worker thread for one queued intent at a
 * time, so the network and file work here stays off the main thread.
 */
@Deprecated
public class WpaperConfigService extends IntentService {

    /**
     * The only action onHandleIntent acts on; requestThemeConfig sets it.
     */
    private static final String ACTION_GET_THEME_CONFIG = "ACTION_GET_THEME_CONFIG";
    private static final String TAG = "WpaperConfigService";
    /**
     * Keys in the STORE_PREF_FILE preferences where getWallpaperConfigUrl caches the three fetched
     * values and the time of that fetch.
     */
    private static final String THEME_CFG_URL = "theme_cfg_url";
    private static final String STORE_PREF_FILE = "store_pref_file";
    private static final String LAST_REQ_SERVICE_CFG = "last_req_service_cfg";
    private static final String WP_CFG_URL = "wallpaper_cfg_url";
    private static final String TH_VERSION = "theme_version";
    /**
     * One key serves both as the preference holding the saved version and as the intent extra
     * carrying it.
     */
    private static final String EXTRA_WALLPAPER_VERSION = "extra_wallpaper_version";
    private static final String WALLPAPER_ONLINE_ACTION = "WALLPAPER_ONLINE_ACTION";
    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000, which fits in int arithmetic before
     * it is widened to long.
     */
    private static final long CHECK_SERVICE_INTERVAL = 2 * 24 * 60 * 60 * 1000;
    /**
     * Name of the downloaded zip inside the app cache directory; each download overwrites this
     * same file.
     */
    private static final String CONFIG_ZIP_FILE_NAME = "wallpaper.zip";
    /**
     * Entry-name suffixes matched in extractConfig; the first two feed the returned config, and
     * the other four are saved separately through PathConfig.
     */
    private static final String GLOBAL_CFG_FILE_NAME_CN = "wallpaper_cfg_cn.txt";
    private static final String GLOBAL_CFG_FILE_NAME_FOREIGN = "wallpaper_cfg_foreign.txt";
    private static final String FLOWER_CFG_FILE_NAME = "flower_wallpaper_cfg.txt";
    private static final String SAMSUNG_CFG_FILE_NAME = "samsung_wallpaper_cfg.txt";
    private static final String ROSE_CFG_FILE_NAME = "rose_wallpaper_cfg.txt";
    private static final String FOLD_CFG_FILE_NAME = "fold_wallpaper_cfg.txt";
    /**
     * Upper bound on how many items pickRandomWallpapers returns.
     */
    private static final int MAX_WALLPAPER_COUNT = 6;

    public WpaperConfigService() {
        super("WpaperConfigService");
    }

    /**
     * Returns up to MAX_WALLPAPER_COUNT items chosen at random from the stored default config, or
     * an empty list when that config is null or empty. The parsed list is copied before shuffling,
     * so the list from parseWallpapers keeps its order. For example, ten parsed items yield six
     * random ones, and four yield all four in shuffled order.
     */
    public static ArrayList<PhotoItem> pickRandomWallpapers(Context context) {
        ArrayList<PhotoItem> wallpapers = new ArrayList<>();
        String jsonConfig = PathConfig.getDefaultConfig(context);
        if (jsonConfig == null || jsonConfig.length() == 0) return wallpapers;
        List<PhotoItem> items = new ArrayList<>(PathConfig.parseWallpapers(jsonConfig));
        Collections.shuffle(items);
        for (int i = 0; i < items.size() && i < MAX_WALLPAPER_COUNT; ++i) {
            wallpapers.add(items.get(i));
        }
        return wallpapers;
    }

    /**
     * Returns the cached wallpaper config URL while it is an https URL requested recently;
     * otherwise requests the config URLs again and caches them.
     *
     * @return wallpaper config URL
     */
    private String getWallpaperConfigUrl() {
        // Opened by file name rather than as the default preferences, so these keys live in their
        // own file.
        SharedPreferences sharedPreferences = getSharedPreferences(STORE_PREF_FILE,
                Context.MODE_MULTI_PROCESS);
        String result = sharedPreferences.getString(WP_CFG_URL, "");
        if (!TextUtils.isEmpty(result)) {
            // A missing timestamp reads as -1, which makes the elapsed time exceed the current
            // time and never fall under the interval. A URL without "https" is refetched whatever
            // its age.
            if (result.contains("https")
                    && System.currentTimeMillis() - sharedPreferences.getLong(LAST_REQ_SERVICE_CFG, -1)
                    < CHECK_SERVICE_INTERVAL) {
                return result;
            }
            // Clearing the stale value sends control into the fetch below.
            result = null;
        }

        if (TextUtils.isEmpty(result)) {
            // Array layout used here: index 0 is the theme config URL, 1 the wallpaper URL that is
            // returned, and 2 the theme version.
            String[] themeConfigUrls = ThemeConfigService.fetchConfigUrls(getApplicationContext());
            result = themeConfigUrls[1];
            String themeConfigUrl = themeConfigUrls[0];
            String themeVersion = themeConfigUrls[2];
            // Caching depends only on the theme URL being present. If it is empty, nothing is
            // stored and the next call fetches again, but the wallpaper URL from this fetch is
            // still returned.
            if (!TextUtils.isEmpty(themeConfigUrl)) {
                sharedPreferences.edit()
                        .putString(THEME_CFG_URL, themeConfigUrl)
                        .putString(WP_CFG_URL, result)
                        .putString(TH_VERSION, themeVersion)
                        .putLong(LAST_REQ_SERVICE_CFG, System.currentTimeMillis())
                        .apply();
            }
        }
        return result;
    }

    /**
     * Read from the default shared preferences, giving 0 when no version has been stored yet.
     */
    private static int getExtraWallpaperVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(EXTRA_WALLPAPER_VERSION, 0);
    }

    private void sendOnlineBroadcast() {
        Intent intent = new Intent();
        intent.setAction(WALLPAPER_ONLINE_ACTION);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        getApplication().sendBroadcast(intent);
    }

    /**
     * Written through PrefHelper into the preferences file named by PrefHelper.getPrefsName.
     */
    private static void saveExtraWallpaperVersion(Context context, int newVersion) {
        PrefHelper.getInstance(context).setInt(PrefHelper.getPrefsName(context),
                EXTRA_WALLPAPER_VERSION, newVersion);
    }

    /**
     * Captures the currently saved version when the request is made and passes it in the intent,
     * so onHandleIntent compares the fetched version against that value.
     */
    public static void requestThemeConfig(Context context) {
        int oldVersion = getExtraWallpaperVersion(context);
        Intent intent = new Intent(context, WpaperConfigService.class);
        intent.setAction(ACTION_GET_THEME_CONFIG);
        intent.putExtra(EXTRA_WALLPAPER_VERSION, oldVersion);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Scans each file entry of the zip and returns the text of the last entry named like the CN or
     * foreign config, or an empty string if there is none. Flower, Samsung, rose and fold configs
     * are saved through PathConfig when non-empty. Lines are joined with no separator, so a file
     * with lines "a" and "b" yields "ab". Zip, I/O and argument errors are printed and whatever
     * was read so far is returned; an opened zip is closed in the finally block.
     */
    private String extractConfig(File zipFile) {
        ZipFile zipSource = null;
        String wallpaperConfig = "";
        try {
            zipSource = new ZipFile(zipFile);
            Enumeration entries = zipSource.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String zipOutPutPath = entry.getName();
                // A SecurityException from IOUtil.validateEntryPath ends the whole extraction with
                // an empty string, dropping any main config already read, while side configs saved
                // from earlier entries stay saved.
                try {
                    String parentDir = zipFile.getParentFile().getCanonicalPath();
                    File file = new File(parentDir, entry.getName());
                    IOUtil.validateEntryPath(file, parentDir);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    return "";
                }

                // Entries resolving outside the parent directory are skipped
                File file = new File(zipFile.getParentFile(), entry.getName());
                try {
                    String canonicalPath = file.getCanonicalPath();
                    String parentDir = zipFile.getParentFile().getCanonicalPath();
                    // The prefix test compares canonical paths, so "../" segments are resolved
                    // before the check; the exception is caught just below and turned into a skip.
                    if (!canonicalPath.startsWith(parentDir)) {
                        throw new SecurityException(String.format(
                                "Found Zip Path Traversal Vulnerability with %s", canonicalPath)
                        );
                    }
                } catch (SecurityException e) {
                    continue;
                }

                // endsWith matches the entry name at any depth, for example
                // "cfg/wallpaper_cfg_cn.txt". Both names feed the same return value, so if both
                // are present the later entry wins.
                if (zipOutPutPath.endsWith(GLOBAL_CFG_FILE_NAME_CN) ||
                        zipOutPutPath.endsWith(GLOBAL_CFG_FILE_NAME_FOREIGN)) {
                    InputStream is = zipSource.getInputStream(entry);
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        wallpaperConfig = sb.toString();
                    }
                } else if (zipOutPutPath.endsWith(FLOWER_CFG_FILE_NAME)) {
                    InputStream is = zipSource.getInputStream(entry);
                    String flowerCfg = "";
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        flowerCfg = sb.toString();
                    }
                    // Empty side configs are not passed to PathConfig.
                    if (!TextUtils.isEmpty(flowerCfg)) {
                        PathConfig.saveFlowerConfig(flowerCfg);
                    }
                } else if (zipOutPutPath.endsWith(SAMSUNG_CFG_FILE_NAME)) {
                    InputStream is = zipSource.getInputStream(entry);
                    String flowerCfg = "";
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        flowerCfg = sb.toString();
                    }
                    if (!TextUtils.isEmpty(flowerCfg)) {
                        PathConfig.saveSamsungConfig(flowerCfg);
                    }
                } else if (zipOutPutPath.endsWith(ROSE_CFG_FILE_NAME)) {
                    InputStream is = zipSource.getInputStream(entry);
                    String roseCfg = "";
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        roseCfg = sb.toString();
                    }
                    if (!TextUtils.isEmpty(roseCfg)) {
                        PathConfig.saveRoseConfig(roseCfg);
                    }
                } else if (zipOutPutPath.endsWith(FOLD_CFG_FILE_NAME)) {
                    InputStream is = zipSource.getInputStream(entry);
                    String foldCfg = "";
                    if (is != null) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        foldCfg = sb.toString();
                    }
                    if (!TextUtils.isEmpty(foldCfg)) {
                        PathConfig.saveFoldConfig(foldCfg);
                    }
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (zipSource != null) {
                try {
                    zipSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return wallpaperConfig;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        if (!ACTION_GET_THEME_CONFIG.equals(action)) return;

        // With no URL there is no work and no broadcast.
        String wallpaperConfigUrl = getWallpaperConfigUrl();
        if (TextUtils.isEmpty(wallpaperConfigUrl)) {
            return;
        }

        try {
            // This is the version captured by requestThemeConfig when the request was made.
            int oldVersion = intent.getIntExtra(EXTRA_WALLPAPER_VERSION, 0);
            String wpaperConfigJson = "";
            // A URL ending in "zip" is downloaded and unpacked; any other URL is fetched as the
            // config text itself.
            if (wallpaperConfigUrl.endsWith("zip")) {
                // Only this zip path passes the URL through ServerAddress.map; the plain GET below
                // uses it unchanged.
                URL url = new URL(ServerAddress.map(wallpaperConfigUrl));
                // Any exception from connecting, downloading or extracting is swallowed here,
                // which leaves the config empty, so the method returns before the broadcast.
                try {
                    URLConnection urlConnection = url.openConnection();
                    String cacheDir = getCacheDir() + File.separator + CONFIG_ZIP_FILE_NAME;
                    File themeFile = new File(cacheDir);
                    if (urlConnection != null) {
                        int length = urlConnection.getContentLength();

                        // The file is created first, so the download decision below rests mainly
                        // on the size comparison. A cached 4096-byte zip with a reported length of
                        // 4096 is reused without downloading.
                        if (!themeFile.exists()) {
                            themeFile.createNewFile();
                        }

                        if (!themeFile.exists() || ThemeRepository.INSTANCE.getFileSize(themeFile) != length) {
                            FileOutputStream fos = new FileOutputStream(themeFile);
                            ThemeConfigService.copyStream(urlConnection.getInputStream(), fos);

                            if (length != 0 && length != -1) {
                                Log.e(TAG, "Download incomplete bytesCopied=0, length" + length);
                            }

                            fos.close();
                        }
                    }

                    // Extraction runs even when no download happened, reading the zip already in
                    // the cache directory.
                    wpaperConfigJson = extractConfig(themeFile);
                } catch (Exception e) {
                }
            } else {
                wpaperConfigJson = Transport.httpGet(wallpaperConfigUrl, new Bundle());
            }

            if (TextUtils.isEmpty(wpaperConfigJson)) {
                return;
            }

            // Any version difference triggers saving, so a lower server version also replaces the
            // stored config. With old 3 and fetched 5 both are saved; with old 5 and fetched 5
            // nothing is saved.
            int newVersion = PathConfig.getConfigVersion(wpaperConfigJson);
            if (oldVersion != newVersion) {
                saveExtraWallpaperVersion(this, newVersion);
                PathConfig.saveConfig(this, wpaperConfigJson);
            }

            // Sent for every non-empty config, whether or not anything was saved.
            sendOnlineBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
