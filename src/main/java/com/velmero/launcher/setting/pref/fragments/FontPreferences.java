/*
 * Runs the font settings screen. The scan entry opens a progress dialog and starts a FontLoader
 * scan, whose Handler messages update the dialog with the current folder and the number of fonts
 * found. On completion, the messages mark the font list for reload and close the dialog.
 * Dismissing the dialog in any way stops the scan. The shadow checkbox saves its state through
 * LauncherSettings, and the font list preference opens its own dialog instead of the default one.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.velmero.launcher.R;
import com.velmero.launcher.setting.pref.CheckBoxPreference;
import com.velmero.launcher.settings.LauncherSettings;
import com.velmero.launcher.settings.stub.FontListPreference;

import font.FontLoader;

import app.insets.DialogBuilder;

public class FontPreferences extends SettingsFragment implements Preference.OnPreferenceChangeListener {
    Preference scanFontPreference;
    FontListPreference fontListPreference;
    CheckBoxPreference shadowsPreference;

    /**
     * The scan summary is formatted from a string resource with a fixed argument. The scan click
     * returns false, so default click handling still runs after the dialog opens.
     */
    private void initPreferences() {
        scanFontPreference = this.findPreference("pref_theme_scan_font");
        fontListPreference = (FontListPreference) this.findPreference("pref_theme_select_font");
        shadowsPreference = (CheckBoxPreference) this.findPreference("pref_theme_enable_font_shadows");

        if (scanFontPreference != null) {
            String format = getResources().getString(R.string.s2, "flower_launcher");
            scanFontPreference.setSummary(format);
            scanFontPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showFontScanDialog();
                    return false;
                }
            });
        }

        if (shadowsPreference != null) {
            shadowsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference p, Object newValue) {
                    // Passes the new checked state on and returns true, so the checkbox also
                    // persists it.
                    if ((boolean) newValue) {
                        LauncherSettings.setFontShadowEnabled(getActivity(), true);
                    } else {
                        LauncherSettings.setFontShadowEnabled(getActivity(), false);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Stops the scan before closing, so the scan ends whenever the dialog goes away.
     */
    private static void onFontScanDismissed(FontLoader fontLoad, DialogInterface d) {
        fontLoad.stopScan();
        d.dismiss();
    }

    /**
     * Shows the dialog before the scan starts, so the first progress messages have views to
     * update; the font count starts at 0.
     */
    private void showFontScanDialog() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.p1, null);
        TextView textTitle = (TextView) contentView.findViewById(R.id.Q4);
        TextView textValue = (TextView) contentView.findViewById(R.id.P4);
        textValue.setText(getString(R.string.r2, 0));

        FontLoader instance = FontLoader.getInstance();
        AlertDialog dialog = new DialogBuilder(getActivity(), R.style.d)
                .setTitle(R.string.t2)
                .setView(contentView)
                .setOnDismissListener((dialog1) -> {
                    onFontScanDismissed(instance, dialog1);
                })
                .show();

        // The no-argument Handler is bound to the calling thread's Looper, so the view updates
        // below run on the thread that handled the preference click.
        instance.startScan(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                FontLoader.ScanResult result = (FontLoader.ScanResult) message.obj;
                String statusText;
                // arg1 selects the update: 1 is the folder being scanned, 2 the running font
                // count, and 3 completion. message.obj carries the ScanResult in every case.
                switch (message.arg1) {
                    case 1:
                        //Update dialog text : Current scanning folder path
                        textTitle.setText(result.currentPath);
                        break;
                    case 2:
                        //Update dialog text : Number of fonts found so far
                        if (isAdded()) {
                            // Guarded by isAdded because getString needs the fragment attached to
                            // its host.
                            statusText = FontPreferences.this.getString(R.string.r2, result.fontCount);
                            textValue.setText(statusText);
                        }
                        break;
                    case 3:
                        //Scan completed
                        if (result.listChanged && fontListPreference != null) {
                            //Reload list
                            fontListPreference.markForReload();
                        }
                        // Closing the dialog here fires the dismiss listener, which stops the
                        // scan. Any exception while dismissing is caught and ends the handling.
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            break;
                        }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(R.xml.s);
        initPreferences();
    }

    /**
     * Routes FontListPreference to its own font dialog; every other preference gets the default
     * dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof FontListPreference) {
            ((FontListPreference) preference).showFontDialog();
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * Rejects every change it receives; the shadows checkbox has its own listener.
     */
    @Override
    public boolean onPreferenceChange(Preference p, Object newValue) {
        return false;
    }
}
