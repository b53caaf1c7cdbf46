/*
 * A preference icon view that, each time it is attached to a window, tints its image with the
 * theme accent color. It uses SRC_IN, which keeps the icon's alpha shape but replaces its colors.
 * Any one of four feature flags turns the tint off.
 */
package com.velmero.launcher.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.theme3.ThemeColors;
import androidx.preference.internal.PreferenceImageView;
import com.velmero.launcher.FeatureFlags;

public class QPreferenceImageView extends PreferenceImageView {
    public QPreferenceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QPreferenceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTint(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tint only when none of these flags is set.
        if(FeatureFlags.KEEP_ICON_COLORS || FeatureFlags.PLAIN_PREFERENCE_ICONS || FeatureFlags.NO_ACCENT_TINT || FeatureFlags.ORIGINAL_ICON_COLORS)
            return;
        applyTint(ThemeColors.getAccentColor());
    }
}
