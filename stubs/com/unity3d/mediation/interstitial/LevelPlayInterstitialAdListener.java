package com.unity3d.mediation.interstitial;

/**
 * Stand-in for the Unity LevelPlay interstitial listener (the SDK is not served); the launcher
 * only names the type.
 */
public interface LevelPlayInterstitialAdListener {
}
