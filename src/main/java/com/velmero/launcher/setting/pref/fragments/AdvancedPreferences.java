/*
 * Builds the advanced settings screen from an XML resource and wires three click actions to it: a
 * confirmation dialog that resets all launcher preferences, a launcher restart, and an exit that
 * sends a broadcast and then finishes the hosting activity. Each entry is found by key after the
 * resource is inflated, so onCreate has to inflate before binding.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import app.flush.AppUtils;
import app.insets.DialogBuilder;

import com.velmero.launcher.R;
import com.velmero.launcher.settings.LauncherSettings;

public class AdvancedPreferences extends SettingsFragment implements Preference.OnPreferenceChangeListener {

    private Preference restartLauncherPref;
    private Preference exitLauncherPref;
    private Preference restoreDefaultPref;

    /**
     * Looks up each action entry by key and attaches its click handler. A key that is absent from
     * the inflated XML is skipped rather than failing. Every handler returns false, so the click
     * is not reported as consumed.
     */
    private void bindClickListeners() {
        restoreDefaultPref = findPreference("restore_default");
        if (restoreDefaultPref != null) {
            restoreDefaultPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showRestoreDialog();
                    return false;
                }
            });
        }
        restartLauncherPref = findPreference("pref_more_restart_kk_launcher");
        if (restartLauncherPref != null) {
            restartLauncherPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AppUtils.restartLauncher(mContext);
                    return false;
                }
            });
        }
        exitLauncherPref = findPreference("pref_more_exit_launcher");
        if (exitLauncherPref != null) {
            exitLauncherPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent i = new Intent("com.sp.launcher.broadcast.action_exit_launcher");
                    // setPackage limits delivery of the exit broadcast to receivers in the
                    // launcher's own package.
                    i.setPackage("com.velmero.launcher");
                    mContext.sendBroadcast(i);
                    ((Activity) mContext).finish();
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before bindClickListeners, because findPreference finds nothing until the
        // resource has been inflated.
        addPreferencesFromResource(R.xml.o);
        bindClickListeners();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    protected void showRestoreDialog() {
        // The positive button resets everything, and the negative button only closes the dialog.
        new DialogBuilder(mContext, R.style.d).setTitle(R.string.g3).setMessage(R.string.h3).setPositiveButton(R.string.F, (DialogInterface.OnClickListener) (dialog, which) -> {
            onRestoreConfirmed(dialog, which);
        }).setNegativeButton(R.string.C, (DialogInterface.OnClickListener) (dialog, which) -> {
            dismissDialog(dialog, which);
        }).show();
    }

    private void onRestoreConfirmed(DialogInterface d, int which) {
        // The reset runs before dismiss, so the dialog stays on screen until resetAllPreferences
        // returns.
        LauncherSettings.resetAllPreferences(mContext);
        d.dismiss();
    }

    private static void dismissDialog(DialogInterface d, int which) {
        d.dismiss();
    }
}
