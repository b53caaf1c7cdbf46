package com.velmero.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.midelor.util.Utilities;

/**
 * Build-time switches of this edition and the small size helpers that the settings, the wizard and
 * the widgets share.
 */
public final class AppFlags {
    /** The edition's built-in theme family that the wizard's theme page lists. */
    public static boolean colorTheme = true;
    public static boolean flowerTheme = false;
    public static boolean flowerThemeV2 = false;
    public static boolean internalColor = false;

    /** Icon shape page: one plain list of shapes instead of the adapter styles. */
    public static boolean SIMPLE_SHAPE_LIST = false;
    public static boolean ADAPTER_STYLES = true;
    public static boolean ADAPTER_STYLES_ALT = false;
    public static boolean EXTRA_ADAPTER_CONFIG = true;

    public static boolean insetIcons = true;
    public static boolean textClockFormatEnabled = true;
    public static boolean iconAnimationEnabled = true;
    public static boolean buildLayerSupported = true;

    /**
     * Editions sold with everything unlocked (pro, premium). This is the free edition: both stay
     * false, so premium features are unlocked only by a purchase (AppLaunchUtil.isPremiumUser).
     */
    public static final boolean PRO_UNLOCKED = false;
    public static final boolean PREMIUM_UNLOCKED = false;

    private AppFlags() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Utilities.dpToPx(dp, metrics);
    }

    public static int dipToPixels(float dip, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics));
    }

    public static boolean hasNavigationBar(Resources res) {
        return Utilities.getNavigationBarHeight(res) > 0;
    }

    public static int getNavigationBarHeight(Resources res) {
        return Utilities.getNavigationBarHeight(res);
    }

    /** Tablets: the smallest screen side is at least 600 dp. */
    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return Utilities.drawableToIconBitmap(icon, 1.0f, context);
    }
}
