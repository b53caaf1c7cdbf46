/*
 * Gives empty defaults for the AdListener2 callbacks except onAdDismissed; onAdLoaded forwards to
 * AdListenerHelper.
 */
package ads2;

public abstract class AdListenerAdapter implements AdListener2 {
    @Override
    public void onAdDisplayed(AdBean ad) {

    }

    @Override
    public void onAdClicked(AdBean ad) {

    }

    @Override
    public void onAdLoaded(AdBean ad) {
        AdListenerHelper.notifyListener(this, ad);
    }
}
