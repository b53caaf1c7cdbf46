/*
 * Package-private subclass of BaseLauncherCallbacks that adds nothing beyond an empty constructor.
 */
package com.velmero.launcher;

class AppsCallbacks extends com.velmero.launcher.BaseLauncherCallbacks {
    AppsCallbacks() {
    }
}
