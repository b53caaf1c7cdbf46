/*
 * Loads, caches and shows Google Mobile Ads of one configured type per instance (interstitial,
 * rewarded interstitial, native, rewarded or app-open), tracking progress in the inherited status
 * string with the values "none", "loading", "suc" and "fail". loadAd and updateAd both gate
 * requests on daily counters, enable flags and a per-request interval, then start an SDK load
 * whose callbacks store the ad, set the state and bump daily counters. Only updateAd handles
 * app-open, loading a first ad from pid and a second one from backupPid. For app-open instances,
 * setAdType hooks activity and process lifecycles, so each foreground start runs showAdIfAvailable
 * against the activity last started or resumed. The static interstitialSuppressed flag is shared
 * by all instances, so an interstitial showing from one instance blocks app-open ads from another.
 */
package ads2;

import util.AdEventLogger;
import util.AdLog;
import util.BuildFlags;
import norrelia.AdPrefs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.midelor.util.CollectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Unified manager for ad creation and display.
 */
public class MultiAdManager extends AdBean implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    /**
     * Read once at class load from BuildFlags.showAds; showAdIfAvailable, checkAd, getAd, loadAd
     * and updateAd return early when it is false.
     */
    public static final boolean adsEnabled = BuildFlags.showAds;

    // When set, the second app-open ad is shown only on every third show attempt.
    public static boolean everyThirdShow = false;
    // Number of app-open show attempts
    public static int showAttemptCount = 0;

     /**
      * At most one loaded ad per full-screen format is held; each is set by its load callback, and
      * the interstitial, rewarded interstitial and app-open ones are cleared once shown, the
      * rewarded one only on a failed load.
      */
     private RewardedAd rewardedAd;
     private InterstitialAd interstitialAd;
     private RewardedInterstitialAd rewardedInterstitialAd;
     private AppOpenAd appOpenAd;
     /**
      * Filled from backupPid; its progress lives in secondAdState and its age in secondAdLoadTime,
      * separate from the inherited status used for the first ad.
      */
     private AppOpenAd secondAppOpenAd; // Second app-open ad
     /**
      * Raw-typed queue of NativeAd objects: the loaded listener pushes to the front and getAd pops
      * from the front, so the newest ad is handed out first.
      */
     private final LinkedList nativeAds = new LinkedList<>();
    // State of the second app-open ad: "none", "loading", "suc", "fail"
    private String secondAdState = "none";

    // Guard: set to true while an interstitial is showing
    // to prevent the app-open lifecycle from firing a second ad on top of it.
    private static boolean interstitialSuppressed = false;
    // Last started or resumed activity
    private Activity currentActivity;

    /**
     * Static gate for app-open display: showAdIfAvailable does nothing while it is negative, and
     * onStop resets it to -1 when the screen is off, so a non-negative time must be set again
     * before the next ad can show.
     */
    static long clickAppItemTime = -1;
    public static void setClickAppItemTime(long time)
    {
        clickAppItemTime = time;
    }

    /**
     * Treats the second app-open ad as stale when it was never loaded or was loaded more than an
     * hour ago (1 * 60 * 60 * 1000 = 3,600,000 ms); the context argument is not read. Because
     * secondAdLoadTime starts at 0, an ad that was never loaded also fails the hour check.
     */
    protected boolean isSecondAdStale(Context context) {
        long loadTime = secondAdLoadTime;
        return loadTime < 0 || (System.currentTimeMillis() - loadTime > 1 * 60 * 60 * 1000);
    }

    /**
     * Runs on each process foreground start. When either app-open ad is ready, it passes a chain
     * of gates (time since the last stop, the interstitial guard, the click time, the popup
     * allowance and the activity exclusions), then shows the first ad if fresh, otherwise the
     * second. When neither is ready, it schedules updateAd two seconds later instead.
     */
    public void showAdIfAvailable() {
        if (!adsEnabled) return;
        if (AdManager.adsEnabled) {
            return;
        }

        if (canShowAppOpen()) {
            String className = currentActivity != null ?
                    currentActivity.getLocalClassName() : "";
            AdLog.log("AdBean", "showAdIfAvailable: " + className + " " + clickAppItemTime);
            long timeStart = System.currentTimeMillis();
            // Minimum background time: AdPrefs gives minutes, and times 60000 gives ms. With 2
            // minutes the limit is 120000 ms, so returning 90 s after onStop shows nothing. Before
            // any stop, lastStopTime is -1, so the difference is the full current time and easily
            // clears this gate.
            if (!AdManager.bypassReqCheck
                    && timeStart - lastStopTime < AdPrefs.getOpenAppUseThirdAppMin(AdManager.application) * 60000f)
                return;
            // Raised while an interstitial from any instance is on screen, since the flag is
            // static.
            if (interstitialSuppressed) {
                return;
            }
            if (clickAppItemTime < 0) {
                return;
            }
            if (AdManager.bypassReqCheck || AdPrefs.canShowPopup(AdManager.application)) {
                // Skips while app-open is disabled, and when the current activity is one of the
                // listed screens, which include the SDK's own ad activity.
                if (!AdManager.appOpenDisabled
                        && !TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", className)
                        && (className == null || !className.endsWith("AddItemActivity"))
                        && !TextUtils.equals("com.google.android.gms.ads.AdActivity", className)) {
                    // Counted once all gates pass, even if neither branch below then shows an ad.
                    showAttemptCount++;

                    // Try to show the preferred ad
                    if (TextUtils.equals(status, "suc") && appOpenAd != null && !shouldReload(null)) {
                        // The first ad wins whenever it is loaded and not due for reload; it
                        // reports through interstitialFullScreenCallback, which clears appOpenAd
                        // and resets status on display.
                        AdLog.log("AdBean", "showAdIfAvailable: 展示开屏广告 1");
                        appOpenAd.setFullScreenContentCallback(interstitialFullScreenCallback);
                        appOpenAd.show(currentActivity);
                    } else if (TextUtils.equals(secondAdState, "suc") && (!everyThirdShow || showAttemptCount % 3 == 0) && secondAppOpenAd != null && !isSecondAdStale(null)) {
                        // The second ad is tried only when the first is not usable. With
                        // everyThirdShow set, showAttemptCount must be a multiple of three after
                        // the increment above, so only attempts 3, 6, 9 and so on can show it. It
                        // reports through appOpenFullScreenCallback.
                        AdLog.log("AdBean", "showAdIfAvailable: 展示开屏广告 2");
                        secondAppOpenAd.setFullScreenContentCallback(appOpenFullScreenCallback);
                        secondAppOpenAd.show(currentActivity);
                    }

                    // Recorded whenever the gates are passed, whether or not an ad was actually
                    // shown.
                    AdPrefs.recordPopupShowTime(AdManager.application);
                }
            }
        } else {
            // Nothing showable yet: request fresh ads after 2000 ms on AdManager's handler, so a
            // later foreground start can show them.
            AdManager.getInstance(AdManager.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAd(AdManager.application);
                }
            }, 2000);
        }
    }

    /**
     * True when either app-open slot holds a fresh loaded ad. everyThirdShow is not considered
     * here, so this can be true while showAdIfAvailable still shows nothing.
     */
    private boolean canShowAppOpen() {
        return (TextUtils.equals(status, "suc")
                && appOpenAd != null
                && !shouldReload(null))
                || (TextUtils.equals(secondAdState, "suc")
                && secondAppOpenAd != null
                && !isSecondAdStale(null));
    }

    @Override
    public boolean checkAd() {
        if (!adsEnabled) return false;
        // A fallback bean, when set, answers in place of this one entirely.
        if (fallback != null) {
            return fallback.checkAd();
        }
        super.checkAd();
        // Each held ad counts only while status is "suc". For app-open, the second ad is judged by
        // its own state, so the result can be true even when status is not "suc".
        if ((interstitialAd != null) && TextUtils.equals(status, "suc")) {
            return true;
        }
        if ((rewardedInterstitialAd != null) && TextUtils.equals(status, "suc")) {
            return true;
        }
        if (TextUtils.equals(status, "suc") && CollectionUtils.isNotEmpty(nativeAds)) {
            return true;
        }
        if ((rewardedAd != null) && TextUtils.equals(status, "suc")) {
            return true;
        }
        if (TextUtils.equals("app_open", adType)) {
            return canShowAppOpen();
        }
        return false;
    }

    @Override
    public Object getAd() {
        if (!adsEnabled) return null;
        if (fallback != null) return fallback.getAd();
        super.getAd();
        // Only the interstitial and native types return an ad. The interstitial stays referenced
        // until shown, so repeated calls return the same object; a native ad is removed from the
        // queue, so each call consumes one.
        if (TextUtils.equals(adType, "interstitial") && interstitialAd != null) {
            return interstitialAd;
        } else if ((TextUtils.equals(adType, "native") && CollectionUtils.isNotEmpty(nativeAds))) {
            return nativeAds.removeFirst();
        }

        return null;
    }

    /**
     * Requests an ad for the interstitial, rewarded interstitial, native and rewarded types.
     * App-open falls through every branch here and is loaded only by updateAd. Each branch
     * requests only when the current state allows it, and it stamps lastRequestTime for the
     * interval check.
     */
    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
        if (!adsEnabled) return;
        if (fallback != null) {
            return;
        }
        // Returns silently on a thread that has no Looper.
        if (Looper.myLooper() == null) {
            return;
        }
        context = context.getApplicationContext();
        int adClickCount = AdManager.getCount(context, "daily_click_ad");
        int adShowCount = AdManager.getCount(context, "daily_show_ad");
        int adLoadCount = AdManager.getCount(context, "daily_req_ad_filled") + AdManager.getCount(context, "daily_req_ad_no_filled");
        // Daily cap: loading stops only when all three counts exceed their AdManager limits
        // (widthPx for requests, heightPx for shows, statusBarPx for clicks). If requests and
        // shows are both over their limits but clicks are at or below statusBarPx, the request
        // still goes on.
        if ((AdManager.widthPx < adLoadCount) && (AdManager.heightPx < adShowCount) && (AdManager.statusBarPx < adClickCount)) {
            return;
        }
        if (!AdManager.isAdEnabled(context)) {
            return;
        }
        if (!AdManager.packageInAssets) return;
        // AdPrefs gives the interval in seconds; times 1000L converts it to ms in long arithmetic.
        final long adReqInterval = AdPrefs.getEachAdReqInterval(context) * 1000L;

        // Same throttle as updateAd; for app-open it can only end the call early, since no branch
        // below loads app-open ads.
        if (TextUtils.equals(adType, "app_open")) {
            if (System.currentTimeMillis() - lastRequestTime < adReqInterval && System.currentTimeMillis() - lastShownTime < adReqInterval) {
                return;
            }
        } else {
            // Other types allow at most one request per interval. The callbacks reset
            // lastRequestTime to -1 when an ad is shown or a native ad is closed, which lets the
            // next call through at once.
            if (System.currentTimeMillis() - lastRequestTime < adReqInterval) {
                return;
            }
        }

        if (TextUtils.equals(adType, "interstitial")) {
            // Requests only from "fail" or "none", or from "suc" when shouldReload reports the
            // held ad as due. While the state is "loading", calls are ignored, so at most one load
            // is in flight.
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                // In debug builds the configured pid is replaced by the fixed id below.
                if (AdManager.debug) {
                    pid = "ca-app-pub-3940256099942544/1033173712";
                }
                InterstitialAd.load(context,
                        pid, adRequest, interstitialLoadCallback);
                lastRequestTime = System.currentTimeMillis();
                status = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                if (AdManager.debug) {
                    pid = "ca-app-pub-3940256099942544/5354046379";
                }
                RewardedInterstitialAd.load(context,
                        pid, adRequest, rewardedInterstitialLoadCallback);
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "native")) {
            // Native also reloads when no loader exists yet, or when the queue is empty and the
            // previous loader has finished. This refills a drained queue even while status still
            // says "suc".
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))
                    || adLoader == null
                    || (nativeAds.size() == 0 && !adLoader.isLoading())
            ) {
                final String pid = this.pid;

                // A new AdLoader replaces the old one on each request; the listeners are shared
                // fields, so ads from any loader land in the same queue.
                adLoader = new AdLoader.Builder(context, pid)
                        .forNativeAd(nativeLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(1)
                                .build())
                        .build();
                AdRequest adRequest = new AdRequest.Builder().build();
                // Asks for up to three native ads in one request; each arrives separately through
                // nativeLoadedListener.
                adLoader.loadAds(adRequest, 3);
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // A null rewardedAd alone triggers a request, so while a load is pending, only the
            // interval check above limits repeats.
            if (rewardedAd == null
                    || TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
                RewardedAd.load(context, pid,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failed load drops any previous rewarded ad, in addition to
                                // setting "fail".
                                rewardedAd = null;
                                status = "fail";
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                // The parameter shadows the field, hence the qualified assignment;
                                // display and dismissal then flow to rewardedFullScreenCallback.
                                MultiAdManager.this.rewardedAd = rewardedAd;
                                status = "suc";
                                MultiAdManager.this.rewardedAd.setFullScreenContentCallback(rewardedFullScreenCallback);
                            }
                        });
            }
        }
    }

    @Override
    public void setAdType(String adType) {
        super.setAdType(adType);

        // For app-open instances, registers for activity callbacks to track currentActivity.
        // Through a post to AdManager.handler, it also registers for the process lifecycle events
        // that drive onStart and onStop.
        if (TextUtils.equals(adType, "app_open")) {
            AdManager.application.registerActivityLifecycleCallbacks(this);
            AdManager.handler.post(() -> registerProcessLifecycle());
        }
    }

    /**
     * Same gating as loadAd, except that the daily cap and interval are checked before the enable
     * flags, plus an app-open branch that loads both the first and the second ad. This is the
     * method the delayed retries and the dismissal callbacks call.
     */
    @Override
    public void updateAd(Context context) {
        if (!adsEnabled) return;
        if (fallback != null) {
            return;
        }
        if (Looper.myLooper() == null) {
            return;
        }
        context = context.getApplicationContext();
        int adClickCount = AdManager.getCount(context, "daily_click_ad");
        int adShowCount = AdManager.getCount(context, "daily_show_ad");
        int adLoadCount = AdManager.getCount(context, "daily_req_ad_filled") + AdManager.getCount(context, "daily_req_ad_no_filled");
        if ((AdManager.widthPx < adLoadCount) && (AdManager.heightPx < adShowCount) && (AdManager.statusBarPx < adClickCount)) {
            return;
        }
        final long adReqInterval = AdPrefs.getEachAdReqInterval(context) * 1000L;

        if (TextUtils.equals(adType, "app_open")) {
            // For app-open, both clocks must be recent to block. The request goes ahead when
            // either the first-ad request (lastRequestTime) or the second-ad request
            // (lastShownTime, which this class sets on second-ad requests) is older than the
            // interval. With a 30 s interval, a first request 10 s ago and a second request 40 s
            // ago, the check passes.
            if (System.currentTimeMillis() - lastRequestTime < adReqInterval && System.currentTimeMillis() - lastShownTime < adReqInterval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastRequestTime < adReqInterval) {
                return;
            }
        }

        if (!AdManager.isAdEnabled(context)) return;
        if (!AdManager.packageInAssets) return;

        AdLog.log("AdBean", "updateAd " + toString());
        if (TextUtils.equals(adType, "interstitial")) {
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                if (AdManager.debug) {
                    pid = "ca-app-pub-3940256099942544/1033173712";
                }
                InterstitialAd.load(context,
                        pid, adRequest, interstitialLoadCallback);
                lastRequestTime = System.currentTimeMillis();
                status = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                // The debug swap is done inline here, using the same id as loadAd.
                RewardedInterstitialAd.load(context,
                        AdManager.debug ? "ca-app-pub-3940256099942544/5354046379" : pid, adRequest, rewardedInterstitialLoadCallback);
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "app_open")) {
            // Both app-open slots use this id in debug builds.
            final String pidTest = "ca-app-pub-3940256099942544/9257395921";
            // Checked again, so that a recent first-ad request skips only the first load; the
            // second ad below has its own clock.
            if (System.currentTimeMillis() - lastRequestTime > adReqInterval) {
                if (TextUtils.equals(status, "fail")
                        || TextUtils.equals(status, "none")
                        || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    String pid = this.pid;
                    if (AdManager.debug) {
                        pid = pidTest;
                    }
                    // A throw from load resets status to "none" and is reported to MobclickAgent,
                    // so the next updateAd retries instead of staying in "loading".
                    try {
                        AppOpenAd.load(context, pid,
                                adRequest, appOpenLoadCallback);
                        status = "loading";
                        lastRequestTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        status = "none";
                        MobclickAgent.reportError(context, e);
                    }

                }
            }

            // Verify backupPid is not empty or "0" before loading second ad.
            if (TextUtils.isEmpty(backupPid) || TextUtils.equals("0", backupPid)) {
                // With no usable backup id, the second ad is never requested.
                return;
            }

            // The second ad is throttled on lastShownTime, which this class uses as the second
            // ad's request time.
            if (System.currentTimeMillis() - lastShownTime > adReqInterval) {
                if (TextUtils.equals(secondAdState, "fail")
                        || TextUtils.equals(secondAdState, "none")
                        || (TextUtils.equals(secondAdState, "suc") && isSecondAdStale(context))) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    String backPid = backupPid;
                    if (AdManager.debug) {
                        backPid = pidTest;
                    }
                    try {
                        AppOpenAd.load(context, backPid,
                                adRequest, secondAppOpenLoadCallback);
                        secondAdState = "loading";
                        // Also read by secondAppOpenLoadCallback to time this request.
                        lastShownTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        secondAdState = "none";
                        MobclickAgent.reportError(context, e);
                    }
                }
            }
        } else if (TextUtils.equals(adType, "native")) {
            // Same refill rule as the native branch in loadAd.
            if (TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))
                    || adLoader == null
                    || (nativeAds.isEmpty() && !adLoader.isLoading())
            ) {
                final String pid = this.pid;
                adLoader = new AdLoader.Builder(context, pid)
                        .forNativeAd(nativeLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(1)
                                .build())
                        .build();
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAds(adRequest, 3);
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
            }
        } else if (TextUtils.equals(adType, "reward")) {
            if (rewardedAd == null
                    || TextUtils.equals(status, "fail")
                    || TextUtils.equals(status, "none")
                    || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String pid = this.pid;
                status = "loading";
                lastRequestTime = System.currentTimeMillis();
                RewardedAd.load(context, pid,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                rewardedAd = null;
                                status = "fail";
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                MultiAdManager.this.rewardedAd = rewardedAd;
                                status = "suc";
                                MultiAdManager.this.rewardedAd.setFullScreenContentCallback(rewardedFullScreenCallback);
                            }
                        });
            }
        }
    }

    /**
     * Forwards display and dismissal of a rewarded ad to the listener; a failed show changes
     * nothing here, so rewardedAd and status stay as they were.
     */
    private final FullScreenContentCallback rewardedFullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (listener != null) {
                listener.onAdDismissed(MultiAdManager.this);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (listener != null) {
                listener.onAdDisplayed(MultiAdManager.this);
            }
        }
    };

    /**
     * Runs after setAdType with "app_open"; from then on, ON_START and ON_STOP of the whole
     * process reach onStart and onStop.
     */
    private void registerProcessLifecycle() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Attached only to the second app-open ad.
     */
    FullScreenContentCallback appOpenFullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (listener != null) {
                listener.onAdDismissed(MultiAdManager.this);
            }
            // The listener serves one show: it is dropped after dismissal, so later events reach
            // no one until a new listener is set.
            listener = null;
            // Refill two seconds after dismissal.
            AdManager.getInstance(AdManager.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAd(AdManager.application);
                }
            }, 2000);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AdLog.log("AdBean", "onAdFailedToShowFullScreenContent: 开屏2失败 " + adError);
            // Failed show: "none" makes the next updateAd request a new second ad. secondAppOpenAd
            // stays referenced, but canShowAppOpen ignores it until the state is "suc" again.
            secondAdState = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdLog.log("AdBean", "onAdShowedFullScreenContent 开屏2成功");
            // Set ad reference to null so you don't show the ad a second time.
            secondAppOpenAd = null;
            if (listener != null) {
                listener.onAdDisplayed(MultiAdManager.this);
            }
            secondAdState = "none";
            // Resetting lastRequestTime lifts the first-ad interval check, so the next updateAd
            // may request the first slot at once.
            lastRequestTime = -1;
            // Counted toward the daily show cap checked in loadAd and updateAd.
            AdManager.addCount(AdManager.application, "daily_show_ad");
        }
    };

    /**
     * Shared by interstitial requests from loadAd and updateAd.
     */
    InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            MultiAdManager.this.status = "fail";
            AdLog.log("AdBean", "onAdFailedToLoad " + loadAdError.getDomain()
                    + " " + loadAdError.getMessage() +
                    " " + loadAdError.getCause() +
                    " " + loadAdError.getCode() + MultiAdManager.this.toString());
            // Unfilled requests count toward the daily request total used by the cap.
            AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            MultiAdManager.this.interstitialAd = interstitialAd;
            // Show events go through interstitialFullScreenCallback, which clears this ad once it
            // is displayed.
            MultiAdManager.this.interstitialAd.setFullScreenContentCallback(interstitialFullScreenCallback);
            onAdLoadSuccess();
        }
    };

    /**
     * Rewarded interstitial loads reuse interstitialFullScreenCallback, so a show clears this ad,
     * and dismissal schedules updateAd two seconds later.
     */
    RewardedInterstitialAdLoadCallback rewardedInterstitialLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            MultiAdManager.this.rewardedInterstitialAd = interstitialAd;
            MultiAdManager.this.rewardedInterstitialAd.setFullScreenContentCallback(interstitialFullScreenCallback);
            onAdLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            MultiAdManager.this.status = "fail";
            AdLog.log("AdBean", "onAdFailedToLoad " + loadAdError.getMessage() +
                    loadAdError.getCause() + " " + loadAdError.getCode() + MultiAdManager.this.toString());
            AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");
        }
    };

    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            // status is not assigned directly in this callback; only appOpenAd is stored before
            // onAdLoadSuccess runs.
            MultiAdManager.this.appOpenAd = appOpenAd;

            // Track time between ad request and load
            long loadTime = System.currentTimeMillis();
            long timeDiff = loadTime - lastRequestTime;
            if (lastRequestTime > 0 && needsFirstLoadReport) {
                // Rounds the latency up to whole seconds: 2300 ms gives 2 + 1 = 3, while exactly
                // 2000 ms gives 2.
                int timeDiffSec = (int) (timeDiff / 1000 + (timeDiff % 1000 > 0 ? 1 : 0));
                AdEventLogger.logEvent(AdManager.application, "openapp_ad_req_time", "" + timeDiffSec);
                // Resetting to -1 also lifts the first-ad interval check; the report happens only
                // once per instance, because the flag is then cleared.
                MultiAdManager.this.lastRequestTime = -1;
                needsFirstLoadReport = false;
            }

            onAdLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            MultiAdManager.this.status = "fail";
            AdLog.log("AdBean", "onAdFailedToLoad 开屏1" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode());
            AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");

            // Track failed ad load
            if (MultiAdManager.this.lastRequestTime > 0 && needsFirstLoadReport) {
                // "-1" marks a failed first load in the same event; either outcome uses up the
                // one-time report.
                AdEventLogger.logEvent(AdManager.application, "openapp_ad_req_time", "-1");
                needsFirstLoadReport = false;
            }
        }
    };

    /**
     * One-time flags: the first completed load of each slot reports its latency, and later loads
     * report nothing.
     */
    protected boolean needsFirstLoadReport = true;
    protected boolean needsSecondLoadReport = true;

    // Callback for second app-open ad
    AppOpenAd.AppOpenAdLoadCallback secondAppOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            secondAppOpenAd = appOpenAd;
            // The state and the load time together make the second ad showable until the hour in
            // isSecondAdStale passes.
            secondAdState = "suc";
            secondAdLoadTime = System.currentTimeMillis();
            AdLog.log("AdBean", "onAdLoadSuc 开屏广告2 成功 ");
            AdManager.addCount(AdManager.application, "daily_req_ad_filled");

            // Track time between ad request and load
            long loadTime = System.currentTimeMillis();
            // Latency is measured from lastShownTime, the second-ad request stamp, using the same
            // round-up as the first slot.
            long timeDiff = loadTime - lastShownTime;
            if (lastShownTime > 0 && needsSecondLoadReport) {
                int timeDiffSec = (int) (timeDiff / 1000 + (timeDiff % 1000 > 0 ? 1 : 0));
                AdEventLogger.logEvent(AdManager.application, "openapp_ad_req_time", "" + timeDiffSec);
                // Resetting to -1 after the report also lets the second-ad interval check in
                // updateAd pass next time.
                MultiAdManager.this.lastShownTime = -1;
                needsSecondLoadReport = false;
            }

            onAdLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // A failure leaves secondAppOpenAd as it was; only the state decides whether that ad
            // is used.
            secondAdState = "fail";
            AdLog.log("AdBean", "onAdFailedToLoad 开屏广告2 失败" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode() + " cause " + loadAdError.getCause());
            AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");

            // Track failed ad load
            if (MultiAdManager.this.lastShownTime > 0 && needsSecondLoadReport) {
                AdEventLogger.logEvent(AdManager.application, "openapp_ad_req_time", "-1");
                needsSecondLoadReport = false;
            }
        }
    };

    /**
     * Load time of the second ad in ms; it stays 0 until the first successful load, which
     * isSecondAdStale treats as stale.
     */
    long secondAdLoadTime;

    /**
     * The latest native loader; its isLoading decides whether an empty queue triggers a new
     * request.
     */
    AdLoader adLoader;
    private final NativeAd.OnNativeAdLoadedListener nativeLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            onAdLoadSuccess();
            nativeAds.addFirst(nativeAd);
        }
    };

    /**
     * Receives lifecycle events for every ad from the current loader.
     */
    AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null) {
                listener.onAdClicked(MultiAdManager.this);
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (listener != null) {
                listener.onAdDismissed(MultiAdManager.this);
            }
            // A close resets both the interval stamp and status, so the next load call requests
            // new ads at once.
            lastRequestTime = -1;
            status = "none";
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            AdLog.log("AdBean", "onAdFailedToLoad: native 失败 " + adError);
            MultiAdManager.this.status = "fail";
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (listener != null) {
                listener.onAdDisplayed(MultiAdManager.this);
            }
            // An impression sets "none", which makes the next load call request again even while
            // ads remain queued.
            MultiAdManager.this.status = "none";
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            onAdLoadSuccess();
        }
    };

    /**
     * Shared by the interstitial, the rewarded interstitial and the first app-open ad.
     */
    FullScreenContentCallback interstitialFullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (listener != null) {
                listener.onAdDismissed(MultiAdManager.this);
            }
            // Only an interstitial instance raises and lowers the static guard, so app-open
            // instances are blocked from that show until its dismissal.
            if (TextUtils.equals("interstitial", adType)) {
                interstitialSuppressed = false;
            }
            listener = null;
            // Reload after dismissal is scheduled only for app-open and rewarded interstitial;
            // interstitial instances wait for the next loadAd or updateAd call.
            if (TextUtils.equals(adType, "app_open") || TextUtils.equals(adType, "reward_interstitial")) {
                AdManager.getInstance(AdManager.application).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAd(AdManager.application);
                    }
                }, 2000);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AdLog.log("AdBean", "onAdFailedToShowFullScreenContent: 1失败 " + place + adError);
            // Failed show: "none" lets the next load call request again, while the ad reference is
            // kept.
            status = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AdLog.log("AdBean", "onAdShowedFullScreenContent 1成功 " + place);
            // Drop the shown ads so they are not shown a second time.
            interstitialAd = null;
            // All three slots are cleared whichever one showed; an instance loads only its own
            // adType, so the others are already null.
            rewardedInterstitialAd = null;
            appOpenAd = null;
            if (listener != null) {
                listener.onAdDisplayed(MultiAdManager.this);
            }
            if (TextUtils.equals("interstitial", adType)) {
                interstitialSuppressed = true;
            }
            status = "none";
            // Resetting lastRequestTime lets the next load call skip the interval wait.
            lastRequestTime = -1;
            AdManager.addCount(AdManager.application, "daily_show_ad");
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both record the activity, which gives showAdIfAvailable a host for the
        // ad and a class name for its exclusions.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Process-wide foreground event, registered through setAdType for app-open instances.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!AdManager.isInitialized()) return;
        // show the ad when app comes to foreground
        // realme后台休眠延迟判断
        if (BuildFlags.lifecycleFixes &&
                currentActivity != null && "realme".equalsIgnoreCase(Build.BRAND)) {
            try {
                // With lifecycleFixes on realme devices, the show is posted to the activity's
                // decor view with zero delay, so it runs on a later pass of the message loop
                // rather than inside this callback.
                currentActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdIfAvailable();
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAdIfAvailable();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Read by showAdIfAvailable to enforce the minimum background time.
        lastStopTime = System.currentTimeMillis();
        // When the screen turned off, no app-open ad is shown on the next start.
        if (BuildFlags.lifecycleFixes) {
            try {
                int displayState = ((WindowManager) AdManager.application.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getState();
                // When the process stops with the display off, the click time is reset and
                // app-open is disabled, so the next foreground start shows nothing until a caller
                // sets both again.
                if (displayState == Display.STATE_OFF) {
                    setClickAppItemTime(-1);
                    AdManager.setAppOpenDisabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stays -1 until the first process stop.
     */
    long lastStopTime = -1;
}
