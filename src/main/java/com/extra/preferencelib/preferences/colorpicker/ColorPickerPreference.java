/*
 * Keeps a colour as an int and builds its picker dialog entirely in code. onBindViewHolder puts a
 * 32dp swatch into the row's widget frame. showDialog lays out a preview, a four-column grid of
 * PRESETS and, when enabled, an alpha slider and a hex field, all sharing one picked value. OK
 * passes the picked or typed colour to onColorPicked, which asks the change listener and only then
 * updates the field, the stored int and the swatch. setColor, setInitialColor and updateColor
 * change the field and swatch but store nothing.
 */
package com.extra.preferencelib.preferences.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import java.util.Locale;

/**
 * A preference holding one colour (an int, alpha included). Its row shows the colour as a swatch;
 * a click, showDialog() or init() opens a picker with preset swatches, an optional alpha slider
 * and an optional hex field. A picked colour goes to the change listener first; the value is
 * stored only when the listener accepts it.
 */
public class ColorPickerPreference extends Preference {
    /**
     * Sixteen opaque colours, shown as four rows of four in the dialog grid.
     */
    static final int[] PRESETS = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF424242, 0xFF000000,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF009688, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
    };

    /**
     * The current value; it is changed by setColor and by an accepted pick, and it is the picker's
     * starting colour.
     */
    private int color = Color.BLACK;
    private boolean alphaEnabled = false;
    private boolean hexValueEnabled = false;
    /**
     * The row's swatch; it stays null until the row is bound and is replaced on each bind.
     */
    private ImageView swatchView;
    /**
     * Replaced by each showDialog call.
     */
    private AlertDialog dialog;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as a colour; black when it is missing.
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A stored int wins. The default applies only when nothing is stored, and a default that
        // is not an Integer falls back to the current colour.
        color = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : color);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (frame instanceof ViewGroup) {
            ViewGroup widgetFrame = (ViewGroup) frame;
            // Clearing first keeps a rebound row from stacking a second swatch.
            widgetFrame.removeAllViews();
            swatchView = new ImageView(getContext());
            // 32dp in pixels; at density 2.0 this is a 64 px square.
            int size = dp(32);
            widgetFrame.addView(swatchView, new ViewGroup.LayoutParams(size, size));
            widgetFrame.setVisibility(View.VISIBLE);
            // Paints the new swatch at once with the current colour.
            showSwatch();
        }
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        showSwatch();
    }

    public void setInitialColor(int color) {
        // Behaves exactly like setColor: it shows the colour and stores nothing.
        setColor(color);
    }

    /** Shows a colour picked elsewhere, without storing it. */
    public void updateColor(int color) {
        setColor(color);
    }

    public void setAlphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValueEnabled = enabled;
    }

    /** Opens the picker; the name callers use after setting the colour. */
    public void init() {
        showDialog();
    }

    public void showDialog() {
        final Context context = getContext();
        // A one-element array so the listeners below can change the pick. It starts at the
        // preference's colour.
        final int[] picked = {color};
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(16), dp(16), 0);

        final ImageView preview = new ImageView(context);
        content.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        final EditText hex = new EditText(context);
        // Both views are created even when hidden, because preset clicks and showPicked write to
        // them either way.
        final SeekBar alpha = new SeekBar(context);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (final int preset : PRESETS) {
            ImageView cell = new ImageView(context);
            cell.setImageDrawable(new ColorDrawable(preset));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = dp(48);
            lp.height = dp(48);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            cell.setOnClickListener(v -> {
                // With the slider on, a preset takes the slider's alpha; otherwise it keeps its
                // own alpha, which is 0xFF for every preset.
                int a = alphaEnabled ? alpha.getProgress() : Color.alpha(preset);
                // Puts the alpha byte over the preset's RGB; for example, 0xFFF44336 with the
                // slider at 128 gives 0x80F44336.
                picked[0] = (preset & 0x00FFFFFF) | (a << 24);
                showPicked(preview, hex, picked[0]);
            });
            grid.addView(cell, lp);
        }
        LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLp.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(grid, gridLp);

        if (alphaEnabled) {
            alpha.setMax(255);
            // The slider's 0..255 range maps straight to the alpha byte, starting from the current
            // colour's alpha.
            alpha.setProgress(Color.alpha(picked[0]));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Keeps RGB and replaces only alpha; for example, 0xFF2196F3 dragged to 64
                        // becomes 0x402196F3.
                        picked[0] = (picked[0] & 0x00FFFFFF) | (progress << 24);
                        showPicked(preview, hex, picked[0]);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(alpha);
        }
        if (hexValueEnabled) {
            hex.setSingleLine(true);
            content.addView(hex);
        }
        // Fills the preview and the hex text with the starting colour before the dialog shows.
        showPicked(preview, hex, picked[0]);

        dialog = new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    int chosen = picked[0];
                    // With the hex field on, its text wins over the swatch pick. Text that fails
                    // to parse leaves the last swatch or slider colour.
                    if (hexValueEnabled) {
                        try {
                            chosen = hexToColor(hex.getText().toString());
                        } catch (IllegalArgumentException e) {
                            // keeps the swatch colour
                        }
                    }
                    // An OK pick goes through the same listener check as any other pick.
                    onColorPicked(chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** The dialog on screen, or null before the first showDialog. */
    public AlertDialog getDialog() {
        return dialog;
    }

    /** Hands a picked colour to the change listener and stores it when the listener accepts. */
    public void onColorPicked(int picked) {
        // If the listener refuses, the field, the stored value and the swatch all stay as they
        // were.
        if (callChangeListener(picked)) {
            color = picked;
            persistInt(picked);
            showSwatch();
        }
    }

    private void showPicked(ImageView preview, EditText hex, int value) {
        preview.setImageDrawable(swatch(value));
        // Keeps the hex text matching the last swatch or slider pick, so OK without typing keeps
        // that pick.
        hex.setText(convertToARGB(value));
    }

    private void showSwatch() {
        if (swatchView != null) {
            swatchView.setImageDrawable(swatch(color));
        }
    }

    private Drawable swatch(int value) {
        // The checkerboard lies under the colour so translucency shows; its squares are 5dp.
        return new LayerDrawable(new Drawable[]{new AdBean(dp(5)), new ColorDrawable(value)});
    }

    private int dp(float dp) {
        // The density-scaled value is rounded to whole pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics()));
    }

    /** "#AARRGGBB" */
    public static String convertToARGB(int color) {
        // Always gives eight upper-case hex digits, alpha first; for example, 0x80F44336 gives
        // "#80F44336". Locale.ROOT keeps the digits plain ASCII.
        return String.format(Locale.ROOT, "#%08X", color);
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the '#' may be left out).
     *
     * @throws IllegalArgumentException for anything else
     */
    public static int hexToColor(String argb) throws IllegalArgumentException {
        // Surrounding blanks are dropped and a missing '#' is added, so " ff0000" parses as
        // "#ff0000".
        String s = argb.trim();
        if (!s.startsWith("#")) {
            s = "#" + s;
        }
        // #RRGGBB comes back opaque and #AARRGGBB keeps its alpha. Empty text, other lengths or
        // non-hex digits throw IllegalArgumentException.
        return Color.parseColor(s);
    }
}
