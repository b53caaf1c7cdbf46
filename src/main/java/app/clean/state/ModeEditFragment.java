/*
 * Edits one Mode passed in through the fragment arguments and, on save, applies and stores its
 * settings. newInstance serializes the Mode into the arguments, and onCreateView reads it back
 * from the same key. onCreateView then wires listeners that write each edit straight into the Mode
 * and its settings, and calls bindData to fill the views. The level and colour rows open
 * single-choice dialogs built from the enum values. Saving runs the permission check, pushes the
 * settings to the device and preferences, broadcasts the mode name inside the app and closes the
 * screen.
 */
package app.clean.state;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.clean.dialog.DeviceSettings;
import app.clean.dialog.PowerModeHelper;
import app.clean.model.Mode;
import app.clean.model.ModeSettings;
import app.clean.prefs.PrefsHelper;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;

public class ModeEditFragment extends Fragment {

    private TextView levelText;
    private TextView colorText;
    private EditText nameEdit;
    private CheckBox autoCheck;
    private CheckBox option2Check;
    private CheckBox option3Check;
    private CheckBox option4Check;
    private CheckBox option5Check;
    private Button saveButton;
    /**
     * Read from the arguments in onCreateView. When the key is absent it is null: no editing
     * listeners are attached and bindData returns without touching the views.
     */
    private Mode mode;
    private View levelRow;
    private View colorRow;

