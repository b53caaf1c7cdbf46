/*
 * Reads a showIconView attribute, which defaults to true, in its constructors. On each bind it
 * shows or hides the layout_icon container to match, then passes the accent color to setIconTint
 * for the standard icon view.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

import app.theme3.ThemeColors;

/**
 * A {@link Preference} whose icon is tinted with the theme accent color.
 */
public class SettingPreference extends Preference {
    /**
     * Refreshed on every bind, so setIconTint before the first bind has no view to tint.
     */
    private ImageView iconView;
    private boolean showIconView;

    public SettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        showIconView = context.obtainStyledAttributes(attrs, R.styleable.SettingPreference)
                .getBoolean(R.styleable.SettingPreference_showIconView, true);
    }

    public SettingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingPreference);
        showIconView = attributes.getBoolean(R.styleable.SettingPreference_showIconView, true);
        attributes.recycle();
    }


    /**
     * Applies only when the tint feature flag is on; SRC_IN keeps the icon's alpha shape and fills
     * it with the tint color.
     */
    public void setIconTint(int tint) {
        if (FeatureFlags.tintEnabled) {
            if (iconView != null) {
                iconView.setColorFilter(tint,PorterDuff.Mode.SRC_IN);
            }
        }
    }
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View layout = holder.itemView;
        View layoutIcon = layout.findViewById(R.id.layout_icon);
        iconView = (ImageView) layout.findViewById(android.R.id.icon);

        if (layoutIcon != null) {
            layoutIcon.setVisibility(showIconView ? View.VISIBLE : View.GONE);
        }

        int color = ThemeColors.getAccentColor();
        setIconTint(color);
    }
}
