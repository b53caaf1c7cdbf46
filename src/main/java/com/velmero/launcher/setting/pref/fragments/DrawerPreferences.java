/*
 * Builds the app drawer settings screen from an XML preference resource and wires up its entries.
 * The drawer style decides whether the infinite-scroll checkbox is enabled. Two grid entries open
 * number-picker dialogs that save rows and columns for portrait and landscape. The background
 * entry opens a list of preset colors with a custom color option. Confirming a grid also rewrites
 * the stored drawer icon scale so icons fit the new cells. Preference fields are looked up in
 * onCreate and read later by listeners and onResume, and non-premium users get the icon entry
 * wrapped by a feature gate.
 */
package com.velmero.launcher.setting.pref.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.preference.Preference;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.velmero.launcher.setting.pref.CheckBoxPreference;
import com.velmero.launcher.setting.pref.IconListPreference;
import com.midelor.DeviceProfile;
import com.midelor.DeviceProfileManager;
import com.midelor.R;
import com.midelor.util.Utilities;
import com.midelor.settings.SettingsProvider;

import app.purchase.FeatureGate;

import app.theme3.ThemeColors;

import app.insets.DialogBuilder;

import app.flush.AppLaunchUtil;

public class DrawerPreferences extends SettingsFragment implements
        Preference.OnPreferenceChangeListener {

    /**
     * Looked up in onCreate and compared by identity in onPreferenceChange to tell a style change
     * apart from any other preference.
     */
    private IconListPreference drawerStylePreference;
    /**
     * Enabled only while the drawer style is "horizontal", both when the screen is created and on
     * each later style change.
     */
    private CheckBoxPreference infiniteScrollPreference;
    /**
     * Gated for non-premium users in setupIconPreference; this class sets no other listener on it.
     */
    private Preference iconPreference;
    /**
     * Held so the list and custom-color dialogs can refresh its color swatch after saving a new
     * background.
     */
    private ColorPickerPreference backgroundPreference;
    /**
     * Both grid entries get their "rows x columns" summary from updateGridSummaries and again
     * after each confirmed dialog.
     */
    private Preference portraitGridPreference;
    private Preference landscapeGridPreference;

    /**
     * Swaps in the premium layout and wraps whatever click listener is already set, so it must run
     * after other listeners are bound. On click the gate decides first, and the earlier listener
     * is called only when the gate does not handle the click. The method returns the gate's
     * result, or the earlier listener's result if that listener ran.
     */
    private void guardClickListener(Preference preference) {
        preference.setLayoutResource(com.velmero.launcher.R.layout.preference_prime_layout);
        final androidx.preference.Preference.OnPreferenceClickListener existing = preference.getOnPreferenceClickListener();
        preference.setOnPreferenceClickListener(new androidx.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(androidx.preference.Preference p) {
                // The gate consumes the click when the feature is locked
                boolean handled = FeatureGate.blockIfLocked(getActivity(), false);
                if (!handled && existing != null) return existing.onPreferenceClick(p);
                return handled;
            }
        });
    }

    /**
     * Defaults here mirror the dialogs: portrait is 6 rows on large or long screens, else 5, by 4
     * columns, and landscape is 4 by 5. With nothing saved on a regular phone, the portrait
     * summary reads "5 x 4".
     */
    private void updateGridSummaries() {
        final Activity activity = getActivity();
        // Returns early when the fragment is detached, since every settings read needs a context.
        if (activity == null) return;
        if (portraitGridPreference != null) {
            int rows = SettingsProvider.getInt3(activity,
                    "ui_drawer_portrait_grid_rows",
                    Utilities.isLargeScreen(activity) || Utilities.isLongScreen(activity) ? 6 : 5);
            int columns = SettingsProvider.getInt3(activity,
                    "ui_drawer_portrait_grid_columns", 4);
            portraitGridPreference.setSummary(rows + " x " + columns);
        }
        if (landscapeGridPreference != null) {
            int rows = SettingsProvider.getInt3(activity,
                    "ui_drawer_landscape_grid_rows", 4);
            int columns = SettingsProvider.getInt3(activity,
                    "ui_drawer_landscape_grid_columns", 5);
            landscapeGridPreference.setSummary(rows + " x " + columns);
        }
    }

    /**
     * Inflates the shared grid layout and shows row and column pickers, each allowing 2 to 10.
     * maxRow and maxColumn are not the picker limits; they are the default sizes, passed on as
     * thresholds for the icon-scale check in onPortraitGridConfirmed.
     */
    private void openPortraitGridDialog(final Activity activity) {
        final DialogBuilder builder = new DialogBuilder(activity, com.velmero.launcher.R.style.e);
        View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.drawer_grid_dialog, null);

        // Rows Picker
        final NumberPicker rowPicker = dialogView.findViewById(R.id.s0);
        rowPicker.setMaxValue(10);
        rowPicker.setMinValue(2);
        // Serves both as the default for saved rows and as the threshold above which confirming
        // shrinks icons.
        final int maxRow = Utilities.isLargeScreen(activity) || Utilities.isLongScreen(activity) ? 6 : 5;
        int currentRow = SettingsProvider.getInt3(activity,
                "ui_drawer_portrait_grid_rows", maxRow);
        int currentColumn = SettingsProvider.getInt3(activity,
                "ui_drawer_portrait_grid_columns", 4);
        rowPicker.setValue(currentRow);
        // Rows are editable only for the horizontal style. With no saved style, the default
        // "vertical_compact" disables the picker, though it still shows the saved value.
        if (!TextUtils.equals("horizontal", SettingsProvider.getString4(activity, "ui_drawer_style", "vertical_compact"))) {
            rowPicker.setEnabled(false);
        }
        ((TextView) dialogView.findViewById(R.id.K0)).setText(R.string.u);

        // Columns Picker
        final NumberPicker columnPicker = dialogView.findViewById(R.id.t0);
        // Only a threshold; the column picker itself still allows up to 10.
        final int maxColumn = 4;
        columnPicker.setMaxValue(10);
        columnPicker.setMinValue(2);
        columnPicker.setValue(currentColumn);
        ((TextView) dialogView.findViewById(R.id.L0)).setText(R.string.k);

        // Confirm hands both pickers and the thresholds to onPortraitGridConfirmed; Cancel closes
        // the dialog without saving anything.
        builder.setTitle(R.string.p)
                .setView(dialogView)
                .setPositiveButton(R.string.l,
                        (dialog, which) -> onPortraitGridConfirmed(rowPicker, columnPicker, activity, maxRow, maxColumn,
                                dialog, which))
                .setNegativeButton(R.string.j, null);
        builder.show();
    }

    /**
     * Follows the portrait flow with landscape keys and limits: rows 2 to 5, columns 2 to 12, and
     * defaults and thresholds of 4 rows and 5 columns.
     */
    private void openLandscapeGridDialog(final Activity activity) {
        final DialogBuilder builder = new DialogBuilder(activity, com.velmero.launcher.R.style.e);
        View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.drawer_grid_dialog, null);

        // Rows Picker
        final NumberPicker rowPicker = dialogView.findViewById(R.id.s0);
        rowPicker.setMaxValue(5);
        rowPicker.setMinValue(2);
        final int maxRow = 4;
        final int currentRow = SettingsProvider.getInt3(activity,
                "ui_drawer_landscape_grid_rows", 4);
        final int currentColumn = SettingsProvider.getInt3(activity,
                "ui_drawer_landscape_grid_columns", 5);
        rowPicker.setValue(currentRow);
        // Rows stay locked unless the style is horizontal, as in portrait.
        if (!TextUtils.equals("horizontal", SettingsProvider.getString4(activity, "ui_drawer_style", "vertical_compact"))) {
            rowPicker.setEnabled(false);
        }

        ((TextView) dialogView.findViewById(R.id.K0)).setText(R.string.u);

        // Columns Picker
        final NumberPicker columnPicker = dialogView.findViewById(R.id.t0);
        final int maxColumn = 5;
        columnPicker.setMaxValue(12);
        columnPicker.setMinValue(2);
        columnPicker.setValue(currentColumn);

        ((TextView) dialogView.findViewById(R.id.L0)).setText(R.string.k);

        ThemeColors.getAccentColor();

        builder.setTitle(R.string.r)
                .setView(dialogView)
                .setPositiveButton(R.string.l,
                        (dialog, which) -> onLandscapeGridConfirmed(rowPicker, columnPicker, activity, maxRow, maxColumn,
                                dialog, which))
                .setNegativeButton(R.string.j, null);
        builder.show();
    }

    /**
     * Looks up the background and grid preferences and binds their click handlers. Runs in
     * onCreate before setupIconPreference, so a later gate can wrap these handlers.
     */
    private void bindPreferenceListeners() {
        backgroundPreference = (ColorPickerPreference) findPreference("ui_drawer_background");
        if (backgroundPreference != null) {
            backgroundPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    showBackgroundColorDialog();
                    // Returning true marks the click as handled, so the default click handling
                    // that follows in Preference is skipped.
                    return true;
                }
            });
        }
        portraitGridPreference = findPreference("ui_drawer_portrait_grid");
        if (portraitGridPreference != null) {
            portraitGridPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    openPortraitGridDialog(getActivity());
                    // Returning false lets the default click handling continue after the dialog
                    // opens.
                    return false;
                }
            });
        }
        landscapeGridPreference = findPreference("ui_drawer_landscape_grid");
        if (landscapeGridPreference != null) {
            landscapeGridPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    openLandscapeGridDialog(getActivity());
                    return false;
                }
            });
        }
    }

    /**
     * Wraps the icon preference only for users who are not premium; for premium users it keeps its
     * normal behavior.
     */
    private void setupIconPreference() {
        final Activity activity = getActivity();
        if (activity == null) return;

        if (!AppLaunchUtil.isPremiumUser(activity)) {
            if (iconPreference != null) guardClickListener(iconPreference);
        }
    }

    /**
     * Saves the picked grid and updates the summary, then rewrites ui_drawer_icon_scale. The scale
     * is reduced only when the device profile reports a positive all-apps icon size and the new
     * grid exceeds maxRow or maxColumn; otherwise it is reset to 1.
     */
    private void onPortraitGridConfirmed(NumberPicker rowPicker, NumberPicker columnPicker, Activity activity, int maxRow, int maxColumn,
                                         DialogInterface dialog, int which) {
        final int row = rowPicker.getValue();
        final int column = columnPicker.getValue();
        // Save grid area
        SettingsProvider.putInt(activity, "ui_drawer_portrait_grid_rows", row);
        SettingsProvider.putInt(activity, "ui_drawer_portrait_grid_columns", column);
        portraitGridPreference.setSummary(rowPicker.getValue() + " x " + columnPicker.getValue());

        int newRows = rowPicker.getValue();
        int newCols = columnPicker.getValue();

        DeviceProfile profile = DeviceProfileManager.getDeviceProfile(activity);
        // The fit check starts from the icon size in the current device profile.
        int iconSize = profile.allAppsIconSizePx;
        if (iconSize > 0 && (newRows > maxRow || newCols > maxColumn)) {
            float defScale = SettingsProvider.getFloat3(activity, "ui_drawer_icon_scale", 1.0f);
            int horizontalPadding = profile.availableWidthPx;
            int topPadding = profile.availableHeightPx - profile.verticalInsetPx;

            // Integer division gives whole-pixel cell sizes. For example, a 1080 px width over 6
            // columns gives 180, and 1800 px of usable height over 8 rows gives 225.
            float horWidth = horizontalPadding / column;
            float verWidth = topPadding / row;
            // Shrink the icon scale until icons fit into the new cells
            while (defScale > 0.5f) {
                // Lowers the scale in steps of 0.05 while the icon fills more than 80% of a cell's
                // width or 70% of its height, and stops once the scale is no longer above 0.5.
                // Example: a 160 px icon in a 180 px cell fills 0.89 of the width, so the scale
                // drops. After each step the size is recomputed from Utilities.sIconSizePx times
                // the new scale, not from the profile size used on the first pass.
                if ((float)iconSize / horWidth > 0.8f || (float)iconSize / verWidth > 0.7f) {
                    defScale -= 0.05f;
                    iconSize = (int)(Utilities.sIconSizePx * defScale);
                } else {
                    break;
                }
            }
            // The loop starts from the stored scale, so the value is written back even when no
            // step was taken.
            SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", defScale);
        } else {
            SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", 1);
        }
        dialog.dismiss();
    }

    /**
     * Landscape counterpart of onPortraitGridConfirmed, writing the landscape keys. Both
     * orientations share the one ui_drawer_icon_scale key, so confirming either dialog overwrites
     * the scale the other one set.
     */
    private void onLandscapeGridConfirmed(NumberPicker rowPicker, NumberPicker columnPicker, Activity activity, int maxRow, int maxColumn,
                                          DialogInterface dialog, int which) {
        final int row = rowPicker.getValue();
        final int column = columnPicker.getValue();
        // Save grid area
        SettingsProvider.putInt(activity, "ui_drawer_landscape_grid_rows", row);
        SettingsProvider.putInt(activity, "ui_drawer_landscape_grid_columns", column);
        landscapeGridPreference.setSummary(rowPicker.getValue() + " x " + columnPicker.getValue());

        int newRows = rowPicker.getValue();
        int newCols = columnPicker.getValue();

        DeviceProfile profile = DeviceProfileManager.getDeviceProfile(activity);
        int iconSize = profile.allAppsIconSizePx;
        if (iconSize > 0 && (newRows > maxRow || newCols > maxColumn)) {
            float defScale = SettingsProvider.getFloat3(activity, "ui_drawer_icon_scale", 1.0f);
            int horizontalPadding = profile.availableWidthPx;
            int topPadding = profile.availableHeightPx - profile.verticalInsetPx;

            float horWidth = horizontalPadding / column;
            float verWidth = topPadding / row;
            // Shrink the icon scale until icons fit into the new cells
            while (defScale > 0.5f) {
                // Uses the same 0.8 width and 0.7 height limits and the same 0.05 step as
                // portrait.
                if ((float)iconSize / horWidth > 0.8f || (float)iconSize / verWidth > 0.7f) {
                    defScale -= 0.05f;
                    iconSize = (int)(Utilities.sIconSizePx * defScale);
                } else {
                    break;
                }
            }
            SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", defScale);
        } else {
            SettingsProvider.putFloat(mContext, "ui_drawer_icon_scale", 1);
        }
        dialog.dismiss();
    }

    /**
     * Shows a one-off list preference that is not attached to the screen, preselected from the
     * stored background value. Each choice writes ui_drawer_background directly and refreshes the
     * swatch. Every branch returns false, so the temporary preference never stores the choice
     * under its own key.
     */
    public void showBackgroundColorDialog() {
        final Activity activity = getActivity();
        if (activity == null) return;

        final IconListPreference preference = new IconListPreference(activity);
        preference.setKey("pref_drawer_bg_color_style");
        preference.setEntries(R.array.drawer_background_entries);
        preference.setEntryValues(R.array.drawer_background_values);

        // Set values
        int bgColor = SettingsProvider.getInt3(activity, "ui_drawer_background", activity.getResources().getColor(R.color.drawer_background_default));
        // Four fixed stored values map to named presets. Any other value, including the resource
        // default if it matches none of them, shows as "Custom".
        switch (bgColor) {
            case -1:
                preference.setValue("Light");
                break;
            case 1073741824:
                preference.setValue("Dark");
                break;
            case 0:
                preference.setValue("Transparent");
                break;
            case 16777216:
                preference.setValue("Blur wallpaper");
                break;
            default:
                preference.setValue("Custom");
        }
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object value) {
                switch ((String) value) {
                    case "Light":
                        if (backgroundPreference != null) {
                            backgroundPreference.updateColor(-1);
                        }
                        SettingsProvider.putInt(activity, "ui_drawer_background", -1);
                        return false;
                    case "Dark":
                        if (backgroundPreference != null) {
                            backgroundPreference.updateColor(1073741824);
                        }
                        SettingsProvider.putInt(activity, "ui_drawer_background", 1073741824);
                        return false;
                    case "Blur wallpaper":
                        if (backgroundPreference != null) {
                            backgroundPreference.updateColor(16777216);
                        }
                        SettingsProvider.putInt(activity, "ui_drawer_background", 16777216);
                        return false;
                    // Opens a color picker seeded with the currently stored color; a color is
                    // saved only when the picker's change listener fires.
                    case "Custom":
                        ColorPickerPreference colorPref = new ColorPickerPreference(activity);
                        int newColor = SettingsProvider.getInt3(activity, "ui_drawer_background", activity.getResources().getColor(R.color.drawer_background_default));
                        colorPref.setKey("ui_drawer_background");
                        colorPref.setInitialColor(newColor);
                        colorPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference p, Object value) {
                                SettingsProvider.putInt(activity, "ui_drawer_background", (Integer) value);
                                if (backgroundPreference != null) {
                                    backgroundPreference.updateColor((Integer) value);
                                }
                                // Returns false so the picker does not persist the value itself;
                                // it was already saved just above.
                                return false;
                            }
                        });
                        colorPref.showDialog();
                        return false;
                    // "Transparent" and any unexpected value both store 0.
                    case "Transparent":
                    default:
                        if (backgroundPreference != null) {
                            backgroundPreference.updateColor(0);
                        }
                        SettingsProvider.putInt(activity, "ui_drawer_background", 0);
                        return false;
                }
            }
        });
        preference.showListDialog(null);
    }

    /**
     * Order matters: the XML is added before any lookup, and setupIconPreference runs after
     * bindPreferenceListeners so the gate wraps any listener already in place.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.addPreferencesFromResource(com.velmero.launcher.R.xml.r);
        drawerStylePreference = (IconListPreference) findPreference("ui_drawer_style");
        infiniteScrollPreference = (CheckBoxPreference) findPreference("pref_drawer_enable_infinite_scrolling");
        if (drawerStylePreference != null) {
            // Enable or disable infinite switch
            if (TextUtils.equals("horizontal",
                    drawerStylePreference.getValue())) {
                infiniteScrollPreference.setEnabled(true);
            } else {
                infiniteScrollPreference.setEnabled(false);
            }

            // Style changes come back through onPreferenceChange, which re-evaluates the
            // infinite-scroll toggle.
            drawerStylePreference.setOnPreferenceChangeListener(this);
        }

        iconPreference = findPreference("drawer_icon_preference");

        // Bind listeners
        bindPreferenceListeners();
        setupIconPreference();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any preference other than the style, or a call while the fragment is detached, is
        // accepted without touching the checkbox.
        if (!isAdded() || preference != drawerStylePreference) {
            return true;
        }
        if (TextUtils.equals("horizontal",
                newValue.toString())) {
            infiniteScrollPreference.setEnabled(true);
        } else {
            infiniteScrollPreference.setEnabled(false);
        }
        // Returning true lets the new style value be persisted.
        return true;
    }

    /**
     * Refreshes the grid summaries every time the screen is shown, including the first time, since
     * onCreate does not set them.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateGridSummaries();
    }
}
