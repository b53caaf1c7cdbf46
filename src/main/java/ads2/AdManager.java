/*
 * Loads an ad configuration from cached JSON into AdBean entries, schedules their loading on a
 * main-thread Handler, and picks which ready ad to show in a popup slot. initManager or
 * getInstance builds one instance through the private constructor, which loads the config,
 * registers for screen changes, rolls over daily counters and starts the installer check.
 * loadConfig fills adList, adsByPid and adsByPlace together and orders adList by the priority
 * source. pickAd and getAdNoRequest walk adList, returning a ready AdMob or Facebook interstitial
 * or, by chance, a ready zmob entry, and queue reloads for the rest.
 */
package ads2;

import util.AdEventLogger;
import util.AdLog;

import norrelia.AdPrefs;
import norrelia.AppRecommendHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.AsynHttpRequest;
import com.midelor.util.CollectionUtils;
import com.midelor.util.NetworkUtil;
import com.midelor.util.ScreenChangeUtil;
import com.midelor.util.Utilities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager implements ScreenChangeUtil.ScreenChangeListener{
    /**
     * When true, isAdEnabled always returns true, pickAd and getAdNoRequest choose a ready zmob
     * entry every time, and showAdmob logs each show.
     */
    public static boolean debug = false;
    /**
     * When true, isAdEnabled returns true without waiting for the installer check.
     */
    public static boolean testMode;

    /**
     * Forces the zmob random factor to 1 so a ready zmob entry is always chosen; together with
     * debug it also makes loadConfig use the built-in JSON instead of the cached one.
     */
    public static boolean skipRandom;

    public static boolean bypassReqCheck; //跳过互斥规则
    private static AdManager instance;

    /**
     * Main-looper Handler created by the private constructor; it stays null until an instance is
     * built, which is why pickAd and getAdNoRequest check it before posting delayed loads.
     */
    public static android.os.Handler handler;

    /**
     * The constructor fills widthPx, heightPx and statusBarPx from AdPrefs.getAdReqMax,
     * getAdShowMax and getAdClickMax respectively.
     */
    protected static int widthPx;
    protected static int heightPx;
    protected static int statusBarPx;
    public static Application application;

    /**
     * Set by checkInstaller; true only when the installer package is the Google Play Store, and it
     * is what isAdEnabled returns outside test and debug modes.
     */
    private static boolean installedFromStore;
    /**
     * Set in checkInstaller's finally block, so a failed check still counts as done and is not
     * retried; until then every isAdEnabled call starts another check.
     */
    private static boolean installCheckDone = false;

    /**
     * Stays true unless checkPackageInAssets reads asset "z" and does not find the package name,
     * dots removed, in it.
     */
    static boolean packageInAssets = true;

    /**
     * Written here only through setAppOpenDisabled, which onScreenStateChanged calls with true
     * when the screen turns off.
     */
    public static boolean appOpenDisabled = false;
    public static boolean adsEnabled = true;
    /**
     * Set by the private constructor after all its steps succeed and by initManager; while false,
     * getInstance hands out a fresh DefaultViewFactory.
     */
    private static boolean initialized;

    private static boolean initDone;

    public static int lastCount;

    /**
     * 广告位 - 广告源
     */
    private HashMap adsByPlace = new HashMap<>();

    /**
     * pid - ad
     */
    private HashMap adsByPid = new HashMap<>();
    /**
     * Candidate ads in the order pickAd, getAdNoRequest and loadAds walk them. loadConfig adds
     * each kept bean to adList and adsByPlace in the same step, so an empty adsByPlace means
     * adList is empty too, which is why callers reload the config only when adsByPlace is empty.
     */
    private ArrayList adList = new ArrayList();
    /**
     * Read from "ad_priority_source": "0" keeps config order, "admob" or "fb" moves that source
     * first, "admob_fb" or "fb_admob" interleaves the two, and any other value leaves the order as
     * loaded; isAdmobFirst also reads it.
     */
    private String prioritySource = "0";
    /**
     * Keeps MobileAds.initialize to one call per manager instance.
     */
    private boolean sdkInitialized;


    /**
     * Rotation used by isAdmobFirst; filled lazily on its first call.
     */
    private final LinkedList<String> channelOrder = new LinkedList<String>();

    public AdManager() {
    }

    /**
     * Adds one to the counter under key in "damixgg_pref", starting from 0 if it is missing. A
     * null context does nothing. apply() puts the new count in the preferences at once, so two
     * counts in a row (two slots failing together) both count.
     */
    public static void addCount(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        pref.edit().putInt(key, pref.getInt(key, 0) + 1).apply();
    }

    /**
     * Shows only interstitial beans, on the given activity; any other ad type, or no loaded ad,
     * returns false. The container is not used.
     */
    private boolean showAdmob(final AdBean ad, final Activity activity, ViewGroup container) {
        String adType = ad.adType;
        if(TextUtils.equals(AdConstants.AdType.INTERSTITIAL,adType)){
            InterstitialAd admob = (InterstitialAd) ad.getAd();
            if(admob != null){
                admob.show(activity);
                if (debug) AdLog.d("AdBean", "addAdMob: show");
                return true;
            }
        }
        return false;
    }

    /**
     * Like showAdmob, but the loaded object must actually be a Facebook InterstitialAd; otherwise
     * nothing is shown and false is returned.
     */
    private boolean showFacebook(final AdBean ad, Context context, ViewGroup container) {
        String adType = ad.adType;
        if(TextUtils.equals(AdConstants.AdType.INTERSTITIAL,adType)){
            Object loadedAd = ad.getAd();
            if(loadedAd instanceof com.facebook.ads.InterstitialAd){
                ((com.facebook.ads.InterstitialAd) loadedAd).show();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true in test or debug mode, otherwise the installer check result. The first call
     * starts checkInstaller, handed to AsynHttpRequest when on the main thread, so a first call
     * from the main thread may return false before the check has finished.
     */
    public static boolean isAdEnabled(final Context context) {
        if (!installCheckDone) { //第一次调用
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    checkInstaller(context);
                }
            };
            if (Utilities.isMainThread()) {
                AsynHttpRequest.execute(r);  //主线程上异步执行
            } else {
                r.run();
            }
        }
        if (testMode) return true;
        if (debug) return true;

        return installedFromStore;
    }

    /**
     * Reads asset "z" line by line, joins the lines without separators and sets packageInAssets to
     * whether the result contains the package name with its dots removed, e.g. "a.b.c" becomes
     * "abc". Any exception, such as a missing asset, leaves packageInAssets unchanged, and each
     * stream is closed in its own try so one failing close does not skip the others.
     */
    public static void checkPackageInAssets(Context context) {
        InputStream resource = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            resource = context.getAssets().open("z");
            inputStreamReader = new InputStreamReader(resource, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String str;

            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }
            String content = new String(stringBuffer);
            String packageName = context.getPackageName().replace(".", "");
            packageInAssets = content.contains(packageName);
        } catch (Exception e) {
        } finally {
            try {
                if (resource != null) resource.close();
            } catch (Exception e) {
            }
            try {
                if (inputStreamReader != null) inputStreamReader.close();
            } catch (Exception e) {
            }
            try {
                if (bufferedReader != null) bufferedReader.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads a counter written by addCount from the same preferences file; a null context or a
     * missing key gives 0.
     */
    public static int getCount(Context context, String key) {
        if  (context == null) {
            return 0;
        }
        SharedPreferences pref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    /**
     * Walks adList once: a ready AdMob or Facebook interstitial is returned at once, the last
     * ready zmob entry is remembered, and every other entry gets a reload posted at 2 s steps.
     * Example: [zmob ready, admob interstitial not ready, fb interstitial ready] remembers the
     * zmob entry, posts the admob load at 2000 ms, then returns the fb ad. isPop applies the
     * AdPrefs popup gate unless bypassReqCheck is set.
     */
    private AdBean pickAd(Context context, boolean isPop) {
        AdBean zmobAd = null;
        if(adList.size() <=0 ) return null;
        if (!bypassReqCheck && isPop && !AdPrefs.canShowPopup(context)) {
            return null;
        }

        int time = 1;
        for(int i = 0; i<adList.size(); i++){
            final AdBean ad = (AdBean) adList.get(i);
            if(TextUtils.equals(ad.source , AdConstants.AdSource.ZMOB)){
                if(ad.checkAd()){
                    zmobAd = ad;
                    // continue also skips time++, so a ready zmob entry does not delay the loads
                    // posted for later entries.
                    continue;
                }else{
                    if(handler != null){
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ad.updateAd(context);
                                } catch (Exception e) {
                                }
                            }
                        }, 2000*time);
                    }
                }
            }else {

                //admob—插页  fb—插页   可用就直接返回
                if ((TextUtils.equals(ad.source, AdConstants.AdSource.ADMOB)||TextUtils.equals(ad.source, AdConstants.AdSource.FACEBOOK)) && TextUtils.equals(ad.adType,AdConstants.AdType.INTERSTITIAL) && ad.checkAd()){
                    return ad;
                }

                // Reached for every non-zmob entry that is not a ready AdMob or Facebook
                // interstitial, including ready ads of other types, so those are loaded again.
                if(handler != null){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ad.loadAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, 2000L * time);
                }
            }
            time++;
        }
        // The zmob entry is used only when no AdMob or Facebook interstitial was ready, and then
        // with chance 1/randomFactor: a factor of 3 shows it when nextInt(3) returns 0, about one
        // call in three. A factor of 0 or less never shows it, which also keeps nextInt from
        // getting a non-positive bound.
        if (zmobAd != null) {
            int randomFactor = AdPrefs.getAdOurappShowoutRandomFactor(context);
            if (debug) randomFactor = 1;
            if (skipRandom) randomFactor = 1;
            if (randomFactor > 0 && new Random().nextInt(randomFactor) == 0) {
                return zmobAd;
            }
        }
        return null;
    }

    /**
     * Until initialization succeeds, every call returns a new DefaultViewFactory (the no-op manager) that is not
     * cached. A failing constructor is tried again on the next call.
     */
    public static AdManager getInstance(Context context) {
        if (!initDone) {
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
        }
        if (!initialized) return new DefaultViewFactory(context);
        if (instance == null) {
            try {
                instance = new AdManager(context);
            } catch (Exception e) {
                return new DefaultViewFactory(context);
            }
        }
        return instance;
    }

    /**
     * Finds the name of the process with the given pid. A missing ActivityManager yields the
     * package name, so loadConfig treats the process as the main one; a null process list or no
     * match yields null, which loadConfig treats as a different process.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds adList, adsByPid and adsByPlace from the cached JSON and then orders adList by
     * prioritySource. MobileAds is initialized first, even when the JSON is empty, as long as
     * MultiAdManager.adsEnabled is set. A malformed JSON string or ad list throws JSONException to
     * the caller before any bean is added.
     */
    private void loadConfig(Context context) throws JSONException {

        String json = AdPrefs.getCachedJson(context);
        if (debug && AdManager.skipRandom) {
            json = "{\n    \"ad_g_appid\":\"ca-app-pub-0000000000000000~0000000000\",\n    \"ad_priority_source\":admob,\n    \"ad_cache_f\":1,\n    \"ads_v3\":[\n      { \n        \"ad_place\":reward_1,\n        \"ad_pid\":\"admob_reward\",\n        \"ad_source\":admob,\n        \"ad_type\":reward},\n      { \n        \"ad_place\":reward_2,\n        \"ad_pid\":\"admob_reward\",\n        \"ad_source\":admob,\n        \"ad_type\":reward},\n      { \n        \"ad_place\":app_open,\n        \"ad_pid\":\"admob_cy2\",\n        \"ad_pid_2\":\"admob_cy2\",\n        \"ad_source\":admob,\n        \"ad_type\":app_open},\n      { \n        \"ad_place\":cy3,\n        \"ad_pid\":\"admob_cy3\",\n        \"ad_source\":admob,\n        \"ad_type\":interstitial},\n      { \n        \"ad_place\":reward_cy1,\n        \"ad_pid\":\"admob_reward_cy1\",\n        \"ad_source\":admob,\n        \"ad_type\":reward_interstitial},\n      ]\n    }";
        }
        if (!sdkInitialized && MultiAdManager.adsEnabled) {
            MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            sdkInitialized = true;

        }
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            prioritySource = jsonObject.optString("ad_priority_source");
            // The ad list comes from the first non-empty key among "vo", "ads_v3", "ads_v2" and
            // "ads"; if none is present the method returns before any reordering.
            String adsStr = jsonObject.optString("vo");

            if (TextUtils.isEmpty(adsStr)) {
                adsStr = jsonObject.optString("ads_v3");
            }

            if (TextUtils.isEmpty(adsStr)) {
                adsStr = jsonObject.optString("ads_v2");
            }

            if (TextUtils.isEmpty(adsStr)) {
                adsStr = jsonObject.optString("ads");
            }

            if (TextUtils.isEmpty(adsStr)) {
                return;
            }

            JSONArray adsArray = new JSONArray(adsStr);
            int length = adsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject adObj = adsArray.optJSONObject(i);
                if (adObj != null) {
                    String place = adObj.optString("ad_place");
                    String source = adObj.optString("ad_source");
                    String adType = adObj.optString("ad_type");
                    String pid = adObj.optString("ad_pid");
                    // A missing "ad_req_tongyi" counts as 1, so entries are enabled unless the
                    // value is 0 or negative.
                    int ad_req_tongyi = adObj.optInt("ad_req_tongyi", 1);
                    boolean enabled = ad_req_tongyi > 0;
                    String ad_pid2 = adObj.optString("ad_pid_2");

                    //如果source是admob, 那么会把pid转换成需要的格式   "_"=>"/"
                    if (TextUtils.equals(source, AdConstants.AdSource.ADMOB)) {
                        // Both the main and the backup pid are converted, e.g. "a_b_c" becomes
                        // "a/b/c"; other sources keep their pids as written.
                        pid = pid.replace("_", "/");
                        ad_pid2 = ad_pid2.replace("_", "/");
                    }

                    AdBean.Builder adBuilder = new AdBean.Builder();
                    adBuilder.setSource(source)
                            .setPid(pid)
                            .setBackupPid(ad_pid2)
                            .setPlace(place)
                            .setAdType(adType)
                            .setEnabled(enabled);

                    AdBean builder = adBuilder.build();  //创建AdBean
                    // A null build result drops the entry before any list or map sees it.
                    if(builder == null) continue;

                    //横幅广告
                    if(TextUtils.equals(AdConstants.AdType.BANNER,builder.adType)) continue;

                    //信息流广告
                    if(TextUtils.equals(AdConstants.AdType.NATIVE_BANNER,builder.adType)) continue;

                    // AdMob entries are dropped when MultiAdManager.adsEnabled is false, the same
                    // switch that gates MobileAds.initialize above.
                    if (TextUtils.equals(AdConstants.AdSource.ADMOB,builder.source) && !MultiAdManager.adsEnabled) {
                        continue;
                    }

                    // For the fixed package names below, Facebook entries are skipped while
                    // entries from other sources are kept.
                    final String packageName = context.getPackageName();
                    boolean blacklist = TextUtils.equals(packageName, "launcher.super.p.launcher");
                    blacklist |= TextUtils.equals(packageName, "com.s9launcher.galaxy.launcher");
                    blacklist |= TextUtils.equals(packageName, "com.s10launcher.galaxy.launcher");
                    blacklist |= TextUtils.equals(packageName, "com.model.x.launcher");
                    blacklist |= TextUtils.equals(packageName, "com.model.s10.launcher");
                    blacklist |= TextUtils.equals(packageName, "com.model.creative.launcher");
                    if (blacklist && TextUtils.equals(AdConstants.AdSource.FACEBOOK, builder.source)) {
                        continue;
                    }

                    //开屏广告--app open   如果不在主进程上  ，  过滤
                    if (TextUtils.equals("app_open", builder.adType)) {
                        try {
                            String processName = getProcessName(context, Process.myPid());
                            if (!TextUtils.equals(processName, context.getPackageName())) {
                                continue;
                            }
                        } catch (Exception e) {
                        }
                    }


                    adList.add(builder);

                    //key=ad_pid   value=AdBean
                    AdBean theSame = (AdBean) adsByPid.get(builder.pid);

                    // A later bean sharing a pid gets the first such bean as its fallback, and the
                    // map keeps pointing at that first bean, so three beans with one pid all fall
                    // back to the first.
                    if (theSame != null) {
                        builder.setFallback(theSame);
                        //如果是一样的广告 pid
                    } else {
                        adsByPid.put(builder.pid, builder);
                    }

                    //key = ad_place 广告位   value = 该广告位的广告列表
                    ArrayList placeAds = (ArrayList) adsByPlace.get(place);
                    if (placeAds == null) {
                        placeAds = new ArrayList();
                        adsByPlace.put(place, placeAds);
                    }
                    placeAds.add(builder);
                }
            }
        }


        // Reordering needs at least two beans; "0" keeps config order.
        if (adList.size() > 1) {
            if (TextUtils.equals(prioritySource, "0")) {
                return;
            }
            if (TextUtils.equals(prioritySource, AdConstants.AdSource.ADMOB) || TextUtils.equals(prioritySource, AdConstants.AdSource.FACEBOOK)) {
                // The comparator ranks prioritySource ahead of a different source and ties equal
                // sources; Collections.sort is stable, so tied beans keep their config order.
                Collections.sort(adList, new Comparator<AdBean>() {
                    @Override
                    public int compare(AdBean o1, AdBean o2) {
                        if (TextUtils.equals(o1.source, o2.source)) return 0;
                        if (TextUtils.equals(o1.source, prioritySource)) return -1;
                        return 1;
                    }
                });
            } else if (TextUtils.equals(prioritySource, "admob_fb") || TextUtils.equals(prioritySource, "fb_admob")) {

                // Interleaving example with "admob_fb": AdMob [A1, A2, A3], Facebook [F1] and zmob
                // [Z1] become A1, F1, A2, A3, Z1, while "fb_admob" gives F1, A1, A2, A3, Z1.
                final boolean isAdmobFirst = TextUtils.equals(prioritySource, "admob_fb");

                ArrayList<AdBean> admobList = new ArrayList<AdBean>();
                ArrayList<AdBean> fbList = new ArrayList<AdBean>();
                ArrayList<AdBean> otherList = new ArrayList<AdBean>();

                for (int i = 0; i < adList.size(); i++) {
                    AdBean bean = (AdBean) adList.get(i);
                    if (TextUtils.equals(AdConstants.AdSource.FACEBOOK, bean.source)) {
                        fbList.add(bean);
                    } else if (TextUtils.equals(AdConstants.AdSource.ADMOB, bean.source)) {
                        admobList.add(bean);
                    } else {
                        otherList.add(bean);
                    }
                }

                adList.clear();
                for (int i = 0; i < Math.max(admobList.size(), fbList.size()); i++) {
                    if (isAdmobFirst) {
                        if (i < admobList.size()) adList.add(admobList.get(i));
                        if (i < fbList.size()) adList.add(fbList.get(i));
                    } else {
                        if (i < fbList.size()) adList.add(fbList.get(i));
                        if (i < admobList.size()) adList.add(admobList.get(i));
                    }
                }
                adList.addAll(otherList);
            }
        }
    }

    /**
     * Builds the single instance once; later calls do nothing. If the constructor throws, instance
     * stays null and initialized stays false, so getInstance keeps returning a DefaultViewFactory
     * and a later initManager call tries again.
     */
    public static void initManager(Context context) {
        if (instance == null) {
            try {
                instance = new AdManager(context);
                initialized = true;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Sets installedFromStore when the app's installer is the Google Play Store package; a null
     * installer name gives false, and an exception leaves the flag unchanged.
     */
    private static void checkInstaller(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String installerPackageName = pm.getInstallerPackageName(context.getPackageName());
            installedFromStore = TextUtils.equals(installerPackageName, "com.android.vending");
        } catch (Exception e) {
        } finally {
            installCheckDone = true;
        }
    }

    /**
     * The parameter value is stored as-is in appOpenDisabled, so passing true disables app-open
     * ads.
     */
    public static void setAppOpenDisabled(boolean enabled) {
        AdLog.d("AdBean", "setAppOpenDisable " + enabled);
        appOpenDisabled = enabled;
    }

    /**
     * Rolls the daily counters over once the day of the year changes. The first call only stores
     * today's day; DAY_OF_YEAR starts at 1, so a stored day never equals DEFAULT_VALUE. On a later
     * call with a different day, e.g. stored 45 and today 46, the four daily counters are sent to
     * AdEventLogger as strings, the stored day becomes 46 and the counters are removed, so they
     * read as 0 again.
     */
    public static void uploadDailyStats(Context context) {
        SharedPreferences pref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        int currentDay = pref.getInt("upload_current_day", AdConstants.DEFAULT_VALUE);
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (currentDay == AdConstants.DEFAULT_VALUE) {
            PrefHelper.getInstance(context).setInt("damixgg_pref", "upload_current_day", dayOfYear);
        } else {
            if (dayOfYear != currentDay) {
                String PARAM_AD_REQ_FILLED = "ad_req_filled_para";
                AdEventLogger.logEvent(context, PARAM_AD_REQ_FILLED, pref.getInt("daily_req_ad_filled", AdConstants.DEFAULT_VALUE) + "");
                String PARAM_AD_REQ_NO_FILLED = "ad_req_no_filled_para";
                AdEventLogger.logEvent(context, PARAM_AD_REQ_NO_FILLED, pref.getInt("daily_req_ad_no_filled", AdConstants.DEFAULT_VALUE) + "");
                String PARAM_AD_SHOW = "ad_show_para";
                AdEventLogger.logEvent(context, PARAM_AD_SHOW, pref.getInt("daily_show_ad", AdConstants.DEFAULT_VALUE) + "");
                String PARAM_AD_CLICK = "ad_click_para";
                AdEventLogger.logEvent(context, PARAM_AD_CLICK, pref.getInt("daily_click_ad", AdConstants.DEFAULT_VALUE) + "");

                PrefHelper.getInstance(context)
                        .putInt("damixgg_pref", "upload_current_day", dayOfYear)
                        .remove("damixgg_pref","daily_click_ad")
                        .remove("damixgg_pref","daily_show_ad")
                        .remove("damixgg_pref","daily_req_ad_no_filled")
                        .remove("damixgg_pref","daily_req_ad_filled")
                        .commit("damixgg_pref");
            }
        }
    }

    @Override
    public void onScreenStateChanged(Context context, boolean screenOn) {
        if (!screenOn) {
            MultiAdManager.setClickAppItemTime(-1L);
            setAppOpenDisabled(true); //禁用开屏广告
        }
    }

    /**
     * Popup-gated pick; showCpAd uses it when no ad is passed in.
     */
    public AdBean getAd(Context context){
        return pickAd(context, true);
    }

    /**
     * Same walk as pickAd with two differences: istCheck controls the popup gate, and unless
     * isDirectCreat is set, AdMob interstitials outside place "cy1" and Facebook interstitials
     * outside "cy3" are skipped without posting a load or advancing the delay step. Example with
     * isDirectCreat false: an AdMob interstitial at "cy3" is skipped, while a ready Facebook
     * interstitial at "cy3" is returned.
     */
    public AdBean getAdNoRequest(Context context,boolean istCheck,boolean isDirectCreat) {

        if (adList.size() == 0) return null;
        if (!bypassReqCheck && istCheck && !AdPrefs.canShowPopup(context)) {
            return null;
        }
        AdBean zmobAd = null;
        int time = 1;
        for (int i = 0; i < adList.size(); i++) {
            final AdBean adBean = (AdBean) adList.get(i);
            if (TextUtils.equals(adBean.source, AdConstants.AdSource.ZMOB)) {
                if (adBean.checkAd()) {
                    // Unlike pickAd, a ready zmob entry still advances time, so later loads start
                    // 2 s later.
                    zmobAd = adBean;
                } else {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adBean.updateAd(context);
                                } catch (Exception e) {
                                }
                            }
                        }, 2000 * time);
                    }
                }
            } else {
                if (!isDirectCreat) { //是否跳过 admob，fb 插页广告的广告位过滤
                    if (TextUtils.equals(adBean.source, AdConstants.AdSource.ADMOB) && TextUtils.equals(adBean.adType, AdConstants.AdType.INTERSTITIAL)) { //如果是需要过滤的插页广告
                        if (!TextUtils.equals(adBean.getPlace(), "cy1")) {  //不是 cy1 的 admob 插页---过滤
                            continue;
                        }
                    } else if (TextUtils.equals(adBean.source, AdConstants.AdSource.FACEBOOK) && TextUtils.equals(adBean.adType, AdConstants.AdType.INTERSTITIAL)) {
                        //不是 cy3 的 fb 插页---过滤
                        if (!TextUtils.equals(adBean.getPlace(), "cy3")) {
                            continue;
                        }
                    }
                }
                if ((TextUtils.equals(adBean.source, AdConstants.AdSource.ADMOB) || TextUtils.equals(adBean.source, AdConstants.AdSource.FACEBOOK))
                        && TextUtils.equals(AdConstants.AdType.INTERSTITIAL, adBean.adType) && adBean.checkAd()) {
                    return adBean;
                }
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                adBean.loadAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, 2000 * (long) time);
                }
            }
            time++;
        }
        // Same 1/randomFactor chance as in pickAd.
        if (zmobAd != null) {
            int randomFactor = AdPrefs.getAdOurappShowoutRandomFactor(context);
            if (debug) randomFactor = 1;
            if (skipRandom) randomFactor = 1;
            if (randomFactor > 0 && new Random().nextInt(randomFactor) == 0) {
                return zmobAd;
            }
        }
        return null;
    }

    /**
     * Returns the shared static main-looper handler, null before the first instance is built.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Alternates between AdMob and Facebook on each call. The first call seeds the rotation from
     * prioritySource: a value starting with "admob" (e.g. "admob" or "admob_fb") puts AdMob first;
     * anything else, including "fb_admob" and "0", puts Facebook first. Each call moves the head
     * to the tail, so an AdMob-first manager returns true, false, true, false, and so on.
     */
    public boolean isAdmobFirst() {
        // Synchronizing on channelOrder keeps the seeding and each poll/addLast pair atomic, so
        // concurrent callers never see a half-filled rotation or take the same turn.
        synchronized (this.channelOrder) {
            if (this.channelOrder.size() == 0) {
                if (!TextUtils.isEmpty(this.prioritySource) && this.prioritySource.startsWith("admob")) {
                    this.channelOrder.addFirst("admob");
                    this.channelOrder.addLast("facebook");
                } else {
                    this.channelOrder.addFirst("facebook");
                    this.channelOrder.addLast("admob");
                }
            }
            if (!CollectionUtils.isNotEmpty(this.channelOrder)) {
                return true;
            }
            String channelName = this.channelOrder.poll();
            this.channelOrder.addLast(channelName);
            return TextUtils.equals(channelName, "admob");
        }
    }

    /**
     * A null ad is replaced by getAd, so the popup limits apply. The popup show time is recorded
     * only when something was shown.
     */
    public AdBean showCpAd(AdBean ad, Activity activity, ViewGroup container){
        boolean result = false;
        if (ad == null) {
            ad = getAd(activity);
        }
        if (ad != null) {
            // Each source has its own show path; an unknown source leaves result false, and a zmob
            // bean is shown through AppRecommendAd.showRecommend.
            switch (ad.source) {
                case "admob" :
                    result = showAdmob(ad, activity, container);
                    break;
                case "fb" :
                    result = showFacebook(ad, activity, container);
                    break;
                case "zmob" :
                    result = AppRecommendAd.showRecommend(activity, container, (AppRecommendAd) ad, null);
                    break;
            }
        }
        if (result) {
            AdPrefs.recordPopupShowTime(activity);
            return ad;
        }
        return null;
    }

    /**
     * Loads the config if nothing is loaded yet, then posts updateAd for each ad that is not
     * ready, spaced 2 s apart starting at once. Only ads that need loading advance the delay, so
     * [ready, not ready, not ready] posts at 0 ms and 2000 ms. Unlike pickAd, every source goes
     * through updateAd.
     */
    public void loadAds(final Context context) {
        if (adsByPlace.isEmpty()) {
            try {
                loadConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!adList.isEmpty()){
            int time = 0;//分时加载数据
            for (int i = 0; i < adList.size(); i++) {
                final AdBean ad = (AdBean) adList.get(i);
                if (!ad.checkAd()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ad.updateAd(context);
                        }
                    }, time * 2000);
                    time++;
                }
            }
        }

    }

    /**
     * Loads the config if needed, and loads the ads only when AdPrefs.isRequestAdAtStartup allows
     * it; loadAds' own config check then finds it already loaded.
     */
    public void refreshAds(Context context) {
        if (adsByPlace.size() == 0) {
            try {
                loadConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (AdPrefs.isRequestAdAtStartup(context)) {
            loadAds(context);
        }
    }

    /**
     * Sets application and the main-looper handler before anything is posted, and runs
     * AdPrefs.refreshData before loadConfig reads AdPrefs.getCachedJson. initialized becomes true
     * only after every step, so an exception anywhere propagates to initManager or getInstance
     * without this constructor setting it.
     */
    private AdManager(Context context) {
        if (application == null) {
            Context appCxt = context.getApplicationContext();
            if (appCxt instanceof Application) {
                application = (Application) appCxt;
            }
        }

        AdPrefs.refreshData(context);
        handler = new android.os.Handler(Looper.getMainLooper());

        // The recommendation refresh waits 5 s and uses the static application, which stays null
        // if the application context is not an Application.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRecommendHelper.refreshRecommend(application);
            }
        }, 5000);

        if (adsByPlace.size() == 0) {
            try {
                loadConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetworkUtil.init(context);
        // Registers this instance so onScreenStateChanged runs on screen changes.
        ScreenChangeUtil.addListener(context, this);

        uploadDailyStats(context);
        widthPx = AdPrefs.getAdReqMax(context);
        heightPx = AdPrefs.getAdShowMax(context);
        statusBarPx = AdPrefs.getAdClickMax(context);

        // Called for its side effect of starting the installer check early; the result is ignored.
        isAdEnabled(context);
        initialized = true;
    }




}
