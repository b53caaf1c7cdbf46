/*
 * Fetches a recommended-app configuration from a remote endpoint, keeps a filtered copy as JSON in
 * the external cache, and serves it as two in-memory lists of RecommendItem. refreshRecommend
 * hands tryRequestData to AsynHttpRequest. That method allows one request per 12 hours, using the
 * last_req_times preference. It posts the app identity and advertising id, then passes the reply
 * to filterRecommendJson, which drops installed apps and downloads icons and big resources into
 * zmob_cache/<pkgName>. The filtered JSON is saved, then parseRecommendData and parseRecents
 * reread it and swap the contents of recommendList and recentList under each list's own lock.
 * getRecommendList and getRecents return copies of those lists, and getLogoFile and
 * getBigResourceFile locate the downloaded files.
 */
package norrelia;

import util.AdIdHelper;
import util.AdLog;
import util.BuildFlags;
import util.ByteUtils;
import util.HttpClient;
import util.StreamUtils;

import ads2.AdManager;
import app.network.ServerAddress;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppRecommendHelper {
    /**
     * Sent as the application parameter of the config request; callers assign it before
     * refreshRecommend, otherwise the literal default is sent.
     */
    public static String appName = "appName";
    /**
     * Sent as the app_name parameter of the config request; left empty unless a caller assigns it.
     */
    public static String appLabel = "";

    /**
     * Downloads uri into zmob_cache/<pkgName>/<fileName plus extension> unless that file already
     * exists, so each name is fetched once. It returns silently when there is no external cache
     * dir, when pkgName resolves outside zmob_cache, or when the scheme is not http or https.
     * Network and IO errors are printed and swallowed.
     */
    public static void cacheResource(Context context, String pkgName, Uri uri,
                                     String fileName) {
        String cacheDir = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        File baseDir = new File(cacheDir + File.separator + "zmob_cache");
        // A null pkgName becomes the empty name, which resolves to zmob_cache itself and still
        // passes the containment check.
        File pkgDir = new File(baseDir, pkgName == null ? "" : pkgName);
        if (!isWithinDir(baseDir, pkgDir)) {
            return;
        }
        pkgDir.mkdirs();

        String path = pkgDir.getPath();

        if (!uri.getScheme().equals("http")
                && !uri.getScheme().equals("https")) {
            return;
        }
        String encodedPath = uri.getPath();
        // The extension follows the URI path ending: an icon at .../a.png is saved as logo.png,
        // while a path ending in jpg keeps the bare name logo. The match has no dot, and the query
        // string is not part of getPath.
        if (encodedPath.endsWith("png")) {
            fileName += ".png";
        } else if (encodedPath.endsWith("gif")) {
            fileName += ".gif";
        } else if (encodedPath.endsWith("mp4")) {
            fileName += ".mp4";
        }

        File file = new File(path + File.separator + fileName);
        // file exist not download
        if (file.exists()) {
            return;
        }

        InputStream is = null;
        FileOutputStream os = null;
        HttpURLConnection conn = null;
        long length = -1;
        try {
            // The URL string goes through ServerAddress.map before connecting, so the host
            // contacted is whatever that mapping returns.
            conn = (HttpURLConnection) new URL(ServerAddress.map(uri.toString()))
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            conn.setConnectTimeout(6000);
            // getContentLength gives -1 when the server sends no length, and that value turns off
            // the completeness check below.
            length = conn.getContentLength();
            is = conn.getInputStream();

            os = new FileOutputStream(file);
            // copyStream closes both os and is. A -1 result means the copy threw, and the partial
            // file is deleted so the exists check above will not treat it as cached next time.
            int bytesCopied = copyStream(is, os);
            if (bytesCopied < 0) {
                file.delete();
                return;
            }

            // A short body is only logged; the file is kept and counts as cached on later calls.
            if (bytesCopied != length && length != -1) {
                Log.e("AppRecommendHelper", "Download incomplete bytesCopied=" + bytesCopied
                        + ", length" + length);
            }

            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(os);
            StreamUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first; a pkgName of
     * ../x fails. The separator suffix stops a sibling such as zmob_cache2 from matching the
     * prefix zmob_cache, and an IOException counts as outside.
     */
    private static boolean isWithinDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath)
                    || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Both streams are closed here. -1 is returned after an exception.
     */
    private static int copyStream(InputStream in, OutputStream out) {
        final int IO_BUFFER_SIZE = 8 * 1024;
        int count = 0;
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        BufferedInputStream inb = new BufferedInputStream(in, IO_BUFFER_SIZE);
        BufferedOutputStream outb = new BufferedOutputStream(out,
                IO_BUFFER_SIZE);
        try {
            int bytesRead;
            while ((bytesRead = inb.read(buffer, 0, IO_BUFFER_SIZE)) != -1) {
                outb.write(buffer, 0, bytesRead);
                count += bytesRead;
            }
            outb.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 tells cacheResource to delete the partial file.
            count = -1;
        } finally {
            try {
                outb.close();
                inb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    /**
     * Plain value holder for one app entry read from the saved JSON. icon and bigResource keep the
     * remote URLs, while the downloaded copies are found through getLogoFile and
     * getBigResourceFile.
     */
    public static class RecommendItem implements Serializable {
        public RecommendItem(String name, String icon, String pkgName, String trackLink, String description, String bigResource, int adIntervalMin) {
            this.name = name;
            this.icon = icon;
            this.pkgName = pkgName;
            this.trackLink = trackLink;
            this.description = description;
            this.bigResource = bigResource;
            this.adIntervalMin = adIntervalMin;
        }
        public String name;
        public String icon;
        public String pkgName;
        public String trackLink;
        public String description;
        public String bigResource;
        /**
         * Read with optInt, so a missing or non-numeric ad_interval_min becomes 0.
         */
        public int adIntervalMin;
    }

    /**
     * Shared lists, each used as its own lock: the parse methods clear and refill them inside
     * synchronized blocks, and readers copy them inside the same lock.
     */
    private final static ArrayList recommendList = new ArrayList<RecommendItem>();
    private final static ArrayList recentList = new ArrayList<RecommendItem>();

    /**
     * Every call schedules a fresh parse of the saved JSON, so a newly saved file becomes visible
     * on a later call.
     */
    public static ArrayList getRecommendList(final Context context) {
        Runnable parseRunnable = new Runnable() {
            @Override
            public void run() {
                parseRecommendData(context);
            }
        };
        AsynHttpRequest.execute(parseRunnable);

        // The list is returned before the parse inside the runnable has run, so callers see the
        // previous contents. It is a copy taken under the lock the parse uses to swap the contents.
        synchronized (recommendList) {
            return new ArrayList<RecommendItem>(recommendList);
        }
    }

    /**
     * Builds the path cacheResource uses for the icon with the .png suffix, so it matches only
     * icons whose URL path ended in png. The file's existence is not checked; null comes back only
     * when there is no cache dir or pkgName leaves zmob_cache.
     */
    public static File getLogoFile(Context context, String pkgName) {
        String cacheDir = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        File baseDir = new File(cacheDir + File.separator + "zmob_cache");
        File logoFile = new File(cacheDir + File.separator + "zmob_cache"
                + File.separator + pkgName + File.separator + "logo.png");
        if (!isWithinDir(baseDir, logoFile)) {
            return null;
        }
        return logoFile;
    }

    /**
     * The extension of the big resource is not fixed, so this scans the package directory for the
     * first name beginning with big_resource (png, gif, mp4 or bare). listFiles has no fixed
     * order, so when several such files exist the choice is not defined. It returns null when the
     * directory is missing, unreadable or outside zmob_cache.
     */
    public static File getBigResourceFile(Context context, String pkgName) {
        String cacheDir = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        File bigDir = new File(cacheDir + File.separator + "zmob_cache"
                + File.separator + pkgName);
        if (!isWithinDir(new File(cacheDir + File.separator + "zmob_cache"), bigDir)) {
            return null;
        }
        if (!bigDir.exists()) {
            return null;
        }

        File[] fs = bigDir.listFiles();
        if (fs == null) {
            return null;
        }
        for (File f : fs) {
            if (f.getName().startsWith("big_resource")) {
                return f;
            }
        }

        return null;
    }

    public static  ArrayList getRecents(Context context) {
        // This returns a copy taken at call time, under the lock the parse uses to swap the
        // contents. The refresh started by loadRecentsCache shows up only on a later call.
        ArrayList recents = loadRecentsCache(context);
        synchronized (recents) {
            return new ArrayList<RecommendItem>(recents);
        }
    }

    /**
     * Returns the shared recentList itself, not a copy; getRecents copies it under its lock.
     */
    private static ArrayList loadRecentsCache(final Context context) {
        Runnable parseRunnable = new Runnable() {
            @Override
            public void run() {
                parseRecents(context);
            }
        };
        AsynHttpRequest.execute(parseRunnable);

        return recentList;
    }

    /**
     * Reads da_cache/recommend_data.json, the file saveRecommendJson writes, and joins its lines
     * without separators. Reading stops at the first empty line or at end of file, so text after a
     * blank line is dropped. No cache dir, a missing or empty file, or an IOException yields
     * whatever text was read so far, often the empty string.
     */
    private static String readRecommendJson(Context context) {
        StringBuilder sb = new StringBuilder();
        String da_cache = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(da_cache)) {
            return sb.toString();
        }
        File dataDir = new File(da_cache, "da_cache");
        File dataFile = new File(dataDir, "recommend_data.json");
        if (!dataFile.exists() || dataFile.length() <= 0) {
            return sb.toString();
        }
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(dataFile));

            String texts;

            while (true) {
                if (!TextUtils.isEmpty((texts = br.readLine()))) {
                    sb.append(texts);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Rebuilds recommendList from the recommend_data array of the saved JSON, leaving out
     * installed apps. Malformed JSON, a missing array or an all-installed list leave appList
     * empty, and then the old contents are kept rather than cleared.
     */
    private static void parseRecommendData(Context context) {
        String json = readRecommendJson(context);
        JSONObject jo = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                jo = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<RecommendItem> appList = new ArrayList<RecommendItem>();
        if (jo != null) {
            String name, icon, pkg, trackLink, description, bigResource;
            int adIntervalMin = 0;
            JSONArray recommendDataArray = jo.optJSONArray("recommend_data");

            if (recommendDataArray != null) {
                for (int i = 0; i < recommendDataArray.length(); i++) {
                    JSONObject dataObject = recommendDataArray.optJSONObject(i);
                    if (dataObject == null) {
                        continue;
                    }
                    name = dataObject.optString("appname");
                    pkg = dataObject.optString("pkgname");
                    description = dataObject.optString("app_description");
                    icon = dataObject.optString("icon");
                    bigResource = dataObject.optString("big_resource");
                    trackLink = dataObject.optString("tracklink");
                    adIntervalMin = dataObject.optInt("ad_interval_min");
                    // skip apps that are already installed
                    try {
                        // getLaunchIntentForPackage is non-null for an installed package with a
                        // launcher entry. An exception from this check falls through, so the item
                        // is kept.
                        if (!TextUtils.isEmpty(pkg) && null != context.getPackageManager().getLaunchIntentForPackage(pkg)) {
                            continue;
                        }
                    } catch (Exception e) {
                    }
                    appList.add(new RecommendItem(name, icon, pkg, trackLink, description, bigResource, adIntervalMin));
                }
            }
        }

        if (CollectionUtils.isNotEmpty(appList)) {
            synchronized (recommendList) {
                recommendList.clear();
                recommendList.addAll(appList);
            }
        }
    }

    /**
     * Rebuilds recentList from the recents array, which filterRecommendJson copies from the compat
     * entry. Entries with an empty pkgname are dropped while parsing.
     */
    private static void parseRecents(Context context) {
        String json = readRecommendJson(context);

        JSONObject jo = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                jo = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<RecommendItem> recentAppList = new ArrayList<RecommendItem>();
        if (jo != null) {
            String name, icon, pkg, trackLink, description, bigResource;
            int adIntervalMin = 0;
            try {
                JSONArray recentDataArray = jo.optJSONArray("recents");
                if (recentDataArray != null) {
                    for (int i = 0; i < recentDataArray.length(); i++) {
                        JSONObject dataObject = recentDataArray.optJSONObject(i);
                        if (dataObject == null) {
                            continue;
                        }
                        name = dataObject.optString("appname");
                        pkg = dataObject.optString("pkgname");
                        description = dataObject.optString("app_description");
                        icon = dataObject.optString("icon");
                        bigResource = dataObject.optString("big_resource");
                        trackLink = dataObject.optString("tracklink");
                        adIntervalMin = dataObject.optInt("ad_interval_min");
                        if (!TextUtils.isEmpty(pkg)) {
                            recentAppList.add(new RecommendItem(name, icon, pkg, trackLink, description, bigResource, adIntervalMin));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The list is replaced only when at least one entry with a package name was parsed. It is
        // then cleared first and refilled with uninstalled apps only, so if all are installed
        // recentList ends up empty, unlike recommendList.
        if (CollectionUtils.isNotEmpty(recentAppList)) {
            synchronized (recentList) {
                recentList.clear();
                if (CollectionUtils.isNotEmpty(recentAppList)) {
                    for (RecommendItem item : recentAppList) {
                        try {
                            // Here an exception from the installed check skips the item, since the
                            // add sits inside the try after the check.
                            if (context.getPackageManager().getLaunchIntentForPackage(item.pkgName) != null) {
                                continue;
                            }
                            recentList.add(item);
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }
    }

    /**
     * Calls requestData when debug is on, when the cache dir has no recommend_data.json, or when
     * more than 43,200,000 ms (12 hours) have passed since last_req_times. A missing timestamp
     * reads as -1, so the first run always passes.
     */
    private static void tryRequestData(Context context) {
        AdLog.debug("AppRecommendHelper", "tryReqData");
        Context appContext = context.getApplicationContext();
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long lastTimes = sp.getLong("last_req_times", -1);
        String da_cache = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(da_cache)) {
            return;
        }
        File cacheFile = new File(da_cache, "recommend_data.json");
        // request again after 12 hours
        if (AdManager.debug || !cacheFile.exists() ||
                System.currentTimeMillis() - lastTimes > 43200000) {
            // requestData repeats the 12 hour check unless debug is on, so a missing file alone
            // does not force a request within that window.
            requestData(appContext);
        }
    }

    /**
     * Turns the server reply into the shape the parse methods read: {"recents": [...],
     * "recommend_data": [...]}. The reply must be a JSON array of objects whose values are
     * objects; the value under key compat supplies recents, and every other value is one app.
     * Installed apps are dropped, and each kept app's icon and big resource are downloaded here,
     * one after another, before the entry is written back with the seven known fields. Empty input
     * gives {}.
     */
    private static String filterRecommendJson(Context context, String data) {
        ArrayList<RecommendItem> appList = new ArrayList<RecommendItem>();
        JSONObject resultJo = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            if (TextUtils.isEmpty(data))
                return resultJo.toString();

            JSONArray array = new JSONArray(data);
            String name, icon, pkg, trackLink, description, bigResource;
            int adIntervalMin = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optJSONObject gives null for a non-object value. The dereference below then
                    // throws and the outer catch ends the loop, so the result keeps any recents
                    // already put but has no recommend_data.
                    JSONObject jon = jo.optJSONObject(key);

                    if (TextUtils.equals(key, "compat")) {
                        JSONArray recentDataArray = jon.optJSONArray("recents");
                        if (recentDataArray != null) {
                            // A later compat key overwrites the recents put by an earlier one.
                            resultJo.put("recents", recentDataArray);
                        }

                    } else {
                        name = jon.optString("appname");
                        pkg = jon.optString("pkgname");
                        description = jon.optString("app_description");
                        icon = jon.optString("icon");
                        bigResource = jon.optString("big_resource");
                        trackLink = jon.optString("tracklink");
                        adIntervalMin = jon.optInt("ad_interval_min", 0);

                        try {
                            if (!TextUtils.isEmpty(pkg) && null != context.getPackageManager().getLaunchIntentForPackage(pkg)) {
                                continue;
                            }
                        } catch (Exception e) {
                        }

                        if (!TextUtils.isEmpty(icon)) {
                            cacheResource(context, pkg, Uri.parse(icon), "logo");
                        }
                        if (!TextUtils.isEmpty(bigResource)) {
                            cacheResource(context, pkg, Uri.parse(bigResource), "big_resource");
                        }
                        RecommendItem item = new RecommendItem(name, icon, pkg, trackLink, description, bigResource, adIntervalMin);
                        appList.add(item);

                        JSONObject jonSave = new JSONObject();
                        jonSave.put("appname", name);
                        jonSave.put("pkgname", pkg);
                        jonSave.put("app_description", description);
                        jonSave.put("icon", icon);
                        jonSave.put("big_resource", bigResource);
                        jonSave.put("tracklink", trackLink);
                        jonSave.put("ad_interval_min", adIntervalMin);
                        ja.put(jonSave);
                    }

                }

            }
            resultJo.put("recommend_data", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultJo.toString();
    }

    /**
     * Posts application, app_name, placement_id and gaid to the config endpoint. On a non-empty
     * reply other than [], it stores the filtered JSON and the request time. An empty or [] reply
     * leaves last_req_times untouched, so the next refresh asks again. 720 * 60 * 1000 is the same
     * 43,200,000 ms as in tryRequestData.
     */
    private static void requestData(Context context) {
        if (TextUtils.isEmpty("https://recommend-config.example/personal/config.php")) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long lastTimes = sp.getLong("last_req_times", -1);
        if (!AdManager.debug) {
            if (now - lastTimes < 720 * 60 * 1000) {
                return;
            }
        }
        try {
            Bundle b = new Bundle();
            String adId = AdIdHelper.getAdId(context);
            b.putString("application", appName);
            String appLabel = AppRecommendHelper.appLabel;
            b.putString("app_name", appLabel);
            b.putString("placement_id", "recommend");
            b.putString("gaid", adId);
            byte[] rs = HttpClient.post("https://recommend-config.example/personal/config.php", b);
            String rsStr = null;
            if (rs != null) {
                rsStr = ByteUtils.bytesToString(rs);
            }
            if (!TextUtils.isEmpty(rsStr) && !TextUtils.equals("[]", rsStr)) {
                String filterStr = filterRecommendJson(context, rsStr);
                // The time is recorded only for a usable reply. commit writes the preferences
                // synchronously and clears the recents and recommend_data preference keys in the
                // same edit.
                sp.edit().putLong("last_req_times", now).remove("recents").remove("recommend_data").commit();
                saveRecommendJson(context, filterStr);
            }
            // Runs after every attempt that gets a reply, usable or not, and schedules a parse of
            // whatever file is saved; its returned copy is ignored.
            getRecommendList(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the filtered JSON to da_cache/recommend_data.json under the external cache dir, the
     * path readRecommendJson reads. Without a cache dir nothing is written.
     */
    private static void saveRecommendJson(Context context, String data) {

        StringBuilder log = new StringBuilder();
        log.append("saveRecommendJson: ").append(data);
        String da_cache = FileUtils.getExternalCacheDirPath(context);
        if (TextUtils.isEmpty(da_cache)) {
            return;
        }
        File dataDir = new File(da_cache, "da_cache");
        File dataFile = new File(dataDir, "recommend_data.json");
        BuildFlags.writeText(dataFile, data);
    }

    /**
     * Public entry point for a refresh. It hands tryRequestData to AsynHttpRequest.execute, so the
     * throttle check, the request, the downloads and the save all run inside that runnable rather
     * than directly in the caller.
     */
    public static void refreshRecommend(final Context context) {
        Runnable parseRunnable = new Runnable() {
            @Override
            public void run() {
                tryRequestData(context);
            }
        };
        AsynHttpRequest.execute(parseRunnable);
    }
}
