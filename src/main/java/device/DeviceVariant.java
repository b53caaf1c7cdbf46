package device;

import android.content.Context;

import com.velmero.launcher.R;

/** The edition of the launcher this build is, which picks the picker's shape list. */
public final class DeviceVariant {
    private DeviceVariant() {
    }

    public static int getVariant(Context context) {
        return context.getResources().getInteger(R.integer.device_variant);
    }
}
