package ad;

import android.app.Activity;

/**
 * Stands in for the ad module's AdBean, which the first-run wizard starts in its ad setup
 * (FeatureFlags.AD_SETUP). No ad ever fills here, so launching shows nothing.
 */
public final class AdBean {
    private AdBean() {
    }

    public static void launch(Activity activity) {
    }
}
