/*
 * Reads and writes ad and push settings kept in SharedPreferences, mostly the damixgg_pref file,
 * and refreshes them from a remote JSON config. refreshData starts a background fetch when the
 * cached da_mix file is missing or the last request is more than 12 hours old. requestConfig
 * downloads the JSON, and applyConfigJson copies its keys into the prefs and writes the da_mix
 * payload to a file under the external cache dir. readCacheFile and getCachedJson read that file
 * back. The getters fall back to fixed defaults when a key was never stored, and canShowPopup
 * combines stored limits with the current time to gate popups.
 */
package norrelia;

import util.AdLog;
import util.HttpClient;
import util.BuildFlags;

import ads2.AdManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.midelor.prefs.PrefHelper;
import com.midelor.util.AsynHttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prefs for ads
 */
public abstract class AdPrefs {

    // you need set your update request url
    public static String requestUrl = "";
    /**
     * Guards cachedJson, which getCachedJson writes and reads on its caller's thread.
     */
    private static final Object cacheLock = new Object();

    /**
     * Record popup show time
     *
     * @param context
     */
    public static void recordPopupShowTime(Context context) {
        // Stores the current time in damixgg_pref under the key canShowPopup reads as the last
        // popup show time; until this runs, that read defaults to -1.
        PrefHelper.getInstance(context).putLong("damixgg_pref", "pref_ad_popup_show_time", System.currentTimeMillis());
    }

    public static void setPushShowTime(Context context, long time) {
        // applyConfigJson passes -1 here to mark the push as not yet shown after a config version
        // change.
        PrefHelper.getInstance(context).putLong("push_launcher_pref", "push_last_show_time", time);
    }

