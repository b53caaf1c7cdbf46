/*
 * Finds a country code in three tries: the SIM, then the mobile network, then the default locale.
 * It returns the code lower-cased, and the result is empty when none of them gives one.
 */
package com.midelor.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** The user's country: the SIM's, else the network's, else the locale's (lower case, e.g. "us"). */
public final class CountryUtils {
    private CountryUtils() {
    }

    public static String getCountryCode(Context context) {
        String code = null;
        // Any failure from the telephony service is swallowed, and the code falls through to the
        // locale.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // ROOT keeps the lower-casing independent of the user's language, e.g. "US" gives "us".
        return code == null ? "" : code.toLowerCase(Locale.ROOT);
    }
}