    /**
     * Labels are filled in LevelOption.values() order, so index i in labels and in values names
     * the same option. The preselected index is the one whose label string equals the current
     * level's label. If nothing matches, it stays 0; if two labels are equal, the later index wins
     * because the loop keeps overwriting. For example, a current level whose label matches the
     * third option gives selected = 2.
     */
    private void showLevelDialog() {
        String[] labels = new String[ModeSettings.LevelOption.values().length];
        ModeSettings.LevelOption[] values = ModeSettings.LevelOption.values();
        int selected = 0;
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].getLabel(getActivity());
            if (labels[i].equals(mode.getSettings().getLevel().getLabel(getActivity()))) {
                selected = i;
            }
        }
        new AlertDialog.Builder(getActivity()).setTitle(StringResIds.levelDialogTitle).setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pick updates the row text and the settings at once, without waiting for
                // save. The dialog is dismissed by hand because a single-choice list does not
                // close when an item is tapped.
                String label = labels[which];
                levelText.setText(label);
                // Works only because labels was filled in values() order; reordering either one
                // selects the wrong option.
                mode.getSettings().setLevel(ModeSettings.LevelOption.values()[which]);
                dialog.dismiss();
            }
        }).create()
                .show();

    }

    /**
     * Same scheme as showLevelDialog, but over ColorOption2 and the settings' brightness. Matching
     * against getBrightness()'s label picks the preselected index, which defaults to 0 when no
     * label matches.
     */
    private void showColorDialog() {
        String[] labels = new String[ModeSettings.ColorOption2.values().length];
        ModeSettings.ColorOption2[] values = ModeSettings.ColorOption2.values();
        int selected = 0;
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].getLabel(getActivity());
            if (labels[i].equals(mode.getSettings().getBrightness().getLabel(getActivity()))) {
                selected = i;
            }
        }
        new AlertDialog.Builder(getActivity()).setTitle(StringResIds.colorDialogTitle).setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String label = labels[which];
                colorText.setText(label);
                // The index is valid only while labels and ColorOption2.values() share the same order.
                mode.getSettings().setBrightness(ModeSettings.ColorOption2.values()[which]);
                dialog.dismiss();
            }
        }).create()
                .show();

    }

    /**
     * Copies the Mode into the views. It runs after onCreateView has attached the listeners, so
     * setText and setChecked here can fire them. When they do, they write back the same values
     * that were just read.
     */
    private void bindData() {
        if (mode == null) {
            return;
        }
        ModeSettings ms = mode.getSettings();
        nameEdit.setText(mode.getName());
        // AUTO shows a fixed string resource; any other level shows its numeric value followed by
        // a percent sign, e.g. a value of 40 gives "40%". The level dialog writes getLabel text
        // into the same view instead.
        if (ms.getLevel() == ModeSettings.LevelOption.AUTO) {
            levelText.setText(StringResIds.autoLevel);
        } else {
            levelText.setText(ms.getLevel().getValue() + "%");
        }
        colorText.setText(ms.getBrightness().getLabel(getActivity()));
        autoCheck.setChecked(ms.isAutoTimeoutEnabled());
        option2Check.setChecked(ms.isRotationEnabled());
        option3Check.setChecked(ms.isVibrationEnabled());
        option4Check.setChecked(ms.isSoundEnabled());
        option5Check.setChecked(ms.isWifiEnabled());
    }


    /**
     * A new fragment for each editor, its arguments holding the given Mode.
     */
    public static ModeEditFragment newInstance(Mode m) {
        Bundle bundle = new Bundle();
        // onCreateView reads the Mode back with this exact key, so the two strings must stay
        // identical. The Mode goes in as a Serializable.
        bundle.putSerializable("com.battery.battery.extra_edit_mode", m);
        ModeEditFragment fragment = new ModeEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The settings are applied to the device and persisted first, then the selected id and name
     * are recorded. The broadcast is sent while the fragment is still attached, and only then does
     * onBackPressed close the editor.
     */
    private void saveMode() {
        SharedPreferences pref = PrefsHelper.getPreferences(getActivity());
        PowerModeHelper.applyConfig(getActivity(), mode.getSettings());
        PowerModeHelper.saveConfig(mode.getSettings(), pref);
        PrefsHelper.setSelectedId(pref, mode.getId());
        PrefsHelper.setModeName(pref, mode.getName());
        broadcastModeChange();

        getActivity().onBackPressed();
    }

    /**
     * Sends a broadcast limited by setPackage to this app, carrying the mode name.
     * ModeListFragment listens for this action, reloads its list and shows a toast with the name,
     * which it reads back through ModeInfoDialogFragment.getModeName. Does nothing once the
     * fragment is detached.
     */
    private void broadcastModeChange() {
        if (getActivity() == null) {
            return;
        }
        Intent successIntent = new Intent("apply_mode_broadcast");
        successIntent.putExtra("extra_mode_name", mode.getName());
        successIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(successIntent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(IntegerResIds.fragmentModeEdit, container, false);
        nameEdit = (EditText) rootView.findViewById(ViewResIds.modeNameEdit);
        levelText = (TextView) rootView.findViewById(ViewResIds.levelValueText);
        colorText = (TextView) rootView.findViewById(ViewResIds.colorValueText);
        autoCheck = (CheckBox) rootView.findViewById(ViewResIds.autoTimeoutCheck);
        option2Check = (CheckBox) rootView.findViewById(ViewResIds.rotationCheck);
        option3Check = (CheckBox) rootView.findViewById(ViewResIds.vibrationCheck);
        option4Check = (CheckBox) rootView.findViewById(ViewResIds.soundCheck);
        option5Check = (CheckBox) rootView.findViewById(ViewResIds.wifiCheck);
        saveButton = (Button) rootView.findViewById(ViewResIds.saveButton);
        levelRow = rootView.findViewById(ViewResIds.levelRow);
        colorRow = rootView.findViewById(ViewResIds.colorRow);
        // When promptForMissingPermissions returns true, this tap is dropped and nothing is saved;
        // the user has to press save again.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeviceSettings.promptForMissingPermissions(getActivity())) {
                    return;
                }
                saveMode();
            }
        });

        // 获取传入的mode
        mode = (Mode) getArguments().getSerializable("com.battery.battery.extra_edit_mode");

        // Without a Mode only the save listener is wired. The name field, rows and checkboxes keep
        // their layout defaults and write nowhere.
        if (mode == null) {
            return rootView;
        }

        // Fetched once here and captured by the checkbox listeners below, which write into this
        // object. The two dialogs call mode.getSettings() each time instead.
        final ModeSettings settings = mode.getSettings();

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mode.setName(nameEdit.getText().toString());
            }
        });

        levelRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelDialog();
            }
        });

        colorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorDialog();
            }
        });


        autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAutoTimeoutEnabled(isChecked);
            }
        });

        option2Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setRotationEnabled(isChecked);
            }
        });

        option3Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setVibrationEnabled(isChecked);
            }
        });

        option4Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setSoundEnabled(isChecked);
            }
        });

        option5Check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setWifiEnabled(isChecked);
            }
        });

        bindData();

        return rootView;
    }
}
