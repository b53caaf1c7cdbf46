/*
 * Adds nothing to BaseLauncherCallbacks; its package-private constructor is empty.
 */
package com.velmero.launcher;

class SearchBarCallbacks extends com.velmero.launcher.BaseLauncherCallbacks {
    SearchBarCallbacks() {
    }
}
