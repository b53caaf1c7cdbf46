package com.unity3d.mediation;

/**
 * Stand-in for the Unity LevelPlay mediation error (the SDK is not served); the launcher only
 * names the type.
 */
public class LevelPlayAdError {
}
