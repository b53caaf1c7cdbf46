/*
 * Package-private subclass of BaseLauncherCallbacks with no fields and an empty constructor.
 */
package com.velmero.launcher;

class WidgetCallbacks extends BaseLauncherCallbacks {
    WidgetCallbacks() {}
}
