/*
 * Builds the desktop settings screen. It has a help dialog, a 12/24-hour toggle that writes the
 * system TIME_12_24 setting, a search bar style launcher and a folder background color picker.
 * onCreate first stores a default grid layout string if none is saved, then inflates the XML,
 * loads the time summaries and binds the handlers. Last, it wraps the icon and folder color
 * entries in a premium gate for non-premium users. That order matters, because the gate captures
 * the click listener that initPreferences set and passes clicks on to it.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.flush.AppLaunchUtil;
import app.insets.DialogBuilder;
import app.purchase.FeatureGate;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.velmero.launcher.R;
import com.velmero.launcher.LauncherAppState;
import com.midelor.InvariantDeviceProfile;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.settings.LauncherPrefs;
import com.welrovan.searchstyle.SearchStyleActivity;

public class DesktopPreferences extends SettingsFragment {
    Preference desktopIconPref;
    TwoStatePreference dateFormatPref;
    ColorPickerPreference folderBgColorPref;
    /**
     * Both summaries are filled in onCreate before initPreferences runs, since initPreferences
     * copies them onto the toggle.
     */
    private String summary12Hour = null;
    private String summary24Hour = null;
    String deviceBrand = null;

    /**
     * Static helper that the anonymous click listener uses to reach the private showHelpDialog.
     */
    static void openHelpDialog(DesktopPreferences _this_) {
        _this_.showHelpDialog();
    }

    private void showHelpDialog() {
        DialogBuilder builder = new DialogBuilder(mContext, R.style.e);
        builder.setTitle(R.string.l2).setMessage(R.string.o2).show();
    }

    private void initPreferences() {
        Preference desktopAddAppsPref = findPreference("pref_destop_how_to_add_desktop");


        dateFormatPref = (TwoStatePreference) findPreference("ui_desktop_date_format");
        desktopIconPref = this.findPreference("desktop_icon_preference");
        if (desktopAddAppsPref != null) {
            desktopAddAppsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openHelpDialog(DesktopPreferences.this);
                    return true;
                }
            });
        }
        if (dateFormatPref != null) {
            deviceBrand = android.os.Build.BRAND;
            // On this one device brand the toggle is disabled, but it still shows the current
            // format.
            if (TextUtils.equals(deviceBrand, "samsung")) {
                dateFormatPref.setEnabled(false);
            }
            // The checked state means 12-hour. A system set to 24-hour leaves the toggle unchecked
            // with the 24-hour summary.
            if (DateFormat.is24HourFormat(getActivity())) {
                dateFormatPref.setChecked(false);
                dateFormatPref.setSummary(summary24Hour);
            } else {
                dateFormatPref.setChecked(true);
                dateFormatPref.setSummary(summary12Hour);
            }
            dateFormatPref.setOnPreferenceChangeListener(this::onTimeFormatChanged);
        }

        // Assumes the inflated XML contains this key, because the lookup result is used without a
        // null check.
        findPreference("ui_desktop_searchbar_style").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SearchStyleActivity.start(getActivity());
                return false;
            }
        });
        folderBgColorPref = (ColorPickerPreference) findPreference("ui_desktop_folder_bg_color");
        if (folderBgColorPref != null) {
            folderBgColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Each click builds a fresh color picker that is not attached to the
                        // screen, only to show its dialog. It starts from the stored color, which
                        // defaults to 0.
                        ColorPickerPreference pickFolderBgColor = new ColorPickerPreference(getActivity());
                        int iconBackgroudColor = LauncherPrefs.getInt(getActivity(), "ui_desktop_folder_bg_color", 0);
                        pickFolderBgColor.setKey("ui_desktop_folder_bg_color");
                        pickFolderBgColor.setInitialColor(iconBackgroudColor);
                        pickFolderBgColor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // Saves the picked color directly and refreshes the swatch on
                                // screen. Returning false rejects the value on the temporary
                                // picker itself.
                                LauncherPrefs.setInt(activity, "ui_desktop_folder_bg_color", (Integer) newValue);
                                if (null != folderBgColorPref) {
                                    folderBgColorPref.updateColor((Integer) newValue);
                                }
                                return false;
                            }
                        });
                        pickFolderBgColor.showDialog();
                    }
                    return false;
                }
            });
        }
    }

    private void lockIconPreferences() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Only non-premium users get the gate wrapper on these two entries.
        if (!AppLaunchUtil.isPremiumUser(activity)) {
            if (desktopIconPref != null) {
                guardPreferenceClick(desktopIconPref);
            }
            if (folderBgColorPref != null) {
                guardPreferenceClick(folderBgColorPref);
            }
        }
    }

    private boolean onTimeFormatChanged(Preference preference, Object newValue) {
        // From API 23 on, writing system settings needs the WRITE_SETTINGS grant. Without it the
        // user is sent to this package's grant screen, and the change is rejected so the switch
        // stays where it was.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivityForResult(intent, 0); // 进入权限界面
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        // Example: switching on passes true, which writes "12" and shows the 12-hour summary.
        // Switching off writes "24" and shows the 24-hour summary.
        Settings.System.putString(mContext.getContentResolver(), Settings.System.TIME_12_24, ((Boolean) newValue).booleanValue() ? "12" : "24");
        dateFormatPref.setSummary((Boolean)newValue ? summary12Hour : summary24Hour);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores a grid layout only when none is saved, taken either from a string resource or
        // from the device profile. For example, 5 rows and 4 columns give "5 × 4". If the profile
        // lookup fails, nothing is stored and the next onCreate tries again.
        if (TextUtils.isEmpty(LauncherPrefs.getString(getActivity(), "ui_desktop_grid_layout", null))) {
            if (FeatureFlags.useDefaultGridLayout(getActivity())) {
                LauncherPrefs.setString(getActivity(), "ui_desktop_grid_layout", getResources().getString(R.string.Q));
            } else {
                try {
                    InvariantDeviceProfile inv = LauncherAppState.getInstance(getActivity()).getProfiles();
                    String layout = (int) inv.numRows + " × " + (int) inv.numCols;
                    LauncherPrefs.setString(getActivity(), "ui_desktop_grid_layout", layout);
                } catch(Exception e) { }
            }
        }
        addPreferencesFromResource(R.xml.k);
        summary12Hour = getActivity().getString(R.string.m2);
        // A fixed sample time is used as the 24-hour summary.
        summary24Hour = "13:00";
        initPreferences();
        lockIconPreferences();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the summary with the checked state when the screen returns to the foreground.
        updateDateSummary();
    }

    public void updateDateSummary() {
        if (dateFormatPref != null) {
            if (dateFormatPref.isChecked()) {
                dateFormatPref.setSummary(summary12Hour);
            } else {
                dateFormatPref.setSummary(summary24Hour);
            }
        }
    }

    /**
     * Swaps in the premium layout and captures the entry's current click listener, so it must run
     * after that listener is set. When FeatureGate intercepts, the click is consumed and the
     * captured listener does not run.
     */
    private void guardPreferenceClick(Preference pref) {
        pref.setLayoutResource(R.layout.preference_prime_layout);
        final Preference.OnPreferenceClickListener originalListener = pref.getOnPreferenceClickListener();
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (FeatureGate.interceptIfLocked(getActivity(), false)) {
                    return true;
                }
                if (originalListener != null) {
                    return originalListener.onPreferenceClick(preference);
                }
                return false;
            }
        });
    }
}
