package app.iconshape;

/**
 * Holds miscellaneous resource ids in static fields for this package.
 */
public abstract class MiscResources {

    public static int accessibilityTouchSlop = R.dimen.accessibility_touch_slop;
}
