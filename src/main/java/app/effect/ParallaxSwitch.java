/*
 * Keeps a parallax flag in static fields only, so it is not persisted and returns to on when the
 * process restarts.
 */
package app.effect;

/**
 * 全局视差开关。
 * <p>默认开启（true）；overrideValue 大于 0 时强制开启。</p>
 */
public abstract class ParallaxSwitch {
    /** 默认开启 */
    private static boolean parallaxEnabled = true;


    public static void setParallaxEnabled(boolean enabled) {
        parallaxEnabled = enabled;
    }

    public static boolean isParallaxEnabled() {
        int value = overrideValue;
        // overrideValue starts at -1 and nothing here changes it, so as the code stands this
        // returns parallaxEnabled.
        if (value >= 0 && value > 0) {
            return true;
        }
        return parallaxEnabled;
    }

    /** 覆盖控制：>0 强制开启，否则跟随 parallaxEnabled */
    private static int overrideValue = -1;
}
