/*
 * An AdBean for the zmob source that keeps a list of recommended apps from AppRecommendHelper.
 * updateAd refills the list, checkAd reports ready when the list is non-empty and maxCount is
 * positive, and showRecommend opens one randomly chosen item in AppRecommendActivity.
 */
package ads2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import norrelia.AppRecommendHelper;

import com.da.config.activity.AppRecommendActivity;

import java.util.ArrayList;
import java.util.Random;

public class AppRecommendAd extends AdBean {

    ArrayList<AppRecommendHelper.RecommendItem> adItems = new ArrayList<>();

    /**
     * Starts at 0 and nothing in this class raises it, so checkAd stays false until other code
     * sets it.
     */
    public int maxCount = 0;

    public static boolean showRecommend(Context context, ViewGroup container, final AppRecommendAd ad, View.OnClickListener listener) {
        if (container == null) return false;
        if (ad.adItems.size() > 0 && ad.maxCount > 0) {
            int max = Math.min(ad.maxCount, ad.adItems.size());

            // The pick is uniform over the first min(maxCount, size) items: maxCount 3 with 5
            // items picks index 0, 1 or 2.
            int actual = new Random().nextInt(max);
            AppRecommendHelper.RecommendItem item ;
            if(actual < ad.adItems.size()){
                item = ad.adItems.get(actual);
            }else {
                item = ad.adItems.get(0);
            }
            if (!TextUtils.isEmpty(item.name)) {
                AppRecommendActivity.start(context, item);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkAd() {
        return adItems.size()>0 && maxCount >0;
    }

    @Override
    public Object getAd() {
        return super.getAd();
    }

    @Override
    public void updateAd(Context context) {
        super.updateAd(context);

        // Clearing first means a throwing getRecommendList leaves the list empty, so checkAd
        // reports not ready.
        adItems.clear();
        try {
            adItems.addAll(AppRecommendHelper.getRecommendList(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
