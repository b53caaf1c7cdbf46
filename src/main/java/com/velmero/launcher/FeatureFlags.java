package com.velmero.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

/**
 * Switches of this build and small helpers shared across the launcher.
 */
public final class FeatureFlags {
    // Settings screens
    public static boolean showQuickSettingsCard = true;
    public static boolean iconShapeEnabled = true;
    /** The top-level icon-shape entry opens the wizard's shape page instead of the shape editor. */
    public static boolean themeShapeInQuickSetting = true;
    public static boolean iconShapeOption = false;
    public static boolean iconShapeOptionAlt = false;
    public static boolean bringToFrontOnResume = false;
    public static boolean BRING_TO_FRONT_ON_RESUME = false;
    public static boolean SUPPORTS_FINGERPRINT = true;
    public static boolean SHOW_ICON_SHAPE = true;
    public static boolean FULL_ICON_SHAPE = false;
    public static boolean USE_MY_STORE = true;
    public static boolean BUILD_WITH_MY_STORE = false;
    public static boolean alternateDrawerPosition = false;
    /** The quick-settings card's shape entry opens the wizard's shape page. */
    public static boolean quickSettingsMode = true;
    public static boolean shapeEnabled = true;

    // Preference rows
    public static boolean tintEnabled = true;
    public static boolean switchTint = true;
    public static boolean disableTint = false;
    public static boolean hideIconTint = false;
    public static boolean compactIcons = false;
    public static boolean skipIconTint = false;
    public static boolean lockDefault = false;
    public static boolean showHint = false;
    public static boolean singleLine = false;
    public static boolean UI_COMPOSE_UPDATE = true;
    public static boolean USE_ALTERNATE_ACCENT = false;
    public static boolean tintButtons = true;

    private FeatureFlags() {
    }

    /** Sets a switch's state without going through its change listener. */
    public static void setPreferenceValue(Preference preference, Boolean value) {
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(value);
        }
    }

    /** dp to whole pixels, rounded. */
    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /** Room the dock background leaves at its side for the navigation bar. */
    public static int getSideInset(Resources res) {
        return com.midelor.util.Utilities.getNavigationBarHeight(res);
    }

    /** The desktop grid starts from the layout string of the resources, not from the device profile. */
    public static boolean useDefaultGridLayout(Context context) {
        return true;
    }
}
