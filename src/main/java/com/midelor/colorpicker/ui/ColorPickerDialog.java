/*
 * Shows a palette of color swatches and a row of recently used colors, with an optional alpha
 * slider that rewrites the alpha of every shown color. Tapping a swatch records it as the
 * selection and opens a second dialog built around ColorPickerLayout. That dialog's OK button
 * passes the edited color to commitColor, which notifies the listener and the target fragment and
 * stores the result in default shared preferences. The recent list is read from preferences in
 * onCreate and written back by commitColor, so it carries over between dialogs. Callers set
 * arguments with setPickerArguments before the fragment is created and supply colors with
 * setSwatchColors.
 */
package com.midelor.colorpicker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midelor.colorpicker.ColorPickerLayout;
import com.midelor.colorpicker.R;
import com.midelor.util.Themes;

import app.insets.DialogBuilder;
import app.resid.ThemeIds;

import drawables.BlurDrawable2;

public class ColorPickerDialog extends DialogFragment
                                      implements ColorPickerSwatch.OnColorSelectedListener, ColorPickerPalette.OverflowClickListener, SeekBar.OnSeekBarChangeListener {

    protected Dialog dialog;
    protected int titleId = R.string.color_picker_default_title;
    protected int selectedColor;
    /**
     * colors is stored by reference from setSwatchColors, so applyAlpha rewrites the caller's
     * array entries in place. recentColors is never null once onCreate has run.
     */
    protected int[] colors = null, recentColors = null;
    protected int columns;
    protected int swatchSize;

    private ProgressBar progressBar;
    private ColorPickerPalette swatchPalette, recentPalette;
    private TextView recentLabel;
    protected ColorPickerSwatch.OnColorSelectedListener colorSelectedListener;

    private View alphaSliderView;
    private SeekBar alphaSeekBar;
    private TextView percentText;

    /**
     * Slider value in percent. applyAlpha keeps it within 0 to 100, and onCreateDialog uses it as
     * the seek bar's starting position.
     */
    private int alphaPercent = 100;
    private boolean alphaSliderVisible = true;

    /**
     * Positive-button handler of the editor dialog: it commits whatever color the layout holds
     * when OK is pressed and ignores the dialog and button index.
     */
    private void applyPickedColor(ColorPickerLayout layout, DialogInterface d, int which) {
        commitColor(layout.getColor());
    }

    /**
     * Redraws the main palette only when both the view and the color array exist, so it does
     * nothing before onCreateDialog or setSwatchColors.
     */
    private void refreshSwatches() {
        if (swatchPalette != null && colors != null) {
            swatchPalette.populate(colors, selectedColor);
        }
    }

    /**
     * A tapped swatch is not committed directly. The selection is updated and the main palette
     * redrawn to move the check mark, then the full editor opens seeded with that color.
     */
    @Override
    public void onColorSelected(int color) {
        if (color != selectedColor) {
            selectedColor = color;
            if (swatchPalette != null)
                swatchPalette.populate(colors, color);
        }
        onOverflowClick();
    }

    @Override
    public void onOverflowClick() {
        // The editor starts from the current selection, including any alpha the slider has
        // applied, and uses the same alpha-slider visibility.
        ColorPickerLayout layout = ColorPickerLayout.create(getActivity());
        layout.setAlphaSliderVisible(alphaSliderVisible);
        layout.setColor(selectedColor);
        DialogBuilder builder = new DialogBuilder(getActivity(), Themes.getThemeResId(getActivity()));
        builder.setView(layout)
              .setPositiveButton(R.string.ok, (dialog, which) -> applyPickedColor(layout, dialog, which));
        builder.show();
    }

    /**
     * Delivers the chosen color to the listener from setOnColorSelectedListener and also to the
     * target fragment if it implements the same interface, so both can be notified for one commit.
     */
    public void commitColor(int color) {
        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(color);
        }
        if (getTargetFragment() instanceof ColorPickerSwatch.OnColorSelectedListener)
            ((ColorPickerSwatch.OnColorSelectedListener)getTargetFragment()).onColorSelected(color);
        if (color != selectedColor) {
            selectedColor = color;
            if (swatchPalette != null)
                swatchPalette.populate(colors, color);
        }
        StringBuilder sb = new StringBuilder();
        color = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        sb.append(color);
        // If onCreate has not yet loaded the recent list, the color is saved under a separate key
        // and the dialog stays open. Otherwise it is saved as the head of the recent list and the
        // dialog is dismissed.
        if (recentColors == null) {
            Activity activity = getActivity();
            if (activity != null)
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit()
                        .putString("pref_control_center_button_color", sb.toString())
                        .commit();
            return;
        }
        // Builds a comma list with the new color first, then up to five earlier recents; the break
        // comes after the append, so i runs 0 to 4. With recents a,b,c,d and new color n the
        // string is n,a,b,c,d, and onCreate later keeps only the first four entries. An existing
        // copy of n stays in the list.
        for(int i = 0; i < recentColors.length; ++i) {
            color = recentColors[i];
            sb.append(",");
            sb.append(color);
            if(i>3)
                break;
        }
        final Activity activity = getActivity();
        if (activity != null)
            PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putString("colorpicker.selected.recent_colors", sb.toString())
                    .commit();
        dismiss();
    }

    /**
     * Sets the alpha of the selected, palette and recent colors to the slider percentage while
     * keeping their RGB. The percentage is clamped to 0..100 and scaled to 0..255 with truncation,
     * so 50 gives (int)127.5 = 127. Does nothing while the alpha slider is hidden.
     */
    public void applyAlpha(int progress) {
        if (!alphaSliderVisible)
            return;
        alphaPercent = progress;
        alphaPercent = Math.min(100, alphaPercent);
        alphaPercent = Math.max(0, alphaPercent);
        selectedColor = Color.argb((int)(255 * alphaPercent / 100f),
                Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
        if (colors != null) {
            for (int i = 0; i < colors.length; ++i) {
                colors[i] = Color.argb((int) (255 * alphaPercent / 100f),
                        Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            refreshSwatches();
        }
        if (recentColors != null) {
            for (int i = 0; i < recentColors.length; ++i) {
                recentColors[i] = Color.argb((int) (255 * alphaPercent / 100f),
                        Color.red(recentColors[i]), Color.green(recentColors[i]), Color.blue(recentColors[i]));
            }
            if (recentPalette != null)
                recentPalette.populate(recentColors, selectedColor);
        }
    }

    /**
     * Packs the title resource, column count and swatch size into fragment arguments, which
     * onCreate reads back. A size of 1 selects the large swatch dimensions in
     * ColorPickerPalette.setupPalette.
     */
    public void setPickerArguments(int titleResId, int columnCount, int swatchSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("title_id", titleResId);
        bundle.putInt("columns", columnCount);
        bundle.putInt("size", swatchSize);
        setArguments(bundle);
    }

    /**
     * This is a reference comparison. Passing the same array object with the same selection skips
     * the update, even if the array's contents changed.
     */
    public void setSwatchColors(int[] colors, int selectedColor) {
        if (this.colors != colors || this.selectedColor != selectedColor) {
            this.colors = colors;
            this.selectedColor = selectedColor;
            // Derives the slider percentage from the selection's own alpha, then reapplies it to
            // every color. Alpha 128 gives (int)50.2 = 50 percent, which applyAlpha turns back
            // into 127, so alpha is rounded to whole percents.
            applyAlpha((int)(Color.alpha(selectedColor) / 255f * 100f));
            refreshSwatches();
        }
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.colorSelectedListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        this.alphaSliderVisible = visible;
    }

    /**
     * Replaces the loading spinner with the palette. It does nothing until onCreateDialog has
     * found both views.
     */
    public void showSwatches() {
        if (progressBar != null && swatchPalette != null) {
            progressBar.setVisibility(View.GONE);
            refreshSwatches();
            swatchPalette.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the recent-colors row and its label. populate returns early on a null array, and an
     * empty array just clears the row.
     */
    public void showRecentColors() {
        if (recentPalette != null) {
            recentPalette.setVisibility(View.VISIBLE);
            recentLabel.setVisibility(View.VISIBLE);
            recentPalette.populate(recentColors, selectedColor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, titleId keeps its default and columns and swatchSize stay 0.
        if (getArguments() != null) {
            titleId = getArguments().getInt("title_id");
            columns = getArguments().getInt("columns");
            swatchSize = getArguments().getInt("size");
        }
        // Restores the palette and selection saved by onSaveInstanceState. The slider percentage
        // is not stored; it is re-derived from the restored alpha.
        if (savedInstanceState != null) {
            colors = savedInstanceState.getIntArray("colors");
            selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
            applyAlpha((int)(Color.alpha(selectedColor) / 255f * 100f));
        }

        String value = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("colorpicker.selected.recent_colors", null);
        // Reads at most four recent colors from the comma list written by commitColor. An entry
        // that fails to parse becomes 0xFFFF0000 rather than being dropped, so the array length
        // stays min(4, entries).
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split(",");
            int maxCount = 4;
            int n = Math.min(maxCount, split.length);
            recentColors = new int[n];
            for(int i = 0; i < n; ++i) {
                String s = split[i];
                try{
                    recentColors[i] = Integer.parseInt(s);
                }catch (Exception e) {
                    recentColors[i] = 0xFFFF0000;
                }
            }
        } else {
            recentColors = new int[0];
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.color_picker_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        swatchPalette = (ColorPickerPalette) view.findViewById(R.id.color_picker);
        recentPalette = (ColorPickerPalette) view.findViewById(R.id.recent_color_picker);
        recentLabel = (TextView) view.findViewById(R.id.recent_colors_label);
        alphaSeekBar = (SeekBar) view.findViewById(R.id.alpha_seekbar);
        percentText = (TextView) view.findViewById(R.id.alpha_percent);
        alphaSliderView = view.findViewById(R.id.alpha_slider);
        // Both palettes report swatch taps back to this fragment, but only the main one may show
        // the overflow button, whose clicks also come here.
        swatchPalette.setupPalette(swatchSize, columns, this);
        recentPalette.setupPalette(swatchSize, columns, this);
        swatchPalette.setShowOverflow(true);
        recentPalette.setShowOverflow(false);
        swatchPalette.overflowListener = this;
        // If colors were supplied before the view existed they are shown now; otherwise the
        // progress bar stays until showSwatches is called.
        if (colors != null) {
            showSwatches();
            showRecentColors();
        }

        if (!alphaSliderVisible) {
            alphaSliderView.setVisibility(View.GONE);
        }

        DialogBuilder dialogBuilder = new DialogBuilder(activity, ThemeIds.dialogTheme);
        dialogBuilder.setView(view);
        // When the builder supplies a blur background, it gets this dialog's corner radius.
        Drawable background = dialogBuilder.getBackground();
        if(background instanceof BlurDrawable2) {
            ((BlurDrawable2)background).setRadius(activity.getResources().getDimension(R.dimen.color_picker_dialog_radius));
        }
        dialog = dialogBuilder.create();

        // The listener is attached after setProgress, so setting the initial position does not
        // call back into applyAlpha.
        if (alphaSeekBar != null) {
            alphaSeekBar.setMax(100);
            alphaSeekBar.setProgress(alphaPercent);
            alphaSeekBar.setOnSeekBarChangeListener(this);
        }
        if (percentText != null) {
            percentText.setText(alphaPercent + "%");
        }
        return dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (percentText != null) {
            percentText.setText(progress + "%");
        }
        // Updates the label and reapplies alpha. The selection's alpha is then re-derived from
        // alphaPercent, which applyAlpha leaves unchanged while the slider is hidden.
        applyAlpha(progress);
        int r = Color.red(selectedColor);
        int g = Color.green(selectedColor);
        int b = Color.blue(selectedColor);
        selectedColor = Color.argb((int)(255 * alphaPercent / 100f), r, g, b);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Nothing to do
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing to do
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the palette and selection are saved; the recent list is reloaded from preferences
        // in onCreate.
        outState.putIntArray("colors", colors);
        outState.putSerializable("selected_color", selectedColor);
    }

    /**
     * Twenty-three preset colors. ColorPickerPalette shows its overflow button only when exactly
     * 23 colors are populated and the last row is only partly filled.
     */
    public static final int[] PRESET_COLORS = new int[] {
            0xFFFFFFFF, 0xFF607D8B, 0xFFC0C0C0, 0xFF263238, 0xFF0A0A0A, 0xFFF44336,
            0xFFE91E63, 0xFF9C27B0, 0xFFB0171F, 0xFF673AB7, 0xFF191970, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFFFEB3B, 0xFF6B8E23, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722
    };
}
