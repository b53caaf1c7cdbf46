/*
 * Declares an empty Activity subclass with no behaviour of its own.
 */
package com.velmero.launcher.setting.pref;

import android.app.Activity;

public class HomeSet extends Activity {
}
