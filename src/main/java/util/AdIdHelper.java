package util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id sent with the recommend request. It must be asked for off the main thread;
 * without Google Play services, or when the user limits ad tracking, the id is "".
 */
public final class AdIdHelper {
    private AdIdHelper() {
    }

    public static String getAdId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
                return info.getId();
            }
        } catch (Exception | Error e) {
            AdLog.log("AdIdHelper", "no advertising id: " + e);
        }
        return "";
    }
}
