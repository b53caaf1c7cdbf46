/*
 * Shows a read-only summary of one mode's settings in an AlertDialog and lets the user apply it.
 * The data lives in static fields that setData fills before the dialog is shown. getInstance hands
 * out a single reused instance, so each show displays whatever setData stored last. onCreateDialog
 * inflates and binds the views, and onResume fills them through refreshTexts. The apply button
 * pushes the settings to the device, stores the position as the selected id and broadcasts the
 * mode name to ModeListFragment.
 */
package app.clean.state;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.clean.dialog.PowerModeHelper;
import app.clean.model.ModeSettings;
import app.clean.prefs.PrefsHelper;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;

public class ModeInfoDialogFragment extends DialogFragment {

    TextView titleText;
    TextView nameText;
    TextView brightnessText;
    TextView timeoutText;
    TextView rotationText;
    TextView vibrationText;
    TextView soundText;
    TextView wifiText;
    TextView closeButton;
    TextView applyButton;

    /**
     * These static fields are shared by every instance and outlive a dismissal. refreshTexts and
     * the apply button both read them, so setData has to run before each show.
     */
    static ModeSettings sMode;
    static String sModeName;
    static int sPosition;
    private static ModeInfoDialogFragment sInstance;

    /**
     * Reads the name that either broadcastModeChange here or the one in ModeEditFragment put into
     * the intent. getStringExtra returns null when the extra is missing.
     */
    public static String getModeName(Intent intent) {
        return intent.getStringExtra("extra_mode_name");
    }

    /**
     * Turns a setting flag into the on or off string resource. It calls getActivity(), so it needs
     * an attached fragment.
     */
    private String getStateText(boolean flag) {
        if (flag) {
            return getActivity().getString(StringResIds.stateOn);
        }
        return getActivity().getString(StringResIds.stateOff);
    }

    private void bindViews(View rootView) {
        titleText = (TextView) rootView.findViewById(ViewResIds.modeTitleText);
        // refreshTexts puts the level's label into nameText; the mode name goes into titleText.
        nameText = (TextView) rootView.findViewById(ViewResIds.levelInfoText);
        brightnessText = (TextView) rootView.findViewById(ViewResIds.colorValueText);
        timeoutText = (TextView) rootView.findViewById(ViewResIds.timeoutStateText);
        rotationText = (TextView) rootView.findViewById(ViewResIds.rotationStateText);
        vibrationText = (TextView) rootView.findViewById(ViewResIds.vibrationStateText);
        soundText = (TextView) rootView.findViewById(ViewResIds.soundStateText);
        wifiText = (TextView) rootView.findViewById(ViewResIds.wifiStateText);
        closeButton = (TextView) rootView.findViewById(ViewResIds.closeButton);
        applyButton = (TextView) rootView.findViewById(ViewResIds.applyButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // Applies sMode to the device, then records sPosition as the selected id. ModeListFragment
        // compares that id with each mode's id to tick its checkbox, and the broadcast that
        // follows makes the list reload.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PowerModeHelper.applyConfig(getActivity(), sMode);
                saveSelectedPosition(sPosition);
                broadcastModeChange();
                getDialog().dismiss();
            }
        });
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(IntegerResIds.dialogModeInfo, null);
        bindViews(rootView);
        builder.setView(rootView).setCancelable(true);
        return builder.create();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static ModeInfoDialogFragment getInstance() {
        if (sInstance == null) {
            sInstance = new ModeInfoDialogFragment();
            return sInstance;
        }
        return sInstance;
    }

    private void saveSelectedPosition(int position) {
        PrefsHelper.setSelectedId(PrefsHelper.getPreferences(getActivity()), position);
    }

    private void broadcastModeChange() {
        if (getActivity() == null) {
            return;
        }
        Intent successIntent = new Intent("apply_mode_broadcast");
        successIntent.putExtra("extra_mode_name", sModeName);
        successIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(successIntent);
    }

    private void refreshTexts() {
        FragmentActivity activity = getActivity();
        // If setData has not run, both checks return early and the views keep their layout text.
        if (sMode == null) {
            return;
        }
        if (sModeName == null) {
            return;
        }
        titleText.setText(sModeName);
        nameText.setText(sMode.getLevel().getLabel(activity));
        brightnessText.setText(sMode.getBrightness().getLabel(activity));
        timeoutText.setText(getStateText(sMode.isAutoTimeoutEnabled()));
        rotationText.setText(getStateText(sMode.isRotationEnabled()));
        vibrationText.setText(getStateText(sMode.isVibrationEnabled()));
        soundText.setText(getStateText(sMode.isSoundEnabled()));
        wifiText.setText(getStateText(sMode.isWifiEnabled()));
    }


    public static void setData(String modeName, ModeSettings modeSettings, int pos) {
        sModeName = modeName;
        sMode = modeSettings;
        sPosition = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTexts();
    }

}
