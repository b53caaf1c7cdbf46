package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.midelor.prefs.PrefHelper;
import com.velmero.launcher.prime.PrimeActivityShow;

import app.flush.AppLaunchUtil;

/**
 * The premium gate. Premium features ask it before they run; for a user who is not premium
 * (AppLaunchUtil.isPremiumUser: no remove-ad purchase, no subscription, no paid edition) the
 * feature is locked and the prime screen opens instead. The callers name the same check
 * showPrimeIfLocked, requireAccess, blockIfLocked, interceptIfLocked and isLocked; each returns
 * true when the feature is locked. With quiet set the gate only answers and opens nothing.
 */
public final class FeatureGate {
    /** How many times settings may open the prime screen by itself. */
    static final int MAX_AUTO_SHOWS = 3;

    private static Boolean premiumWhenLastSeen;

    private FeatureGate() {
    }

    public static boolean isLocked(Activity activity, boolean quiet) {
        if (AppLaunchUtil.isPremiumUser(activity)) {
            return false;
        }
        if (!quiet) {
            PrimeActivityShow.start(activity);
        }
        return true;
    }

    public static boolean showPrimeIfLocked(Activity activity, boolean quiet) {
        return isLocked(activity, quiet);
    }

    public static boolean requireAccess(Activity activity, boolean quiet) {
        return isLocked(activity, quiet);
    }

    public static boolean blockIfLocked(Activity activity, boolean quiet) {
        return isLocked(activity, quiet);
    }

    public static boolean interceptIfLocked(Activity activity, boolean quiet) {
        return isLocked(activity, quiet);
    }

    /**
     * Whether a screen should open the prime screen by itself now: never for a premium user, and
     * at most MAX_AUTO_SHOWS times in all, counted under countKey.
     */
    public static boolean shouldShowPrime(Context context, String countKey) {
        if (AppLaunchUtil.isPremiumUser(context)) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PrefHelper.getPrefsName(context), Context.MODE_PRIVATE);
        int shown = prefs.getInt(countKey, 0);
        if (shown >= MAX_AUTO_SHOWS) {
            return false;
        }
        prefs.edit().putInt(countKey, shown + 1).apply();
        return true;
    }

    /**
     * A gated screen coming back (for example from the prime screen): when the user has become
     * premium since the gate last looked, the screen is recreated so its locked items open.
     */
    public static void onActivityResumed(Activity activity) {
        boolean premium = AppLaunchUtil.isPremiumUser(activity);
        Boolean before = premiumWhenLastSeen;
        premiumWhenLastSeen = premium;
        if (before != null && !before && premium) {
            activity.recreate();
        }
    }
}
