/*
 * Displays one color as a round swatch with an optional check mark, drawn by a TestStateDrawable
 * inside an inflated layout. When clicked, it reports its color to an OnColorSelectedListener. The
 * palette creates swatches through the four-argument constructor.
 */
package com.midelor.colorpicker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midelor.colorpicker.R;

public class ColorPickerSwatch extends FrameLayout implements View.OnClickListener {

    private int      color = 0xFFFFFFFF;
    private ImageView checkView;
    private ImageView colorView;
    private OnColorSelectedListener listener = null;

    private void setChecked(boolean checked) {
        if (checked) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
    /**
     * Replaces the drawable rather than recoloring it, so each call allocates a new
     * TestStateDrawable.
     */
    public void setColor(int color) {
        this.color = color;
        colorView.setImageDrawable(new TestStateDrawable(getResources(), this.color));
    }
    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context, null, 0);

        this.color = color;
        this.listener = listener;

        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
        colorView = (ImageView) findViewById(R.id.color_picker_swatch);
        checkView = (ImageView) findViewById(R.id.color_picker_checkmark);

        setColor(color);
        setChecked(checked);
        setOnClickListener(this);
    }

    /**
     * Layout-inflation constructor: the swatch shows the default white without a check mark and
     * has no listener, so its clicks are ignored.
     */
    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.color_picker_swatch, this);
        colorView = (ImageView) findViewById(R.id.color_picker_swatch);
        checkView = (ImageView) findViewById(R.id.color_picker_checkmark);

        setColor(color);
        setChecked(false);
        setOnClickListener(this);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
