/*
 * Shows a settings screen for the dock background: an on/off switch, one of four shapes, a color,
 * a transparency percentage and a navigation-bar option, all previewed live on one shared
 * drawable. onCreate binds the layout, then loadPreferences reads the stored values and builds the
 * preview drawable before bindViews pushes them into the widgets and attaches listeners. Each
 * control writes to a field and updates the drawable at once, and nothing is stored until onStop
 * writes all five fields back. updateTheme recolors and enables or disables the controls whenever
 * the on/off state changes, and attaches or detaches the shape, color and navigation-bar
 * listeners.
 */
package com.velmero.launcher.setting.pref;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.Preference;
import androidx.recyclerview.widget.GridLayoutManager;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.velmero.launcher.AppFlags;
import com.velmero.launcher.LauncherApplication;
import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.settings.LauncherPrefs;

import app.theme3.ThemeColors;

import app.databinding.DockBgSettingBinding;

import app.insets.DialogBuilder;

import com.midelor.colorpicker.ui.TestStateDrawable;

import androidx.core.graphics.ColorUtils;

import java.util.Map;

public class DockBgSettingActivity extends ToolBarActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private DockBgSettingBinding binding;

    /**
     * Preview drawable shared by the dock preview list and every listener, so shape, color and
     * alpha changes show up without rebuilding it.
     */
    private FolderShapeDrawable dockBackground;

    /**
     * Shape code 1 to 4, kept in step with the checked radio button by onCheckedChanged.
     */
    private int backgroundShape;
    private int backgroundColor;
    /**
     * Transparency as a percentage from 0 to 100 (seek bar progress), not an 8-bit alpha; 0 means
     * fully opaque.
     */
    private int backgroundAlpha;
    private boolean backgroundEnabled;
    private boolean navigationBarEnabled;

    /**
     * Holds the navigation bar height, and is set only when the navigation-bar row stays visible;
     * otherwise it stays 0.
     */
    private int statusBarHeight;

    /**
     * Maps a stored shape code to its radio button id; any code outside 1 to 4 falls back to the
     * id used for shape 1, so a bad stored value still checks a button.
     */
    private int getShapeButtonId(int shape) {
        switch (shape) {
            case 1:
                return R.id.q4;
            case 2:
                return R.id.s4;
            case 3:
                return R.id.t4;
            case 4:
                return R.id.o4;
            default:
                return R.id.q4;
        }
    }

    /**
     * Must run after binding is set, because updateTheme below writes to the bound views; defaults
     * are shape 2, alpha 80 and background off.
     */
    private void loadPreferences() {
        backgroundShape = LauncherPrefs.getInt(this, "ui_dock_background_shape", 2);
        backgroundColor = LauncherPrefs.getIntRes(this, "ui_dock_background_color", R.color.k);
        backgroundAlpha = LauncherPrefs.getInt(this, "ui_dock_background_alpha", 80);
        backgroundEnabled = LauncherPrefs.getBoolean(this, "ui_dock_background_enable", false);
        navigationBarEnabled = LauncherPrefs.getBoolean(this, "ui_dock_navigation_bar_enable", true);

        // Converts transparency percent to an 8-bit alpha: 80 gives (100-80)/100*255 = 51, 0 gives
        // 255 and 100 gives 0.
        int alpha = (int) ((100 - backgroundAlpha) / 100f * 255);
        dockBackground = new FolderShapeDrawable(this, backgroundShape, backgroundColor, alpha, navigationBarEnabled);

        updateTheme(backgroundEnabled);

        dockBackground.setCollapsed(true);
    }

    private void bindViews() {
        // Tapping anywhere on the row flips the switch, which then runs the change listener set
        // just below.
        binding.enableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.enableSwitch.toggle();
            }
        });
        binding.enableSwitch.setChecked(backgroundEnabled);
        binding.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                backgroundEnabled = isChecked;
                updateTheme(backgroundEnabled);

                // A disabled background is kept in the preview but drawn with alpha 0, so the
                // stored shape and color are not lost.
                if (backgroundEnabled) {
                    int alpha = (int) ((100 - backgroundAlpha) / 100f * 255);
                    dockBackground.setAlpha(alpha);
                } else {
                    dockBackground.setAlpha(0);
                }
            }
        });
        // If the background is enabled, updateTheme has already attached the group listener, so
        // this check also runs onCheckedChanged and sets the navigation-bar switch state for the
        // stored shape.
        binding.shapeGroup.check(getShapeButtonId(backgroundShape));
        binding.colorPreview.setImageDrawable(new TestStateDrawable(getResources(), backgroundColor));
        // Set before the seek bar listener is attached, so this does not trigger
        // onProgressChanged.
        binding.alphaSeekBar.setProgress(backgroundAlpha);
        binding.alphaValueText.setText(String.format(getResources().getString(R.string.T), backgroundAlpha));
        // Hides the preview background when off, since the drawable was built with the stored
        // alpha regardless of the on/off state.
        if (!backgroundEnabled) {
            dockBackground.setAlpha(0);
        }
        binding.dockPreview.setBackgroundDrawable(dockBackground);
        binding.navigationBarSwitch.setChecked(navigationBarEnabled);

        binding.settingsPanel.setOnClickListener(this);
        binding.alphaSeekBar.setOnSeekBarChangeListener(this);
        LauncherApplication app = (LauncherApplication) getApplication();
        Map<Object, Drawable> shortcuts = app.getAppMap();
        shortcuts = fillMissingDrawables(shortcuts);
        PrefIconAdapter adapter = new PrefIconAdapter(this, shortcuts);
        adapter.setHighlightedItems(app.getShortcutMap());
        // GridLayoutManager rejects a span count below 1, so an empty map keeps the layout's own
        // manager; otherwise one span per icon puts all icons on one row.
        if (shortcuts.size() > 0) {
            binding.dockPreview.setLayoutManager(new GridLayoutManager(this, shortcuts.size()));
        }
        binding.dockPreview.setAdapter(adapter);

        // The navigation-bar option is hidden when the device reports no navigation bar or for one
        // device brand; otherwise the preview grows to 120dp plus the navigation bar height.
        if (!AppFlags.hasNavigationBar(getResources()) || "Meizu".equals(Build.BRAND)) {
            binding.navigationBarSwitch.setVisibility(View.GONE);
        } else {
            statusBarHeight = AppFlags.getNavigationBarHeight(getResources());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.previewContainer.getLayoutParams();
            layoutParams.height = AppFlags.dpToPx(120.0f, metrics) + statusBarHeight;
            binding.previewContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Positive-button handler of the enable dialog; setChecked(true) also fires the switch
     * listener, which repeats the theme and alpha update done here.
     */
    private void onEnableConfirmed(DialogInterface dialog, int which) {
        if (!backgroundEnabled) {
            backgroundEnabled = true;
            // redraw UI
            binding.enableSwitch.setChecked(true);
            updateTheme(backgroundEnabled);

            if (backgroundEnabled) {
                int alpha = (int) ((100 - backgroundAlpha) / 100f * 255);
                dockBackground.setAlpha(alpha);
            } else {
                dockBackground.setAlpha(0);
            }
        }
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Fills empty slots (at most the first five) with a placeholder icon.
    private Map<Object, Drawable> fillMissingDrawables(Map<Object, Drawable> shortcuts) {
        // Writes into the map it is given and returns that same map; the placeholder is put under
        // each missing Integer key.
        Drawable fallback = ContextCompat.getDrawable(this, R.drawable.O2);
        int filledAppIcons = 0;
        // The bound grows by two on each put (size and counter both rise), so after the first gap
        // every index up to 4 is visited: keys {0,2} get 1, 3 and 4 added. An empty map or one
        // with no gaps below its size is left unchanged.
        for (int i = 0; i < shortcuts.size() + filledAppIcons && i != 5; ++i) {
            if (!shortcuts.containsKey(i)) {
                shortcuts.put(i, fallback);
                filledAppIcons++;
            }
        }
        return shortcuts;
    }

    private void updateTheme(boolean enabled) {
        // Accent color when enabled, a fixed resource color when disabled; the same value tints
        // text, checked icons, switches and the seek bar progress.
        int colorForTextAndWidgets = enabled ? ThemeColors.getAccentColor() : ContextCompat.getColor(this, R.color.g);

        binding.titleText.setTextColor(colorForTextAndWidgets);
        binding.enableText.setTextColor(colorForTextAndWidgets);
        binding.alphaText.setTextColor(colorForTextAndWidgets);
        binding.alphaValueText.setTextColor(colorForTextAndWidgets);
        binding.firstShapeButton.setTextColor(colorForTextAndWidgets);
        binding.secondShapeButton.setTextColor(colorForTextAndWidgets);
        binding.thirdShapeButton.setTextColor(colorForTextAndWidgets);
        binding.fourthShapeButton.setTextColor(colorForTextAndWidgets);
        binding.navigationBarText.setTextColor(colorForTextAndWidgets);

        // Checked state first, then the default for every other state.
        int[][] states = new int[2][1];
        states[0][0] = android.R.attr.state_checked;
        states[1][0] = 0;
        int[] thumbColors = new int[] { colorForTextAndWidgets, ContextCompat.getColor(this, R.color.g) };
        ColorStateList stateList = new ColorStateList(states, thumbColors);
        TextViewCompat.setCompoundDrawableTintList(binding.firstShapeButton, stateList);
        TextViewCompat.setCompoundDrawableTintList(binding.secondShapeButton, stateList);
        TextViewCompat.setCompoundDrawableTintList(binding.thirdShapeButton, stateList);
        TextViewCompat.setCompoundDrawableTintList(binding.fourthShapeButton, stateList);

        int[][] states2 = new int[2][1];
        states2[0][0] = android.R.attr.state_checked;
        states2[1][0] = 0;
        // Checked track color is 80% widget color and 20% white: for black, each channel is
        // 255*0.2 = 51, giving 0xFF333333.
        int[] trackColors = new int[] { ColorUtils.blendARGB(0xFFFFFFFF, colorForTextAndWidgets, 0.8f), 0xFFE0E7E8 };
        ColorStateList trackList = new ColorStateList(states2, trackColors);

        int[][] states3 = new int[2][1];
        states3[0][0] = android.R.attr.state_checked;
        states3[1][0] = 0;
        int[] thumbColors2 = new int[] { colorForTextAndWidgets, 0xFFE7E7E7 };
        ColorStateList thumbList = new ColorStateList(states3, thumbColors2);

        binding.enableSwitch.setTrackTintList(trackList);
        binding.enableSwitch.setThumbTintList(thumbList);

        binding.navigationBarSwitch.setTrackTintList(trackList);
        binding.navigationBarSwitch.setThumbTintList(thumbList);

        Drawable progressDrawable = binding.alphaSeekBar.getProgressDrawable();

        // Only a layered progress drawable with a progress layer is tinted; any other drawable
        // keeps its own color.
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (progress != null) {
                DrawableCompat.setTint(progress, colorForTextAndWidgets);
            }
        }

        binding.shapeGroup.setEnabled(enabled);
        binding.colorPreview.setEnabled(enabled);
        binding.alphaSeekBar.setEnabled(enabled);
        binding.navigationBarSwitch.setEnabled(enabled);
        binding.firstShapeButton.setEnabled(enabled);
        binding.secondShapeButton.setEnabled(enabled);
        binding.thirdShapeButton.setEnabled(enabled);
        binding.fourthShapeButton.setEnabled(enabled);
        // setOnClickListener also makes a view clickable, so the enabled branch restores
        // clickability for the color preview and navigation-bar switch this way.
        if (enabled) {
            binding.colorPreview.setOnClickListener(this);
            binding.navigationBarSwitch.setOnClickListener(this);
            binding.shapeGroup.setOnCheckedChangeListener(this);
            binding.firstShapeButton.setClickable(true);
            binding.secondShapeButton.setClickable(true);
            binding.thirdShapeButton.setClickable(true);
            binding.fourthShapeButton.setClickable(true);
            binding.firstShapeButton.setBackgroundResource(R.drawable.N2);
            binding.secondShapeButton.setBackgroundResource(R.drawable.N2);
            binding.thirdShapeButton.setBackgroundResource(R.drawable.N2);
            binding.fourthShapeButton.setBackgroundResource(R.drawable.N2);
            binding.navigationBarSwitch.setBackgroundResource(R.drawable.N2);
        } else {
            // Listeners are removed as well as disabling views, so taps on these views do nothing
            // while the background is off.
            binding.colorPreview.setOnClickListener(null);
            binding.navigationBarSwitch.setOnClickListener(null);
            binding.shapeGroup.setOnCheckedChangeListener(null);
            binding.colorPreview.setClickable(false);
            binding.navigationBarSwitch.setClickable(false);
            binding.shapeGroup.setClickable(false);
            binding.firstShapeButton.setClickable(false);
            binding.secondShapeButton.setClickable(false);
            binding.thirdShapeButton.setClickable(false);
            binding.fourthShapeButton.setClickable(false);
            binding.firstShapeButton.setBackground(null);
            binding.secondShapeButton.setBackground(null);
            binding.thirdShapeButton.setBackground(null);
            binding.fourthShapeButton.setBackground(null);
            binding.navigationBarSwitch.setBackground(null);
        }
    }

    /**
     * The dialog starts from the stored color, not from backgroundColor, so an unsaved pick is not
     * shown as the starting color; the listener is attached after showDialog.
     */
    private void showColorPicker() {
        ColorPickerPreference colorPicker = new ColorPickerPreference(this);
        colorPicker.setKey("ui_dock_background_color");
        colorPicker.setHexValueEnabled(true);
        colorPicker.setAlphaEnabled(false);
        colorPicker.setColor(LauncherPrefs.getIntRes(this, "ui_dock_background_color", R.color.k));
        colorPicker.showDialog();
        colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                int oldValue = backgroundColor;
                int newColor = (int) newValue;

                // Compared with the current pick in backgroundColor, not with the stored value.
                if (oldValue == newColor) {
                    return true;
                }

                // Only updates the field and preview; the new color is stored later by onStop.
                backgroundColor = (int) newValue;
                binding.colorPreview.setImageDrawable(new TestStateDrawable(getResources(), backgroundColor));
                dockBackground.setFillColor(backgroundColor);
                return true;
            }
        });
    }

    private void init() {
        loadPreferences();
        bindViews();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-enabled first so every shape but shape 1 leaves the navigation-bar switch usable;
        // shape 1 disables it again below.
        binding.navigationBarSwitch.setEnabled(true);

        // update the shape
        if (checkedId == R.id.q4) {
            backgroundShape = 1;
            dockBackground.setShapeType(1);
            binding.navigationBarSwitch.setEnabled(false);
        } else if (checkedId == R.id.s4) {
            backgroundShape = 2;
            dockBackground.setShapeType(2);
        } else if (checkedId == R.id.t4) {
            backgroundShape = 3;
            dockBackground.setShapeType(3);
        } else if (checkedId == R.id.o4) {
            backgroundShape = 4;
            dockBackground.setShapeType(4);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.P0) {
            showColorPicker();
        } else if (id == R.id.Q0) {
            // The field is flipped here, not read from the switch, and the switch is then set to
            // match, so the two stay in step even though its own click may have toggled it.
            navigationBarEnabled = !navigationBarEnabled;
            binding.navigationBarSwitch.setChecked(navigationBarEnabled);

            dockBackground.setFlipped(navigationBarEnabled);
        } else if (id == R.id.F0) {
            // The dialog appears only while the background is off; its positive button goes
            // through onEnableConfirmed.
            if (!backgroundEnabled) {
                new DialogBuilder(this, R.style.e)
                        .setMessage(R.string.d0)
                        .setPositiveButton(R.string.Z1, (dialog, which) -> onEnableConfirmed(dialog, which))
                        .setNegativeButton(R.string.C, (di, i) -> dismissDialog(di, i))
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.dock_bg_setting);
        init();
        // Runs after init, so the transparent window background replaces any background the layout
        // or theme set.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, but the call still passes to super and returns its result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        backgroundAlpha = progress;
        binding.alphaValueText.setText(String.format(getResources().getString(R.string.T), backgroundAlpha));
        // Same percent-to-alpha conversion as in loadPreferences; the seek bar is disabled while
        // the background is off, so this runs only when it is on.
        int alpha = (int) ((100 - backgroundAlpha) / 100f * 255);
        dockBackground.setAlpha(alpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onStop() {
        // The only place these settings are stored; changes made on this screen reach the stored
        // values when the activity stops.
        LauncherPrefs.setBoolean(this, "ui_dock_background_enable", backgroundEnabled);
        LauncherPrefs.setInt(this, "ui_dock_background_shape", backgroundShape);
        LauncherPrefs.setInt(this, "ui_dock_background_color", backgroundColor);
        LauncherPrefs.setInt(this, "ui_dock_background_alpha", backgroundAlpha);
        LauncherPrefs.setBoolean(this, "ui_dock_navigation_bar_enable", navigationBarEnabled);

        super.onStop();
    }
}
