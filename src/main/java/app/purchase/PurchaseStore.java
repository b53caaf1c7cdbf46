package app.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.midelor.prefs.PrefHelper;

/**
 * What the user has bought, as the billing answers last said, and the prices the store last
 * quoted. Note the pairs: setYearSubPrice/getYearSubPrice hold the remove-ad price, and
 * saveYearSubPrice/getCachedYearSubPrice hold the yearly subscription's.
 */
public final class PurchaseStore {
    private static final String KEY_PURCHASED = "pref_prime_remove_ad_purchased";
    private static final String KEY_SUBSCRIBED = "pref_prime_subscribed";
    private static final String KEY_REMOVE_AD_PRICE = "pref_prime_remove_ad_price";
    private static final String KEY_YEAR_SUB_PRICE = "pref_prime_year_sub_price";

    private PurchaseStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefHelper.getPrefsName(context), Context.MODE_PRIVATE);
    }

    /** The one-time remove-ad (prime key) purchase. */
    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean(KEY_PURCHASED, false);
    }

    public static void setPurchased(Context context, boolean purchased) {
        prefs(context).edit().putBoolean(KEY_PURCHASED, purchased).apply();
    }

    /** A running prime subscription (monthly, half-yearly or yearly). */
    public static boolean isSubscribed(Context context) {
        return prefs(context).getBoolean(KEY_SUBSCRIBED, false);
    }

    public static void setSubscribed(Context context, boolean subscribed) {
        prefs(context).edit().putBoolean(KEY_SUBSCRIBED, subscribed).apply();
    }

    public static String getYearSubPrice(Context context) {
        return prefs(context).getString(KEY_REMOVE_AD_PRICE, "");
    }

    public static void setYearSubPrice(Context context, String price) {
        prefs(context).edit().putString(KEY_REMOVE_AD_PRICE, price).apply();
    }

    public static String getCachedYearSubPrice(Context context) {
        return prefs(context).getString(KEY_YEAR_SUB_PRICE, "");
    }

    public static void saveYearSubPrice(Context context, String price) {
        prefs(context).edit().putString(KEY_YEAR_SUB_PRICE, price).apply();
    }
}
