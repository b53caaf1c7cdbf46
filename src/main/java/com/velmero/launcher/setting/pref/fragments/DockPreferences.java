/*
 * Builds the dock settings screen from XML and makes its background entry open
 * DockBgSettingActivity.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.velmero.launcher.R;
import com.velmero.launcher.setting.pref.DockBgSettingActivity;

public class DockPreferences extends SettingsFragment {

    private Preference backgroundPref;

    private void bindBackgroundClick() {
        // Assumes the inflated XML contains this key, because the listener is set without a null
        // check.
        backgroundPref = findPreference("pref_dock_background");
        backgroundPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // If starting the activity throws, the exception is logged instead of crashing the
                // click, and false is still returned.
                try {
                    Intent dialog = new Intent(getActivity(), DockBgSettingActivity.class);
                    startActivity(dialog);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.q);
        bindBackgroundClick();
    }
}
