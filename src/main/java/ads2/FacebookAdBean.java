/*
 * Serves Facebook Audience Network interstitials for one placement and does nothing for any other
 * adType. loadAd and updateAd pass a chain of gates before creating an InterstitialAd that uses
 * this bean as its listener: the Facebook app must be present, the package check must pass, the
 * daily counters must be under their limits, the request interval must have elapsed and the global
 * flags must be on. The SDK callbacks then update status, AdManager's daily counters and the
 * request timestamp, and forward display, click and dismiss events to the AdListener2.
 */
package ads2;

import util.AdEventLogger;
import util.AdLog;
import norrelia.AdPrefs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.midelor.util.NetworkUtil;

public class FacebookAdBean extends AdBean implements InterstitialAdListener,NativeAdsManager.Listener {
    //Facebook的广告
    private InterstitialAd interstitialAd;

    private int loadCount = 0;
    /**
     * Process-wide cache: -1 means unchecked, 1 installed and 0 absent. Once set, the value is not
     * checked again for the rest of the process.
     */
    private static int fbInstalledState = -1;

    public static boolean isFacebookInstalled(Context context) {
        //查看手机是否安装了Facebook。
        if (fbInstalledState == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                // getPackageInfo throws when the package is missing, so the catch block is the
                // usual path to state 0.
                PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo != null) {
                    fbInstalledState = 1;
                } else {
                    fbInstalledState = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fbInstalledState = 0;
            }
        }
        if (fbInstalledState == 0) {
            AdLog.log("AdBean", "没有Facebook应用");
            return false;
        }
        return true;
    }

    @Override
    public boolean checkAd() {
        // With a fallback set, checkAd and getAd answer entirely from it, and this bean's own
        // interstitial is ignored.
        if(fallback != null) {
            return fallback.checkAd();
        }
        super.checkAd();
        switch (adType) {
            case "interstitial":
                return (interstitialAd != null && interstitialAd.isAdLoaded());
            default:
                return false;
        }
    }

    @Override
    public Object getAd() {
        if (fallback != null) {
            return fallback.getAd();
        }
        super.getAd();
        switch (adType) {
            case "interstitial":
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return interstitialAd;
                } else {
                    return null;
                }
        }
        return null;
    }

    @Override
    public void loadAd(Context context) {
        if (!isFacebookInstalled(context)) {
            AdLog.log("AdBean", "没有Facebook应用");
            return;
        }
        if (!AdManager.debug && !AdPrefs.isPkgNameMatched(context)) {
            return;
        }
        // Requests pause only when all three limits are exceeded at once: filled plus unfilled
        // requests above widthPx, shows above heightPx and clicks above statusBarPx. If any one
        // counter is under its limit, the load continues.
        int clickCount = AdManager.getCount(context, "daily_click_ad");
        int showCount = AdManager.getCount(context,"daily_show_ad");
        //点击太多，需要展示的太少，显示暂停
        if (AdManager.getCount(context, "daily_req_ad_filled") +
                AdManager.getCount(context, "daily_req_ad_no_filled") > AdManager.widthPx &&
                showCount > AdManager.heightPx &&
                clickCount > AdManager.statusBarPx) {
            return;
        }
        // Here the stored interval is multiplied by 100, so a value of 30 means a 3,000 ms minimum
        // gap since lastRequestTime.
        long adReqInteval = AdPrefs.getEachAdReqInterval(context)*100L;
        if (System.currentTimeMillis() - lastRequestTime < adReqInteval) {
            return;
        }
        if (!AdManager.isAdEnabled(context)) {
            return;
        }
        if (!AdManager.packageInAssets) {
            return;
        }
        // Delegation happens only after the gates above, which check this bean's lastRequestTime,
        // not the fallback's.
        if (fallback != null) {
            fallback.loadAd(context);
            return;
        }
        super.loadAd(context);
        switch (adType) {
            case "interstitial":
                //插页式广告
                if (interstitialAd == null || TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") || (TextUtils.equals(status, "suc") && shouldReload(context))) {
                    if (AdManager.debug) {
                        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
                    } else {
                        interstitialAd = new InterstitialAd(context, pid);
                    }
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
                    // Setting "loading" blocks repeat requests until a callback sets "suc" or
                    // "fail".
                    status = "loading";
                    lastRequestTime = System.currentTimeMillis();
                }
                break;
        }
    }

    @Override
    public void updateAd(Context context) {
        // Runs the same gates as loadAd in a different order. It logs whether Facebook and a
        // network connection are present on every non-null call, even when it returns early
        // afterwards.
        if (context == null ) {
            return;
        }
        boolean hasFb = isFacebookInstalled(context);
        boolean hasNet = NetworkUtil.isConnected();
        if (hasFb) {
            AdEventLogger.logEvent(context, "newad_fb_request_fb_para", "hasfb");
        } else {
            AdLog.log("AdBean", "没有Facebook应用");
            AdEventLogger.logEvent(context, "newad_fb_request_fb_para", "nofb");
        }
        if (hasNet) {
            AdEventLogger.logEvent(context, "newad_fb_request_conn_para", "hasconn");
        } else {
            AdEventLogger.logEvent(context, "newad_fb_request_conn_para", "noconn");
        }
        if (!hasFb || !hasNet) {
            return;
        }
        // Here the interval is in seconds, so a stored 30 gives a 30,000 ms gap.
        long adReqInteval = AdPrefs.getEachAdReqInterval(context)*1000L;
        if (System.currentTimeMillis() - lastRequestTime < adReqInteval) {
            return;
        }
        if (!AdManager.debug && !AdPrefs.isPkgNameMatched(context)) {
            return;
        }
        // With a fallback set, updateAd does nothing, whereas loadAd hands the call on.
        if (fallback != null) {
            return;
        }
        int clickCount = AdManager.getCount(context, "daily_click_ad");
        int showCount = AdManager.getCount(context,"daily_show_ad");
        //点击太多，需要展示的太少，显示暂停
        if (AdManager.getCount(context, "daily_req_ad_filled") +
                AdManager.getCount(context, "daily_req_ad_no_filled") > AdManager.widthPx &&
                showCount > AdManager.heightPx &&
                clickCount > AdManager.statusBarPx) {
            return;
        }
        if (!AdManager.isAdEnabled(context)) {
            return;
        }
        if (!AdManager.packageInAssets) {
            return;
        }
        super.updateAd(context);
        switch (adType) {
            case "interstitial":
                //插页式广告
                if (interstitialAd == null || TextUtils.equals(status,"fail") || TextUtils.equals(status,"none") ) {
                    if (AdManager.debug) {
                        interstitialAd = new InterstitialAd(context,"YOUR_PLACEMENT_ID");
                    } else {
                        interstitialAd = new InterstitialAd(context, pid);
                    }
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                            .withAdListener(this)
                            .build());
                    lastRequestTime = System.currentTimeMillis();
                    status = "loading";
                }
                break;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdManager.addCount(AdManager.application, "daily_click_ad");
        if(listener != null)  listener.onAdClicked(this);
    }

    @Override
    public void onAdError(AdError error) {
        // Marks the failure but keeps the interstitial object; the status check in loadAd and
        // updateAd replaces it on the next request.
        AdLog.log("AdBean","onAdError " + error.getErrorMessage() + toString());
        AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");
        status = "fail";
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoadSuccess();
    }

    /**
     * The interstitial and native-ads success callbacks both end in AdBean's shared success path.
     */
    @Override
    public void onAdsLoaded() {
        onAdLoadSuccess();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Every error adds to the unfilled count, but status and the ad are reset only if an
        // interstitial is held.
        AdManager.addCount(AdManager.application, "daily_req_ad_no_filled");
        if(interstitialAd != null){
            interstitialAd = null;
            status = "fail";
            AdLog.log("AdBean","onError " + error.getErrorCode() + " " + error.getErrorMessage() + toString());
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (interstitialAd != null) {
            // Clearing the ad and setting status to "none" lets the delayed updateAd below create
            // a fresh one. That call runs on AdManager's handler two seconds later, with the
            // application context.
            interstitialAd.destroy();
            interstitialAd = null;
            status = "none";
        }
        if(listener != null)  listener.onAdDismissed(this);
        AdManager.getInstance(AdManager.application).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAd(AdManager.application);
            }
        }, 2000);
        AdLog.log("AdBean", "onInterstitialDismissed "+ toString());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdLog.log("AdBean", "onInterstitialDisplayed " + toString());
        if(listener != null)  listener.onAdDisplayed(this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Resetting lastRequestTime to -1 lifts the request-interval gate, so the next request
        // after a shown ad is not delayed by it.
        lastRequestTime = -1;
        AdManager.addCount(AdManager.application, "daily_show_ad");
    }
}
