package util;

import android.content.Context;

import com.velmero.launcher.R;

/** Switches of the customization picker that the build's resources set. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * The mask section offers three plain sizes (big, medium, small) instead of the art masks, and
     * opens no offset panel.
     */
    public static boolean isSimpleMaskMode(Context context) {
        return context.getResources().getBoolean(R.bool.simple_mask_mode);
    }
}
