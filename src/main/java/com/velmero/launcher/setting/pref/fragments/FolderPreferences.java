/*
 * Sets up the folder settings screen, where the folder background color entry opens a color picker
 * seeded from the saved value and writes the chosen color back through LauncherPrefs. onCreate
 * loads the XML, binds the picker, and only then applies the premium gate. Because of that order,
 * the gate wraps the picker listener: for non-premium users the gate runs first and passes the
 * click on only when it does not handle it.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.app.Activity;
import android.os.Bundle;

import androidx.preference.Preference;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.velmero.launcher.R;
import com.velmero.launcher.settings.LauncherPrefs;

import app.purchase.FeatureGate;

import app.flush.AppLaunchUtil;

public class FolderPreferences extends SettingsFragment {

    /**
     * Held so the picker's change listener can refresh this entry's color swatch.
     */
    ColorPickerPreference
            backgroundColorPreference;

    /**
     * Each click builds a fresh ColorPickerPreference that is not attached to the screen; with
     * nothing saved, the picker starts at 0.
     */
    private void initBackgroundColorPreference() {
        backgroundColorPreference = (ColorPickerPreference) this.findPreference("ui_desktop_folder_bg_color");

        if (backgroundColorPreference != null) {
            backgroundColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    Activity activity = FolderPreferences.this.getActivity();
                    if (activity != null) {
                        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(FolderPreferences.this.getActivity());
                        int i = LauncherPrefs.getInt2(FolderPreferences.this.getActivity(), "ui_desktop_folder_bg_color", 0);
                        colorPickerPreference.setKey("ui_desktop_folder_bg_color");
                        //Used to set dialog initial color
                        colorPickerPreference.setInitialColor(i);
                        colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference p, Object value) {
                                LauncherPrefs.setInt(activity, "ui_desktop_folder_bg_color", (Integer) value);
                                if (backgroundColorPreference != null) {
                                    backgroundColorPreference.updateColor((Integer) value);
                                }
                                // Returns false so the picker does not persist the value itself;
                                // it was written just above.
                                return false;
                            }
                        });
                        colorPickerPreference.showDialog();
                    }
                    // Returning false lets default click handling continue after the dialog is
                    // shown.
                    return false;
                }
            });
        }
    }

    /**
     * Guards the color picker for users without premium.
     */
    private void setupColorPickerGuard() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!AppLaunchUtil.isPremiumUser(activity)) {
            if (backgroundColorPreference != null) {
                guardClickListener(backgroundColorPreference);
            }
        }
    }

    /**
     * Same wrapper as in DrawerPreferences: the premium layout plus a gate that decides before the
     * earlier listener is called.
     */
    private void guardClickListener(Preference preference) {
        preference.setLayoutResource(R.layout.preference_prime_layout);
        final Preference.OnPreferenceClickListener existing =
                preference.getOnPreferenceClickListener();
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                // The gate consumes the click when the feature is locked
                boolean handled = FeatureGate.blockIfLocked(getActivity(), false);
                if (!handled && existing != null) {
                    return existing.onPreferenceClick(p);
                }
                return handled;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.l);
        initBackgroundColorPreference();
        setupColorPickerGuard();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
