package ui;

import android.content.res.Configuration;

/** Configuration changes the picker makes before it inflates anything. */
public final class FallingDrop {
    private FallingDrop() {
    }

    /** Sets the font weight adjustment (Android 12+) to weight, 0 for none. */
    public static void updateConfiguration(Configuration configuration, int weight) {
        configuration.fontWeightAdjustment = weight;
    }
}
