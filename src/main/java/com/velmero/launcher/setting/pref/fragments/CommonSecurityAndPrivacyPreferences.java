/*
 * Builds the security and privacy screen, which has an entry that opens the unlock pattern
 * chooser, a fingerprint toggle and a hidden-apps entry. onCreate inflates the XML, binds the
 * handlers and then applies the premium setup to the hidden-apps entry. onResume reads the stored
 * unlock pattern again each time. When that pattern is empty it retitles the pattern entry and
 * disables the fingerprint and hidden-app entries. The fingerprint toggle can only become enabled
 * if a change listener was attached at creation, which needs the feature flag and enrolled
 * fingerprints.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.dialog.MessageDialog;
import app.flush.AppLaunchUtil;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.locker.ChooseLockPattern;
import com.velmero.launcher.setting.pref.CheckBoxPreference;
import com.velmero.launcher.setting.pref.SettingsActivity;
import com.velmero.launcher.settings.LauncherSettings;

public class CommonSecurityAndPrivacyPreferences extends SettingsFragment {

    private Preference hiddenAppPref;
    private Preference changeUnlockPatternPref;
    private CheckBoxPreference fingerprintPref;
    /**
     * Set from the premium check in updateHiddenAppPref.
     */
    private boolean hasSecureLock = false;

    private void initPreferences() {
        changeUnlockPatternPref = findPreference("pref_common_change_unlock_pattern");
        if (changeUnlockPatternPref != null) {
            changeUnlockPatternPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) preference -> {
                return onChangePatternClick(preference);
            });
        }
        hiddenAppPref = findPreference("pref_common_lock_hidden_app");
        fingerprintPref = (CheckBoxPreference) findPreference("pref_fingerprint_enable");
        if (fingerprintPref != null) {
            // With the flag off, the toggle is removed from the screen rather than disabled. The
            // field still refers to it, so onResume keeps updating the detached object.
            if (!FeatureFlags.SUPPORTS_FINGERPRINT) {
                getPreferenceScreen().removePreference(fingerprintPref);
            } else {
                final FingerprintManagerCompat fmc = FingerprintManagerCompat.from(mContext);
                // Any exception from the enrollment query is treated like having no enrolled
                // fingerprints: the toggle is unchecked and disabled, and no listener is attached.
                try {
                    boolean hasFingerprint = fmc.hasEnrolledFingerprints();
                    if (hasFingerprint) {
                        fingerprintPref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) (preference, newValue) -> {
                            return onFingerprintToggle(fmc, preference, newValue);
                        });
                    } else {
                        fingerprintPref.setChecked(false);
                        fingerprintPref.setEnabled(false);
                    }
                } catch (Exception e) {
                    fingerprintPref.setChecked(false);
                    fingerprintPref.setEnabled(false);
                }
            }
        }
    }

    private boolean onChangePatternClick(Preference preference) {
        ChooseLockPattern.start(mContext, 1100);
        // Returning true marks the click as handled after the pattern chooser is started.
        return true;
    }

    private boolean onFingerprintToggle(FingerprintManagerCompat fmc, Preference preference, Object newValue) {
        // Enrollment is checked again on each toggle, because fingerprints can be removed after
        // the screen was built. If none remain, the stored setting is left unchanged.
        boolean hasFingerprint = fmc.hasEnrolledFingerprints();
        if (hasFingerprint) {
            // newValue is the checkbox's new state, passed in boxed as a Boolean.
            LauncherSettings.setFingerprintEnabled(getContext(), (Boolean) newValue);
            return true;
        } else {
            if (fingerprintPref.isChecked()) {
                fingerprintPref.setChecked(false);
            }
            final MessageDialog md = new MessageDialog(mContext);
            // The negative button opens the system Settings screen, and the positive button only
            // closes the dialog.
            md.setMessage(R.string.e0).setNegativeButton(R.string.Z1, view -> {
                onSettingsButtonClick(md, view);
            }).setPositiveButton(R.string.C, view -> {
                onCancelButtonClick(md, view);
            }).show();
            // Returning false rejects the change, so the checkbox stays unchecked.
            return false;
        }
    }

    private void onSettingsButtonClick(MessageDialog md, View v) {
        md.dismiss();
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    private static void onCancelButtonClick(MessageDialog md, View v) {
        md.dismiss();
    }

    private void updateHiddenAppPref() {
        FragmentActivity activity = getActivity();
        // Returns early while the fragment is detached, because the premium check needs an
        // activity.
        if (activity == null) {
            return;
        }
        hasSecureLock = AppLaunchUtil.isPremiumUser(activity);
        // Only non-premium users get the extra setupPreference treatment on the hidden-apps entry.
        if (!hasSecureLock) {
            if (hiddenAppPref != null) {
                SettingsActivity.setupPreference(activity, hiddenAppPref);
            }
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.j2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.p);
        initPreferences();
        updateHiddenAppPref();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops these references when the fragment is destroyed. The null checks in onResume rely
        // on this.
        hiddenAppPref = null;
        fingerprintPref = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both null and "" as meaning that no unlock pattern is set.
        String pattern2 = LauncherSettings.getUnlockPattern(getActivity());
        if (changeUnlockPatternPref != null) {
            if (TextUtils.isEmpty(pattern2)) {
                changeUnlockPatternPref.setTitle(R.string.w2);
            } else {
                changeUnlockPatternPref.setTitle(R.string.i2);
            }
        }
        if (fingerprintPref != null) {
            boolean isUnlockEmpty = TextUtils.isEmpty(pattern2);
            // Both conditions must hold. For example, if a pattern is set but no fingerprints were
            // enrolled at creation, no listener exists and the toggle stays disabled.
            fingerprintPref.setEnabled(!isUnlockEmpty && fingerprintPref.getOnPreferenceChangeListener() != null);
            if (isUnlockEmpty) {
                fingerprintPref.setSummary(R.string.v2);
            } else {
                fingerprintPref.setSummary("");
            }
        }
        if (hiddenAppPref != null) {
            boolean isUnlockEmpty2 = TextUtils.isEmpty(pattern2);
            // The hidden-apps entry works only once an unlock pattern exists, and the shared
            // summary explains this while it is disabled.
            hiddenAppPref.setEnabled(!isUnlockEmpty2);
            if (isUnlockEmpty2) {
                hiddenAppPref.setSummary(R.string.v2);
            } else {
                hiddenAppPref.setSummary("");
            }
        }
    }
}
