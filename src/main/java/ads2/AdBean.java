/*
 * Base type for one ad slot. It holds the slot's network, placement, ad ids and load state, and
 * its Builder turns configuration strings into a concrete subclass. Subclasses override checkAd,
 * getAd, loadAd and updateAd; the base versions only log and report no ad. When a load finishes,
 * onAdLoadSuccess adds to the filled-request count, sets status to "suc", stamps loadedTime and
 * calls the listener.
 */
package ads2;

import util.AdLog;

import android.content.Context;
import android.text.TextUtils;

public abstract class AdBean {
    /**
     * Builder.build replaces these defaults, setting source, place and adType on every bean it
     * returns.
     */
    public String source = "fb";
    String place = "Boost";
    String pid;
    String backupPid;
    public String adType = "interstitial";
    /**
     * Status values are "none", "loading", "suc" and "fail"; subclasses use them to decide whether
     * a new request is needed.
     */
    public String status = "none";
    /**
     * -1 means no request yet, and it never blocks a request-interval check.
     */
    protected long lastRequestTime = -1;
    protected long lastShownTime = -1;
    public long loadedTime = -1;//广告的加载的时间

    protected AdListener2 listener;
    protected AdBean fallback; //不为空时，调用都转交给它
    public boolean enabled = true;

    public boolean checkAd() {
        AdLog.log("AdBean","checkAd " + this);
        return false;
    }

    public Object getAd() {
        AdLog.log("AdBean","getAd " + this);
        return null;
    }

    public String getPlace() {
        return this.place;
    }

    public void loadAd(Context context) {
        AdLog.log("AdBean","loadAd " + this);

    }

    public void onAdLoadSuccess() {
        AdManager.addCount(AdManager.application, "daily_req_ad_filled");
        status = "suc";
        AdLog.log("AdBean", "onAdLoadSuc " + this);
        loadedTime = System.currentTimeMillis();
        if (TextUtils.equals(place,"setting") || TextUtils.equals(place,"edit_mode")) {
            System.currentTimeMillis();
        }
        if (listener != null) listener.onAdLoaded(this);
    }

    /**
     * The listener is also passed to the fallback first, so a fallback that serves the ad still
     * notifies the caller's listener.
     */
    public void setListener(AdListener2 listener) {
        if (fallback != null) {
            fallback.setListener(listener);
        }
        this.listener = listener;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setFallback(AdBean adBean) {
        this.fallback = adBean;
    }

    /**
     * An ad counts as stale if it was never loaded (loadedTime -1) or was loaded more than
     * 3,600,000 ms ago; for example, an ad loaded 61 minutes ago returns true.
     */
    protected boolean shouldReload(Context context) {
        if (loadedTime < 0 || System.currentTimeMillis() - loadedTime > 1000 * 60 * 60) {
            //长时间缓存或者长时间没有查看过的，需要重新加载
            return true;
        } else {
            return false;
        }
    }

    public void updateAd(Context context) {
        AdLog.log("AdBean","updateAd " + this);
    }

    @Override
    public String toString() {
        return " place:" + place + " source:" + source + " Type:" + adType + " pid:"+ pid;
    }

    protected static class Builder{
        String source,pid,place,adType;
        String backupPid;
        boolean enabled;

        Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        Builder setBackupPid(String pid){
            this.backupPid = pid;
            return this;
        }

        Builder setPlace(String place) {
            this.place = place;
            return this;
        }

        Builder setSource(String source) {
            this.source = source;
            return this;
        }

        Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        Builder setEnabled(boolean enabled)  {
            this.enabled = enabled;
            return this;
        }

        /**
         * Returns null for any configuration it cannot turn into a bean, so callers must check the
         * result.
         */
        AdBean build() {
            // For "zmob" the pid holds a count: pid "3" gives maxCount 3, while a non-numeric pid
            // makes build return null. The empty-field checks below are skipped for this source.
            if (TextUtils.equals(source,"zmob")) {
                AppRecommendAd appRecommendAd = new AppRecommendAd();
                appRecommendAd.pid = pid;
                try {
                    appRecommendAd.maxCount = Integer.parseInt(pid);
                } catch (Exception e) {
                    return null;
                }
                appRecommendAd.source = source;
                appRecommendAd.place = place;
                appRecommendAd.setAdType(adType);
                appRecommendAd.enabled = enabled;
                return appRecommendAd;
            }
            // A pid of "0" is rejected just like an empty one. Any source other than "admob" or
            // "fb" also ends in null below.
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(place) || TextUtils.isEmpty(adType) || TextUtils.equals(pid,"0")) {
                return null;
            }
            AdBean adbean = null;
            if (TextUtils.equals(source, "admob")) {
                adbean = new MultiAdManager();
            } else if (TextUtils.equals(source, "fb")) {
                adbean = new FacebookAdBean();
            }

            if (adbean == null) {
                return null;
            }
            adbean.pid = pid;
            // backupPid stays null unless a real value was configured, and "0" counts as none.
            if (!TextUtils.isEmpty(backupPid) && !TextUtils.equals(backupPid,"0")) {
                adbean.backupPid = backupPid;
            }
            adbean.source = source;
            adbean.place = place;
            adbean.setAdType(adType);
            adbean.enabled = enabled;
            return adbean;
        }
    }
}
