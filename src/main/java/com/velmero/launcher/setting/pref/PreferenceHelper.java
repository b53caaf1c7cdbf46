/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.velmero.launcher.setting.pref;

public abstract class PreferenceHelper {
}
