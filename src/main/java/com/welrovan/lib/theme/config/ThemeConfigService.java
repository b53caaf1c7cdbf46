/*
 * Keeps a cached theme catalogue on disk up to date and reads it back for display.
 * requestConfigUpdate starts this IntentService. The service resolves the config URLs, which are
 * cached in preferences for up to 48 hours, and compares a remote version number with the stored
 * one. It then downloads the catalogue, either as a zip read in memory or as plain text, writes it
 * under the hidden theme directory, sets a new-theme flag and broadcasts the change. In test mode
 * a separate request fetches a test catalogue instead. loadRandomThemes reads the same file,
 * parses either of two JSON layouts, and returns a small shuffled set of themes that have no file
 * on disk yet.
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

import app.theme.ThemeRepository;

import com.welrovan.lib.theme.KKStoreTabHostActivity;
import com.welrovan.lib.theme.ThemeOnlineView;
import com.welrovan.lib.theme.beans.ThemeDataBeans;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.IOUtil;
import com.midelor.util.Transport;

import app.theme2.ThemeFragment;

import app.iconpack.ShortcutUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThemeConfigService extends IntentService {

    /**
     * Sent as the "type" value of every URL lookup in fetchConfigUrls. It is a mutable static, so
     * every caller and every service run shares it.
     */
    public static String requestType = "";

    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    /**
     * Copies in 8 KB chunks until read returns -1, and flushes before returning. Both streams are
     * closed in finally on every path. Errors are printed and swallowed, so a caller cannot tell a
     * partial copy from a full one.
     */
    public static void copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        BufferedInputStream bufInputStream = new BufferedInputStream(in, 8192);
        BufferedOutputStream bufOutputStream = new BufferedOutputStream(out, 8192);

        try {
            while (true) {
                int bytesRead = bufInputStream.read(buffer, 0, 8192);
                if (bytesRead == -1) {
                    bufOutputStream.flush();
                    return;
                }
                bufOutputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufOutputStream.close();
                bufInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads config index 1 and returns at most four themes. The list is only filled after all
     * parsing ends, so an unreadable file or any JSON or string error yields an empty list.
     */
    public static ArrayList loadRandomThemes() {
        int themeCount;
        int colCount = 4;
        ArrayList list = new ArrayList();
        String configJSONStr = null;
        try {
            configJSONStr = readThemeConfig(1);
        } catch (Exception e) {
        }
        if (configJSONStr == null) {
            return list;
        }
        ArrayList list2 = new ArrayList();
        try {
            JSONObject configJson = new JSONObject(configJSONStr);
            // A "themes" array selects the first layout. Otherwise "data" is required, and
            // getJSONArray throws if it is absent, which ends in an empty result.
            JSONArray themesArray = configJson.optJSONArray("themes");
            if (themesArray != null) {
                for (int i = 0; i < themesArray.length(); i++) {
                    JSONObject themeJson = themesArray.getJSONObject(i);
                    ThemeDataBeans theme = new ThemeDataBeans();
                    theme.mThemeName = themeJson.optString("theme_name");
                    theme.mThemeId = themeJson.optInt("theme_id");
                    theme.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();
                    JSONArray themePreviewArray = themeJson.optJSONArray("theme_preview");
                    if (themePreviewArray != null) {
                        for (int j = 0; j < themePreviewArray.length(); j++) {
                            String url = themePreviewArray.getString(j);
                            url = ShortcutUtils.encodeUrlSpaces(url);
                            theme.mThemePreview.add(url);
                        }
                    }
                    // The first preview URL doubles as the thumbnail; a theme with no previews
                    // keeps its default image URL.
                    if (theme.mThemePreview.size() > 0) {
                        theme.mImgUrl = theme.mThemePreview.get(0);
                    }
                    theme.mImgZipUrl = ShortcutUtils.encodeUrlSpaces(themeJson.optString("zip_url"));
                    // This layout counts a theme as prime only when prime_tag is exactly 1, while
                    // the "data" layout below accepts any positive value.
                    theme.primeFlag = themeJson.optInt("prime_tag") == 1;
                    theme.mIsZipTheme = true;
                    theme.mThemePackageName = (new StringBuilder()).append("com.welrovan.theme.").append(theme.mThemeName).toString();
                    // "com.welrovan.theme." is 19 characters, so this strips the prefix just added
                    // and leaves the raw theme_name. For example, "Neon" becomes
                    // "com.welrovan.theme.Neon" and then "Neon" again; only themes with no file of
                    // that name in the play dir are offered.
                    String themeFileName = theme.mThemePackageName.substring(19);
                    if (!new File((new StringBuilder()).append(theme.mImgFilePath).append(themeFileName).toString()).exists()) {
                        // mPosition records the index in the JSON array, not in the filtered list,
                        // so skipped themes leave gaps in the numbering.
                        theme.mPosition = i;
                        list2.add(theme);
                    }
                }
            } else {
                JSONArray dataArray = configJson.getJSONArray("data");
                for (int k = 0; k < dataArray.length(); k++) {
                    JSONObject dataObject = dataArray.getJSONObject(k);
                    ThemeDataBeans theme = new ThemeDataBeans();
                    theme.mThemePackageName = dataObject.optString("package_name");
                    // Picks the Chinese or English name by the current locale; a missing key gives
                    // an empty name.
                    theme.mThemeName = ShortcutUtils.isChineseLocale() ?
                            dataObject.optString("theme_name_cn") : dataObject.optString("theme_name_en");
                    theme.mImgFilePath = KKStoreTabHostActivity.getThemePlayDir();
                    theme.mImgUrl = dataObject.optString("theme_preview");
                    JSONArray previewArray = dataObject.optJSONArray("theme_preview_list");
                    if (previewArray != null) {
                        for (int j = 0; j < previewArray.length(); j++) {
                            String url = previewArray.getString(j);
                            if (!TextUtils.isEmpty(url)) {
                                theme.mThemePreview.add(url);
                            }
                        }
                    }
                    theme.mNewHotType = dataObject.optInt("new_hot_tag");
                    theme.mImgZipUrl = dataObject.optString("apk_url");
                    theme.launcherTag = dataObject.optString("launcher_tag");
                    theme.primeFlag = dataObject.optInt("prime_tag") > 0;
                    theme.mIsZipTheme = true;
                    // A package_name shorter than 19 characters makes substring throw. The outer
                    // catch then discards every theme, not just this one.
                    String themeFileName = theme.mThemePackageName.substring(19);
                    // A theme is skipped when a file named by its stripped package name exists in
                    // the play dir, the theme dir or the external theme dir.
                    if (new File((new StringBuilder()).append(theme.mImgFilePath).append(themeFileName).toString()).exists()
                            || new File((new StringBuilder()).append(KKStoreTabHostActivity.getThemeDir()).append(themeFileName).toString()).exists()
                            || ((new File((new StringBuilder()).append(KKStoreTabHostActivity.getExternalThemeDir()).append(themeFileName).toString())).exists()
                            || (new File((new StringBuilder()).append(KKStoreTabHostActivity.getExternalThemeDir()).append(themeFileName).toString())).exists())) {
                        continue;
                    }
                    theme.mPosition = k;
                    list2.add(theme);
                }

            }
            // Only the first five candidates are eligible; they are shuffled in place through the
            // subList view, and up to colCount are kept. With seven candidates, entries 0 to 4 are
            // shuffled and four of them are returned. With two candidates, both are returned in
            // random order.
            themeCount = Math.min(5, list2.size());
            List subList = list2.subList(0, themeCount);
            Collections.shuffle(subList);
            for (int l = 0; l < subList.size() && list.size() < colCount; l++) {
                list.add((ThemeDataBeans) subList.get(l));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every config path is built on this hidden directory under the base dir.
     */
    public static String getThemeDirectory() {
        return KKStoreTabHostActivity.getBaseDir() + "/.theme/";
    }

    /**
     * Joins lines with no separator, so line breaks vanish; that is harmless for JSON. A missing
     * file throws, and loadRandomThemes treats that as "no themes".
     */
    public static String readThemeConfig(int configIndex) throws IOException {
        String theme_cfg_path = getThemeConfigPath(configIndex);
        File themeCfg = new File(theme_cfg_path);
        BufferedReader reader = null;
        final StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(themeCfg));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public static String getThemeConfigPath(int configIndex) {
        String cfg = null;
        if (ThemeFragment.readTestMode(KKStoreTabHostActivity.appContext)) {
            cfg = "theme_config_test";
        } else {
          // Test mode wins over configIndex. Any configIndex other than 0 or 1 leaves cfg null,
          // and StringBuilder appends the text "null".
          if (0 == configIndex) {
                cfg="theme_config";
            } else if (1 == configIndex) {
                cfg="theme_config_new";
            }
          }
        // For example, index 1 outside test mode gives the base dir plus
        // "/.theme/theme_config_new".
        return (new StringBuilder()).append(getThemeDirectory()).append(cfg).toString();
    }

    /**
     * Reuses the stored theme URL only if it contains "https" and was saved less than 172800000 ms
     * (48 hours) ago. A missing timestamp defaults to -1, which makes the age huge and forces a
     * refetch. After a lookup, all three URLs and a fresh timestamp are saved only when the theme
     * URL is non-empty. A failed lookup saves nothing, so the next call retries, and it returns
     * null or "".
     */
    private String getThemeConfigUrl() {
        // MODE_MULTI_PROCESS: values written by another process are reread from the file.
        SharedPreferences localSharedPreferences = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
        String themConfigUrl = localSharedPreferences.getString("theme_cfg_url", "");
        if (!TextUtils.isEmpty(themConfigUrl)) {
            if (themConfigUrl.contains("https")) {
                if (System.currentTimeMillis() - localSharedPreferences.getLong("last_req_service_cfg", -1L) < 172800000L) {
                    return themConfigUrl;
                }
            }
            themConfigUrl = null;
        }
        if (TextUtils.isEmpty(themConfigUrl)) {
            // A blocking network call, acceptable here because onHandleIntent runs on the
            // IntentService worker thread. Indexes 0, 1 and 2 follow the order fetchConfigUrls
            // returns.
            String[] configUrls = fetchConfigUrls(getApplicationContext());
            themConfigUrl = configUrls[0];
            String wallConfigUrl = configUrls[1];
            String themeVersionUrl = configUrls[2];
            if (!TextUtils.isEmpty(themConfigUrl)) {
                localSharedPreferences.edit()
                        .putString("theme_cfg_url", themConfigUrl)
                        .putString("wallpaper_cfg_url", wallConfigUrl)
                        .putString("theme_version", themeVersionUrl)
                        .putLong("last_req_service_cfg", System.currentTimeMillis())
                        .apply();
            }
        }
        return themConfigUrl;
    }

    /**
     * The last applied catalogue version, or 0 when none is stored.
     */
    private static int getExtraThemeVersion(Context paramContext) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("extra_theme_version", 0);
    }

    /**
     * Empty until a URL lookup has stored a version URL; onHandleIntent then skips the remote
     * version check.
     */
    private String getThemeVersionUrl() {
        SharedPreferences prefs = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
        return prefs.getString("theme_version", "");
    }

    /**
     * Always returns three entries: theme, wallpaper and version URL. On an IO or JSON failure,
     * the first two stay null and the version stays "". A key missing from a valid response comes
     * back as "" through optString.
     */
    public static String[] fetchConfigUrls(Context context) {
        String themeCfgUrl = null;
        String themeVersionUrl = "";
        Bundle bundle = new Bundle();
        bundle.putString("type", requestType);
        String wallCfgUrl = null;
        try {
            String bodyStr = Transport.httpGet("https://config.example/cfg/get_theme_cfgzip.php", bundle);
            JSONObject json = new JSONObject(bodyStr);
            themeCfgUrl = json.optString("theme_cfg");
            wallCfgUrl = json.optString("wallpaper_cfg");
            themeVersionUrl = json.optString("theme_version");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new String[]{
                themeCfgUrl,
                wallCfgUrl,
                themeVersionUrl
        };
    }

    /**
     * FileWriter opens without append, so the file is overwritten; text is written in the platform
     * default charset.
     */
    private void writeToFile(String content, File file) throws IOException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    /**
     * Stores the flag first, then sends two broadcasts. Both are limited to this package, so only
     * this app's receivers get them.
     */
    public static void setNewThemeFlag(Context context, boolean setFlag) {
        context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("THEME_NEW", setFlag).apply();
        Intent intent = new Intent("WALLPAPER_ONLINE_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Intent intent2 = new Intent(ThemeOnlineView.uninstalledAction);
        intent2.setPackage(context.getPackageName());
        context.sendBroadcast(intent2);
    }

    /**
     * Saved only after a catalogue has been parsed, and read back by requestConfigUpdate on the
     * next call.
     */
    private static void saveExtraThemeVersion(Context context, int version) {
        PrefHelper.getInstance(context).setInt(PrefHelper.getPrefsName(context), "extra_theme_version", version);
    }

    /**
     * Carries the stored version in the intent so the service compares against the value read at
     * request time. IntentService handles queued intents one at a time.
     */
    public static void requestConfigUpdate(Context context) {
        int pastVersion = getExtraThemeVersion(context);
        Intent intent = new Intent(context, ThemeConfigService.class);
        intent.setAction("com.nu.launcher.ACTION_GET_THEME_CONFIG");
        intent.putExtra("extra_theme_version", pastVersion);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Posts the current theme name as "dir" and reads result.url from the reply. Any failure
     * leaves url empty, and nothing is downloaded. This runs only when onHandleIntent sees test
     * mode. getThemeConfigPath then resolves to the test config file whenever its own test-mode
     * check also reads true.
     */
    private void requestTestConfig() {
        Bundle bundle = new Bundle();
        String url = "";
        try {
            bundle.putString("dir", ThemeFragment.getThemeName(this));
            String response = Transport.httpPost("http://203.0.113.10/intenal250929/generateCfgForTestV2.php",
                    bundle);
            JSONObject resp = new JSONObject(response);
            JSONObject result = resp.optJSONObject("result");
            url = result.optString("url");
            new StringBuilder("testRequestConfig: ").append(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url)) {
            new StringBuilder("onHandleIntent: test ").append(url);
            try {
                URL dir = new URL(ServerAddress.map(url));
                URLConnection urlConnection = dir.openConnection();
                File themeCfgFile = new File(getThemeConfigPath(1));
                if (!themeCfgFile.getParentFile().exists()) {
                    themeCfgFile.getParentFile().mkdirs();
                }
                // Any previous file is removed and recreated empty before the copy starts.
                if (themeCfgFile.exists()) {
                    themeCfgFile.delete();
                }
                themeCfgFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(themeCfgFile);
                InputStream inputStream = urlConnection.getInputStream();
                copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                // Tells the theme views to reload once the copy returns.
                Intent intent = new Intent(ThemeOnlineView.uninstalledAction);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the zip in memory and writes nothing to disk; the path checks only decide whether an
     * entry is considered. A matching entry is read as UTF-8 with line breaks dropped. If several
     * entries match, the last one wins. Returns "" when nothing matches or on any error.
     */
    private String unzipThemeConfig(File cfgFileZip) {
        ZipFile zipFile = null;
        String unzipContent = "";
        try {
            try {
                zipFile = new ZipFile(cfgFileZip);
                Enumeration<? extends ZipEntry> entreis = zipFile.entries();

                while (entreis.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entreis.nextElement();

                    if (entry.isDirectory()) {
                        continue;
                    }

                    try {
                        String path = cfgFileZip.getParentFile().getCanonicalPath();
                        // A SecurityException here returns "" at once, discarding any entry
                        // already read, whereas the second check below only skips the entry.
                        IOUtil.validateFilePath(new File(path, entry.getName()), path);// guard against path traversal
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        return "";
                    }

                    String cfgName = entry.getName();
                    try {
                        // guard against path traversal
                        File destinationFile = new File(cfgFileZip.getParentFile(), entry.getName());
                        String canonicalPath = destinationFile.getCanonicalPath();
                        if (!canonicalPath.startsWith(cfgFileZip.getParentFile().getCanonicalPath())) {
                            throw new SecurityException(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalPath));
                        }
                    } catch (SecurityException se) {
                        continue;
                    }

                    new StringBuilder("unzip: ").append(cfgName);

                    // Only these names are accepted: endings for the foreign and Chinese configs,
                    // or the cool_theme_cfg prefix.
                    if (cfgName.endsWith("theme_cfg_foreign.txt")
                            || cfgName.endsWith("theme_cfg_cn.txt")
                            || cfgName.startsWith("cool_theme_cfg")) {
                        InputStream inputStream = zipFile.getInputStream(entry);
                        if (inputStream != null) {
                            BufferedReader reader = new BufferedReader(
                                    new InputStreamReader(inputStream, "UTF-8"));
                            String line;
                            StringBuffer buffer = new StringBuffer();
                            while ((line = reader.readLine()) != null) {
                                buffer.append(line);
                            }
                            unzipContent = buffer.toString();
                            continue;
                        }
                    }
                    continue;
                }
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return unzipContent;
        }catch (Throwable throwable){
            throw throwable;
        }
    }

    /**
     * Ignores null intents and any other action. The URL is resolved before the test-mode check,
     * so the 48-hour URL cache refreshes even in test mode.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!"com.nu.launcher.ACTION_GET_THEME_CONFIG".equals(action)) {
            return;
        }
        try {
            int pastVersion = intent.getIntExtra("extra_theme_version", 0);
            String configUrl = getThemeConfigUrl();
            if (ThemeFragment.readTestMode(this)) {
                requestTestConfig();
                return;
            }
            if (TextUtils.isEmpty(configUrl)) {
                return;
            }

            String themeVersionUrl = getThemeVersionUrl();
            new StringBuilder("onHandleIntent: themeVersionUrl=").append(themeVersionUrl);
            if (!TextUtils.isEmpty(themeVersionUrl)) {
                try {
                    // The version URL must return a plain integer. With a stored version of 12, a
                    // remote 12 stops here and a remote 13 continues. A network or parse error is
                    // ignored, and the download proceeds as if newer.
                    String body = Transport.httpGet(themeVersionUrl, new Bundle());
                    int newVersion = Integer.parseInt(body);
                    new StringBuilder("onHandleIntent: newVersion=").append(newVersion)
                            .append(" oldVersion=").append(pastVersion);
                    if (newVersion <= pastVersion) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
            String configStr = "";
            // A URL ending in "zip" is saved as theme.zip in the cache dir. It is not downloaded
            // again while the cached file's size equals the reported content length. Any other URL
            // is fetched directly as text.
            if (configUrl.endsWith("zip")) {
                URL url = new URL(ServerAddress.map(configUrl));
                try {
                    URLConnection connection = url.openConnection();

                    File file = new File((new StringBuilder()).append(getCacheDir()).append(File.separator).append("theme.zip").toString());
                    if (connection != null) {
                        int length = connection.getContentLength();
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (file.exists() && ThemeRepository.INSTANCE.getFileSize(file) == length) {
                        } else {
                            FileOutputStream outputSteam = new FileOutputStream(file);
                            copyStream(connection.getInputStream(), outputSteam);
                            if (0L != length && length != -1) {
                                Log.e("ThemeConfigService", "Download incomplete bytesCopied=0, length" + length + "");
                            }
                            outputSteam.close();
                        }

                    }
                    // If the download or unzip fails, configStr stays "". new JSONObject then
                    // throws below, and the outer catch ends the run without writing.
                    configStr = unzipThemeConfig(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                configStr = Transport.httpGet(configUrl, new Bundle());
            }

            JSONObject configJson = new JSONObject(configStr);
            // getInt throws when config_version is missing, so such a catalogue is never written.
            int newVersion = configJson.getInt("config_version");

            String themeCfgPath = getThemeConfigPath(1);

            boolean isThemeCfgExist = false;
            File themeCfgFile = new File(themeCfgPath);
            File themeCfgDir = themeCfgFile.getParentFile();
            // A first run creates the parent directory and an empty file, and marks the file as
            // new so the write below happens.
            if (!themeCfgFile.exists()) {
                themeCfgDir.mkdirs();
                themeCfgFile.createNewFile();
            } else {
                isThemeCfgExist = true;
            }
            // Writes when the catalogue version differs from the stored one, lower versions
            // included, or when the file was just created. For example, a stored 12 with a
            // config_version of 12 and no file still gets written. The version is saved and the
            // flag broadcast before the file is written.
            if (pastVersion != newVersion || !isThemeCfgExist) {
                saveExtraThemeVersion(this, newVersion);
                setNewThemeFlag(this, true);
                writeToFile(configStr, themeCfgFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
