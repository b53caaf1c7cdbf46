/*
 * A ConstraintLayout panel with a title, an optional mask section and six slider/label pairs.
 * Offset X/Y run from -3 to 3, uv X/Y from -1 to 1, and angle X/Y from -90 to 90. The setters can
 * run before inflation: they always store the value, but only touch views once onFinishInflate has
 * bound them and set initialized. onFinishInflate maps each stored value to a 0–100 slider
 * position and shows it with two decimals. It then installs listeners that convert the position
 * back, update the label and notify the OnParameterChangedListener.
 */
package com.lib.parallax.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.render.ViewIds;

public class ParameterSettingView extends ConstraintLayout {
    /**
     * Stays false until every view is bound, so the setters keep earlier values in fields and
     * onFinishInflate applies them later.
     */
    private boolean initialized = false;

    public interface OnParameterChangedListener {
        public void onUvXChanged(float f);
        public void onUvYChanged(float f);
        public void onOffsetXChanged(float f);
        public void onOffsetYChanged(float f);
        public void onAngleXChanged(float f);
        public void onAngleYChanged(float f);
    }

    private TextView angleXText;
    private TextView angleYText;
    private SeekBar angleXSeekBar;
    private SeekBar angleYSeekBar;

    private String title;
    private TextView titleText;

    private float offsetX;
    private TextView offsetXText;
    private SeekBar offsetXSeekBar;

    private float offsetY;
    private TextView offsetYText;
    private SeekBar offsetYSeekBar;

    private float uvX;
    private TextView uvXText;
    private SeekBar uvXSeekBar;

    private float uvY;
    private TextView uvYText;
    private SeekBar uvYSeekBar;

    private float angleX;
    private float angleY;
    private OnParameterChangedListener parameterListener;

    /**
     * One flag drives the visibility of all four mask views.
     */
    private boolean hasMask = false;
    private View maskView;
    private View maskDivider;
    private TextView maskHintText;
    private TextView maskLabel;

    public ParameterSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParameterSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = findViewById(ViewIds.titleText);

        offsetXText = findViewById(ViewIds.offsetXText);
        offsetYText = findViewById(ViewIds.offsetYText);

        uvXText = findViewById(ViewIds.uvXText);
        uvYText = findViewById(ViewIds.uvYText);

        angleXText = findViewById(ViewIds.angleXText);
        angleYText = findViewById(ViewIds.angleYText);

        offsetXSeekBar = findViewById(ViewIds.offsetXSeekBar);
        offsetYSeekBar = findViewById(ViewIds.offsetYSeekBar);

        uvXSeekBar = findViewById(ViewIds.uvXSeekBar);
        uvYSeekBar = findViewById(ViewIds.uvYSeekBar);

        angleXSeekBar = findViewById(ViewIds.angleXSeekBar);
        angleYSeekBar = findViewById(ViewIds.angleYSeekBar);

        maskLabel = findViewById(ViewIds.maskLabel);
        maskView = findViewById(ViewIds.maskView);
        maskHintText = findViewById(ViewIds.maskHintText);
        maskDivider = findViewById(ViewIds.maskDivider);