    /**
     * Whether or not can show ad popup
     *
     * @param context
     * @return
     */
    public static boolean canShowPopup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_MULTI_PROCESS);

        // check new user ad disable time;
        boolean newUserAdAllowed = isNewUserAdAllowed(context);
        // The new-user delay is checked first; while it has not passed, the day and night
        // intervals are not consulted at all.
        if (!newUserAdAllowed) {
            return false;
        }

        long curTime = System.currentTimeMillis();

        // -1 when no popup was ever recorded, so curTime - lastShowTime exceeds any interval and
        // the check passes.
        long lastShowTime = prefs.getLong("pref_ad_popup_show_time", -1);

        // 时间段
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The window is stored as "start-end" in 24-hour hours. A malformed value keeps whichever
        // default was not parsed yet; for example, "10" sets the start to 10 and keeps the end at
        // 18.
        String timeFrame = prefs.getString("ad_day_time_frame", "9-18");
        String[] strs = timeFrame.split("-");
        int startHour = 9;
        int endHour = 18;
        try {
            startHour = Integer.parseInt(strs[0]);
            endHour = Integer.parseInt(strs[1]);
        } catch (Exception e) {
        }

        float intervalMin;

        // The hour is shifted by one before an inclusive comparison. At 08:30 it becomes 9, inside
        // "9-18", so the day interval applies. At 18:10 it becomes 19, and at 23:xx it becomes 24,
        // so the night interval applies.
        hour = hour + 1;
        if (hour < startHour || hour > endHour) {
            // night
            float defValMin = 0.2f;

            try {
                // getFloat throws ClassCastException if the key holds another type; the catch
                // keeps the default.
                defValMin = prefs.getFloat("ad_all_popup_nigh_interval_min", defValMin);
            } catch (Exception e) {
            }

            // From here on intervalMin holds milliseconds: the night default of 0.2 minutes gives
            // 12000 ms.
            intervalMin = defValMin * 60 * 1000;
        } else {
            // day
            float defValMin = 1f;

            try {
                defValMin = prefs.getFloat("ad_all_popup_interval_min", defValMin);
            } catch (Exception e) {
            }

            // The day default of 1 minute gives 60000 ms.
            intervalMin = defValMin * 60 * 1000;
        }

        // Example: a popup shown at 12:00:00 and checked at 12:00:45 in daytime gives 45000 <
        // 60000, so the result is false.
        return curTime - lastShowTime >= intervalMin;
    }

    public static void refreshData(final Context context) {
        AdLog.log("DaMixggService", "tryReqData");

        // The background task gets the application context, so it keeps no reference to the passed
        // context, such as an activity.
        final Context appCtx = context.getApplicationContext();
        SharedPreferences damixPref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        long lastReqTimes = damixPref.getLong("last_req_times", -1L);
        // Without an external cache dir nothing is fetched, because the payload file could neither
        // be checked nor written.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "da_cache");
            // check file
            File jsonFile = new File(cacheDir, "da_mix.json");
            // A fetch starts when debugging, when the da_mix file is absent, or when more than 12
            // hours (43,200,000 ms) have passed since last_req_times; -1 always passes.
            // requestConfig repeats the 12-hour check on its own, so the debug flag or a missing
            // file alone does not get past it.
            if (AdManager.debug || !jsonFile.exists() || System.currentTimeMillis() - lastReqTimes > 12 * 60 * 60 * 1000) {
                AsynHttpRequest.runAsync(() -> fetchData(appCtx), null);
            }

        }
    }

    /**
     * 点击限次
     *
     * @param context
     * @return
     */
    public static int getAdClickMax(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        int max = 20;
        // Checked with contains, so an absent key yields 20. applyConfigJson stores this key only
        // when the config has it.
        if (prefs.contains("ad_click_max")) {
            max = prefs.getInt("ad_click_max", max);
        }
        return max;
    }

    /**
     * 请求限次
     *
     * @param context
     * @return
     */
    public static int getAdReqMax(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        int max = 200;
        // Absent key yields 200; it is written only when a config contains ad_req_max.
        if (prefs.contains("ad_req_max")) {
            max = prefs.getInt("ad_req_max", max);
        }
        return max;
    }

    /**
     * 展示限次
     *
     * @param context
     * @return
     */
    public static int getAdShowMax(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        int max = 80;
        // Absent key yields 80; it is written only when a config contains ad_show_max.
        if (prefs.contains("ad_show_max")) {
            max = prefs.getInt("ad_show_max", max);
        }
        return max;
    }

    public static float getOpenAppUseThirdAppMin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // applyConfigJson writes this on every applied config, using 5 when the config omits it;
        // the 5 here covers the time before any config.
        return sharedPreferences.getFloat("openapp_ad_use_third_app_min_d5", 5f);
    }

    /**
     * 当前版本安装起始时间
     *
     * @param context
     */
    public static long getCurrentVersionInstallTime(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays -1 until getDefaultPrimaryVersion first runs, which writes this key together with
        // the primary version.
        return defaultSharedPreferences.getLong("key_current_version_install_time", -1);
    }

    public static int getDefaultPrimaryVersion(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int defaultVal = defaultSharedPreferences.getInt("key_default_primary_version", -1);
        // Runs on the first call only. It records the version code and now as the install time in
        // one commit, so both keys appear together. A failed lookup stores 0, which is not -1, so
        // the lookup is not retried.
        if (defaultVal == -1) {
            defaultVal = readVersionCode(context);
            defaultSharedPreferences.edit().putInt("key_default_primary_version", defaultVal).putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
        }
        return defaultVal;
    }

    public static int getEachAdReqInterval(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Defaults to 30; every applied config rewrites it.
        return sharedPreferences.getInt("each_ad_req_interval_d30s", 30);
    }

    public static String getBiddingAppKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString("bidding_app_key", "");
    }

    /**
     * Holds the last contents read by readCacheFile: "" when the file was absent or empty, or when
     * the cache dir was unavailable.
     */
    private static String cachedJson;

    public static String getCachedJson(Context context) {
        // The file is read on the caller's thread: "" if it is missing or empty.
        readCacheFile(context);
        synchronized (cacheLock) {
            return cachedJson;
        }
    }

    private static void readCacheFile(Context context) {
        File cacheDir = context.getExternalCacheDir();
        StringBuilder builder = new StringBuilder();
        if (cacheDir != null) {
            File dirs = new File(cacheDir, "da_cache");
            File jsonFile = new File(dirs, "da_mix.json");
            if (jsonFile.exists() && jsonFile.length() > 0) {
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(jsonFile));
                    String line;
                    // Lines are joined without separators. Reading ends at end of file or at the
                    // first empty line, so text after a blank line is not included.
                    while (!TextUtils.isEmpty(line = bufferedReader.readLine())) {
                        builder.append(line);
                    }
                } catch (IOException e) {
                    // On an IO error, the lines read so far are still published below.
                    e.printStackTrace();
                }
            }
        }
        synchronized (cacheLock) {
            // Assigned on every call, so a missing file clears a previously read value.
            cachedJson = builder.toString();
        }
    }

    public static int getAdOurappShowoutRandomFactor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return prefs.getInt("ad_ourapp_showout_ramdon_factor", 20);//DEFAULT 20
    }

    public static String getPushSourcePkgname(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE);
        return prefs.getString("push_source_pkgname", "");// DEFAULT ""
    }

    public static String getTransMsg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return prefs.getString("trans_msg", "");
    }

    public static String getTransSPkgn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return prefs.getString("trans_s_pkgn", "");
    }

    public static String getTransTLink(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return prefs.getString("trans_t_link", "");
    }

    static int versionCode;

    private static int readVersionCode(Context context) {
        // Zero means either not yet read or a failed lookup; in both cases the package manager is
        // asked again.
        if (versionCode > 0) {
            return versionCode;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable e) {

        }

        return versionCode;
    }

    /**
     * Pkg name same check
     *
     * @param context
     * @return
     */
    public static boolean isPkgNameMatched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        String currentAppPkgName = "";
        // Without a stored pkg_name, the comparison is against "", which a package name never
        // equals, so the result is false until a config sets it.
        if (prefs.contains("pkg_name")) {
            currentAppPkgName = prefs.getString("pkg_name", "");
        }

        return TextUtils.equals(currentAppPkgName, context.getPackageName());
    }

    /**
     * Read a switch controlling whether or not request ad at startup
     *
     * @param context
     * @return
     */
    public static boolean isRequestAdAtStartup(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        boolean reqAtStartup = true;
        // Defaults to true before any config; applyConfigJson stores true only for the value 1.
        if (prefs.contains("request_ad_at_startup_f")) {
            reqAtStartup = prefs.getBoolean("request_ad_at_startup_f", reqAtStartup);
        }
        return reqAtStartup;
    }


    public static boolean isOurRecentsShow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Any positive value counts as shown; 0 or a negative value hides.
        return prefs.getInt("ad_our_recents_show", 1) > 0;
    }

    private static void fetchData(final Context context) {
        requestConfig(context);
    }

    /**
     * 新用户指定时长不弹出
     *
     * @param context
     * @return
     */
    public static boolean isNewUserAdAllowed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_MULTI_PROCESS);
        float minutes = 1f;
        if (prefs.contains("da_show_for_new_user_min_d1")) {
            minutes = prefs.getFloat("da_show_for_new_user_min_d1", minutes);
        }
        // Called for its side effect: on first use it writes key_current_version_install_time, so
        // the install time read below has been set.
        AdPrefs.getDefaultPrimaryVersion(context);
        long currentVersionInstallTime = getCurrentVersionInstallTime(context);
        long curTime = System.currentTimeMillis();
        long diffVal = curTime - currentVersionInstallTime;
        float diffMinutes = minutes * 60 * 1000;
        // Example with the default of 1 minute: 30 s after first use, diffVal is 30000, which is
        // not above 60000, so popups stay blocked.
        return diffVal > diffMinutes;
    }

    /**
     * Applies the downloaded config json to the prefs.
     *
     * @param context
     * @throws JSONException
     */
    private static void applyConfigJson(Context context, String configJson) throws JSONException {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }

        // The replacement covers the whole text, values included, so a value such as "a~b" is
        // stored as "a_b". Slashes are kept, so links and the da_mix payload stay intact.
        configJson = configJson.replace("~", "_");

        // Text that is not a JSON object throws JSONException. requestConfig catches it,
        // last_req_times stays unchanged, and the next refresh tries again.
        JSONObject jObj = new JSONObject(configJson);

        SharedPreferences damixPref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = damixPref.edit();

        // Keys read with a fallback, like this one, are written on every apply, so a config that
        // omits them resets them to the default. Keys guarded by has() keep their previously
        // stored value instead.
        int our_showout_random_factor = jObj.optInt("ad_ourapp_showout_ramdon_factor", 20);// DEFAULT 20

        if (jObj.has("ad_all_popup_interval_min")) {
            editor.putFloat("ad_all_popup_interval_min", (float) jObj.optDouble("ad_all_popup_interval_min"));
        }

        if (jObj.has("pkg_name")) {
            editor.putString("pkg_name", jObj.optString("pkg_name"));
        }

        if (jObj.has("ad_req_max")) {
            int defVal = 200;
            int val = jObj.optInt("ad_req_max", defVal);
            editor.putInt("ad_req_max", val);
        }
        if (jObj.has("ad_show_max")) {
            int defVal = 80;
            int val = jObj.optInt("ad_show_max", defVal);
            editor.putInt("ad_show_max", val);
        }
        if (jObj.has("ad_click_max")) {
            int defVal = 20;
            int val = jObj.optInt("ad_click_max", defVal);
            editor.putInt("ad_click_max", val);
        }

        if (jObj.has("request_ad_at_startup_f")) {
            // Example: 1 stores true, while 0 or 2 store false. A value that is not a number falls
            // back to 1 and stores true.
            editor.putBoolean("request_ad_at_startup_f", jObj.optInt("request_ad_at_startup_f", 1) == 1);
        }

        if (jObj.has("da_show_for_new_user_min_d1")) {
            editor.putFloat("da_show_for_new_user_min_d1", (float) jObj.optDouble("da_show_for_new_user_min_d1"));
        }

        if (jObj.has("ad_day_time_frame")) {
            String timeFrame = jObj.optString("ad_day_time_frame");
            editor.putString("ad_day_time_frame", timeFrame);
        }

        float OPENAPP_AD_USE_THIRD_APP_MIN_DEFVAL = 5f;
        // default 5
        float useThirdAppMin = (float) jObj.optDouble("openapp_ad_use_third_app_min_d5", OPENAPP_AD_USE_THIRD_APP_MIN_DEFVAL);

        //openapp_ad_req_sec_d5
        // defalt 5s
        int reqThirdAppSec = jObj.optInt("openapp_ad_req_sec_d5", 5);

        String biddingAppKey = jObj.optString("bidding_app_key", "");

        //config
        if (jObj.has("ad_all_popup_nigh_interval_min")) {
            editor.putFloat("ad_all_popup_nigh_interval_min", (float) jObj.optDouble("ad_all_popup_nigh_interval_min"));
        }

        // config
        if (jObj.has("drawer_native_ad_big_small_d11")) {
            String bigSmallKeys = jObj.optString("drawer_native_ad_big_small_d11", "1:1");
            editor.putString("drawer_native_ad_big_small_d11", bigSmallKeys);
        }


        int ourRecentsShow = jObj.optInt("ad_our_recents_show", 1);

        // config
        int eachAdReqInterval = jObj.optInt("each_ad_req_interval_d30s", 30);

        String tSpkgn = jObj.optString("trans_s_pkgn", "");

        String tTLink = jObj.optString("trans_t_link", "");

        // config
        String transMsg = jObj.optString("trans_msg", "");

        String da_mix = jObj.optString("da_mix", "");

        // keys
        editor.remove("da_mix");
        // da_mix is removed from the prefs because its payload goes to the cache file instead. All
        // values in this chain are committed together and synchronously.
        editor.putFloat("openapp_ad_use_third_app_min_d5", useThirdAppMin)
                .putInt("openapp_ad_req_sec_d5", reqThirdAppSec)
                .putInt("ad_ourapp_showout_ramdon_factor", our_showout_random_factor)
                .putInt("ad_our_recents_show", ourRecentsShow)
                .putInt("each_ad_req_interval_d30s", eachAdReqInterval)
                .putString("bidding_app_key", biddingAppKey)
                .putString("trans_s_pkgn", tSpkgn)
                .putString("trans_t_link", tTLink)
                .putString("trans_msg", transMsg)
                .commit();

        // An empty or missing da_mix leaves the existing cache file as it is.
        if (!TextUtils.isEmpty(da_mix)) {
            saveRecommendJson(context, da_mix);
        }
      {
            SharedPreferences pushPref = context.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE);
            // Without a fallback, optInt gives 0 when conf_version is absent.
            int confVersion = jObj.optInt("conf_version");
            String pushSourcePkgname = jObj.optString("push_source_pkgname", "");
            getPushSourcePkgname(context);
            String pushTargetLink = jObj.optString("push_target_link", "");

            String titleJson = jObj.optString("push_title", "");
            String msgJson = jObj.optString("push_msg", "");
            String btnJson = jObj.optString("push_button", "");

            String dayShowOnetime = jObj.optString("push_everyday_onetime", "onetime");
            String yn = jObj.optString("push_can_close_y_n", "y");
            // Only the exact string "y" allows closing; "Y" or "yes" give false.
            boolean canClose = TextUtils.equals("y", yn);

            String pushVersionName = jObj.optString("push_version_name", "");

            SharedPreferences.Editor pushEdit = pushPref.edit();

            int lastconfVersion = damixPref.getInt("conf_version", 0);
            // Compared with conf_version read from damixgg_pref, which is 0 when absent there;
            // when both sides are 0, nothing is reset.
            if (lastconfVersion != confVersion) {
                // 配置重置时 重新展示
                setPushShowTime(context, -1);
            }

            // Every push key is rewritten on each apply, so an omitted field becomes "", except
            // the last two, which become true and "onetime".
            pushEdit.putString("push_source_pkgname", pushSourcePkgname)
                    .putString("push_target_link", pushTargetLink)
                    .putString("push_version_name", pushVersionName)
                    .putString("push_title", titleJson)
                    .putString("push_msg", msgJson)
                    .putString("push_button", btnJson)
                    .putBoolean("push_can_close_y_n", canClose)
                    .putString("push_everyday_onetime", dayShowOnetime)
                    .commit();
        }
    }


    private static void requestConfig(Context context) {
        // With no URL set, no request is made and no pref changes.
        if (TextUtils.isEmpty(requestUrl))
            return;

        SharedPreferences damixPref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        long lastReqTimes = damixPref.getLong("last_req_times", -1L);
        long curTime = System.currentTimeMillis();

        long MILLS_IN_HOUR = 60 * 60 * 1000;
        // 12 hours is 43,200,000 ms. For example, with the last request at 08:00 and now 19:59, 11
        // h 59 min is below it, so no request is made.
        long REQ_INTERVAL = (long) (MILLS_IN_HOUR * 12 * 1);
        if (curTime - lastReqTimes < REQ_INTERVAL)
            return;

        try {
            String jsonStr = HttpClient.request(requestUrl, new Bundle());
            // the response carries app keys, so only its size is logged
            AdLog.log("DaMixggService", "onHandleIntent: " + (jsonStr == null ? 0 : jsonStr.length()));


            applyConfigJson(context, jsonStr);

            // Written only after applyConfigJson returns without throwing, so a failed request or
            // parse is retried at the next refresh. An empty response still counts as a completed
            // request.
            damixPref.edit().putLong("last_req_times", curTime).commit();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveRecommendJson(Context context, String da_mix) {
        new StringBuilder().append("saveRecommendJson: ").append(da_mix);
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "da_cache");
            // This is the same da_cache/da_mix.json path that refreshData checks and readCacheFile
            // reads. Without an external cache dir, the payload is dropped.
            File jsonFile = new File(cacheDir, "da_mix.json");
            BuildFlags.writeText(jsonFile, da_mix);
        }
    }

}
