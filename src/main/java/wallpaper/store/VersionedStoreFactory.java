/*
 * Builds the RandomSource for the store. It returns a NewStore when the device's SDK level is 34
 * or above, or cannot be read, and otherwise returns the base factory's store. The level is read
 * once, when the nested holder class is first used, and is kept in a static field.
 */
package wallpaper.store;

import base.BaseStoreFactory;

import impl.NewStore;

import random.RandomSource;

public class VersionedStoreFactory extends BaseStoreFactory {

    @Override
    public RandomSource createStore() {
        // Example: an SDK_INT of 33 gives false, so super.createStore() is used, while 34 gives
        // true.
        boolean isNewAndroid = isSdkAtLeast(34);
        if (isNewAndroid) {
            return new NewStore();
        }
        return super.createStore();
    }

    // An unknown SDK version counts as new enough.
    private boolean isSdkAtLeast(int target) {
        Integer sdk = SdkVersion.SDK_INT;
        return sdk == null || sdk.intValue() >= target;
    }

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE=new SdkVersion();
        public static final Integer SDK_INT;

        // Reads Build.VERSION.SDK_INT reflectively; null when it is missing or not positive.
        static {
            Integer sdkInt;
            try {
                Class<?> allocUtilClass=Class.forName("android.os.Build$VERSION");
                Object sdk = allocUtilClass.getField("SDK_INT").get(null);
                sdkInt = (sdk instanceof Integer) ? (Integer) sdk : null;
            } catch (Throwable unused) {
                sdkInt=null;
            }
            // A zero or negative reading becomes null, which isSdkAtLeast handles the same way as
            // a missing field.
            SDK_INT = (sdkInt != null && sdkInt.intValue() > 0) ? sdkInt : null;
        }
    }
}
