package ads2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

// No-op ad manager: provides no ads and does nothing on load or refresh.
public class DefaultViewFactory extends AdManager {
    public DefaultViewFactory(Context context) {}

    @Override
    public void loadAds(Context context) {}

    @Override
    public void refreshAds(Context context) {}

    @Override
    public AdBean getAd(Context context) {
        // Always null, so callers must treat a missing ad as the normal result.
        return null;
    }

    @Override
    public AdBean showCpAd(final AdBean ad, final Activity activity, ViewGroup vgContent) {
        // Returns null whatever ad is passed; nothing is added to vgContent.
        return null;
    }

}
