/*
 * Keeps one dimension and one color resource id as static int fields.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class MiscResources {

    public static int accessibilityTouchSlop = R.dimen.accessibility_touch_slop;
    public static int miscResource = R.color.docs_icon_background;
}