        offsetXSeekBar.setMax(100);
        // The initial position is set before the listener is attached, so it neither notifies the
        // listener nor rounds the stored value. For offsetX = 1.234, the progress is
        // (1.234+3)/6*100 = 70.57, truncated to 70.
        int progress = valueToProgress(3.0f, -3.0f, offsetX, 100);
        offsetXSeekBar.setProgress(progress);
        offsetXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(3.0f, -3.0f, progress, 100);
                offsetX = value;
                offsetXText.setText(String.format("%.2f", offsetX));
                if (parameterListener != null) {
                    parameterListener.onOffsetXChanged(offsetX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        offsetYSeekBar.setMax(100);
        progress = valueToProgress(3.0f, -3.0f, offsetY, 100);
        offsetYSeekBar.setProgress(progress);
        offsetYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(3.0f, -3.0f, progress, 100);
                offsetY = value;
                offsetYText.setText(String.format("%.2f", offsetY));
                if (parameterListener != null) {
                    parameterListener.onOffsetYChanged(offsetY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        uvXSeekBar.setMax(100);
        progress = valueToProgress(1.0f, -1.0f, uvX, 100);
        uvXSeekBar.setProgress(progress);
        uvXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(1.0f, -1.0f, progress, 100);
                uvX = value;
                uvXText.setText(String.format("%.2f", uvX));
                if (parameterListener != null) {
                    parameterListener.onUvXChanged(uvX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        uvYSeekBar.setMax(100);
        progress = valueToProgress(1.0f, -1.0f, uvY, 100);
        uvYSeekBar.setProgress(progress);
        uvYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(1.0f, -1.0f, progress, 100);
                uvY = value;
                uvYText.setText(String.format("%.2f", uvY));
                if (parameterListener != null) {
                    parameterListener.onUvYChanged(uvY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        angleXSeekBar.setMax(100);
        // Angles use the same 0–100 mapping over 180 degrees: 45 gives (45+90)/180*100 = 75.
        progress = valueToProgress(90.0f, -90.0f, angleX, 100);
        angleXSeekBar.setProgress(progress);
        angleXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(90.0f, -90.0f, progress, 100);
                angleX = value;
                angleXText.setText(String.format("%.2f", angleX));
                if (parameterListener != null) {
                    parameterListener.onAngleXChanged(angleX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        angleYSeekBar.setMax(100);
        progress = valueToProgress(90.0f, -90.0f, angleY, 100);
        angleYSeekBar.setProgress(progress);
        angleYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = progressToValue(90.0f, -90.0f, progress, 100);
                angleY = value;
                angleYText.setText(String.format("%.2f", angleY));
                if (parameterListener != null) {
                    parameterListener.onAngleYChanged(angleY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Shows the values stored before inflation. These labels are not rounded to slider steps.
        titleText.setText(title);
        uvXText.setText(String.format("%.2f", uvX));
        uvYText.setText(String.format("%.2f", uvY));
        offsetXText.setText(String.format("%.2f", offsetX));
        offsetYText.setText(String.format("%.2f", offsetY));
        angleXText.setText(String.format("%.2f", angleX));
        angleYText.setText(String.format("%.2f", angleY));

        maskView.setVisibility(hasMask ? VISIBLE : GONE);
        maskDivider.setVisibility(hasMask ? VISIBLE : GONE);
        maskLabel.setVisibility(hasMask ? VISIBLE : GONE);
        maskHintText.setVisibility(hasMask ? VISIBLE : GONE);

        // Set last, so a setter called during binding still only stores its value.
        initialized = true;
    }

    /**
     * Sets the label to the exact value, then moves the bar. If the position changes, the slider
     * listener replaces both with the value rounded to a step and notifies the parameter listener.
     */
    public void setAngleXValue(float v) {
        angleX = v;
        if (!initialized) return;
        angleXText.setText(String.format("%.2f", angleX));
        angleXSeekBar.setProgress(valueToProgress(90.0f, -90.0f, v, 100));
    }

    public void setAngleYValue(float v) {
        angleY = v;
        if (!initialized) return;
        angleYText.setText(String.format("%.2f", angleY));
        angleYSeekBar.setProgress(valueToProgress(90.0f, -90.0f, v, 100));
    }

    /**
     * Before inflation only the flag is stored; onFinishInflate applies it.
     */
    public void setHasMask(boolean hasMask) {
        this.hasMask = hasMask;
        if (!initialized) return;
        maskView.setVisibility(hasMask ? VISIBLE : GONE);
        maskDivider.setVisibility(hasMask ? VISIBLE : GONE);
        maskLabel.setVisibility(hasMask ? VISIBLE : GONE);
        maskHintText.setVisibility(hasMask ? VISIBLE : GONE);
    }

    public void setOffsetXValue(float offsetX) {
        this.offsetX = offsetX;
        if (!initialized) return;
        offsetXText.setText(String.format("%.2f", offsetX));
        offsetXSeekBar.setProgress(valueToProgress(3.0f, -3.0f, offsetX, 100));
    }

    public void setOffsetYValue(float f) {
        offsetY = f;
        if (!initialized) return;
        offsetYText.setText(String.format("%.2f", f));
        offsetYSeekBar.setProgress(valueToProgress(3.0f, -3.0f, f, 100));
    }

    /**
     * Can be null; each slider callback checks it before notifying.
     */
    public void setOnParameterChangedListener(OnParameterChangedListener l) {
        parameterListener = l;
    }

    public void setTitleValue(String t) {
        title = t;
        if (!initialized) return;
        titleText.setText(title);
    }

    public void setUvXValue(float f) {
        uvX = f;
        if (!initialized) return;
        uvXText.setText(String.format("%.2f", f));
        uvXSeekBar.setProgress(valueToProgress(1.0f, -1.0f, f, 100));
    }

    public void setUvYValue(float f) {
        uvY = f;
        if (!initialized) return;
        uvYText.setText(String.format("%.2f", f));
        uvYSeekBar.setProgress(valueToProgress(1.0f, -1.0f, f, 100));
    }

    /**
     * Inverse of valueToProgress over a step of (max-min)/totalProgress: progress 50 in -1..1
     * gives 50*2/100-1 = 0.
     */
    private float progressToValue(float max, float min, int progress, int totalProgress) {
        return progress * (max - min) / totalProgress + min;
    }

    /**
     * The third argument is the value, not a position. The cast truncates toward zero, so 0.999 in
     * -1..1 maps to 99, not 100. A value outside min..max gives a position outside
     * 0..totalProgress.
     */
    private int valueToProgress(float max, float min, float progress, int totalProgress) {
        return (int) (((progress - min) / (max - min)) * totalProgress);
    }
}
