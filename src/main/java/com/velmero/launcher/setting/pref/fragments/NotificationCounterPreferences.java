package com.velmero.launcher.setting.pref.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;

import com.velmero.launcher.R;
import com.velmero.launcher.setting.pref.CheckBoxPreference;
import com.velmero.launcher.setting.pref.ChoseNotificationAppActivity;
import com.velmero.launcher.settings.LauncherSettings;

/**
 * Manages the missed call and unread SMS counter preferences.
 * When a preference is already checked, changing it opens the screen for choosing
 * the app whose notifications are counted.
 */
public class NotificationCounterPreferences extends SettingsFragment {

    /**
     * These are static and reassigned on every bindPreferences call, so they always point at the
     * preferences of the most recently created instance.
     */
    public static CheckBoxPreference missedCallPref;
    public static CheckBoxPreference unreadSmsPref;
    private String selectedKey = null;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.notification_counter_preferences);
        // Captured once in onCreate because the change listeners use it later to start the
        // chooser.
        context = getActivity();
        bindPreferences();
    }

    /**
     * Looks up each preference and sets its change listener.
     */
    private void bindPreferences() {
        missedCallPref = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
        if (missedCallPref != null) {
            Preference.OnPreferenceChangeListener listener = this::onMissedCallCountChanged;
            missedCallPref.setOnPreferenceChangeListener(listener);
        }

        unreadSmsPref = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
        if (unreadSmsPref != null) {
            unreadSmsPref.setOnPreferenceChangeListener((preference, newValue) -> {
                // isChecked() still holds the old value while the listener runs. Returning false
                // rejects the new value, so clicking never toggles this checkbox.
                if (unreadSmsPref.isChecked()) {
                    selectedKey = "pref_more_unread_sms_count_string";
                    String savedAppPackage = LauncherSettings.getActionString(context, selectedKey);
                    // The trailing 2 tells this start apart from the missed-call one, which passes
                    // 1.
                    ChoseNotificationAppActivity.start(context, savedAppPackage, selectedKey, 2);
                }
                return false;
            });
        }
    }

    private boolean onMissedCallCountChanged(Preference preference, Object newValue) {
        if (missedCallPref.isChecked()) {
            selectedKey = "pref_more_missed_call_count_string";
            String savedAppPackage = LauncherSettings.getActionString(context, "pref_more_missed_call_count_string");
            ChoseNotificationAppActivity.start(context, savedAppPackage, selectedKey, 1);
        }
        // Unlike the SMS listener, this one returns true, so the new checked state is accepted and
        // saved.
        return true;
    }
}
