/*
 * Static no-op handlers, one per interstitial callback: loaded, shown, show failed and clicked.
 * Each accepts a possibly null listener and the ad info, plus the error on a failed show, and does
 * nothing with them. So calling one never reaches the listener.
 */
package ads

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * Empty default handlers for [LevelPlayInterstitialAdListener] callbacks.
 */
abstract class LevelPlayInterstitialEvents {
    companion object {
        @JvmStatic
        fun onAdLoaded(
            listener: LevelPlayInterstitialAdListener?,
            adInfo: LevelPlayAdInfo,
        ) {
        }

        @JvmStatic
        fun onAdShown(
            listener: LevelPlayInterstitialAdListener?,
            adInfo: LevelPlayAdInfo,
        ) {
        }

        @JvmStatic
        fun onAdShowFailed(
            listener: LevelPlayInterstitialAdListener?,
            error: LevelPlayAdError,
            adInfo: LevelPlayAdInfo,
        ) {
        }

        @JvmStatic
        fun onAdClicked(
            listener: LevelPlayInterstitialAdListener?,
            adInfo: LevelPlayAdInfo,
        ) {
        }
    }
}
