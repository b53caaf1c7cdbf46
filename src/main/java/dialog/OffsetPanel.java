package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velmero.launcher.R;

/**
 * The panel the icon back and mask sections adjust the chosen art with: sliders for the offsets,
 * the scale and the mask scale; each move goes to the listener at once.
 */
public class OffsetPanel extends DialogFragment {

    /** What a slider changed; a section listens to the values it uses. */
    public interface OffsetListener {
        default void onOffsetXChanged(float offsetX) {
        }

        default void onOffsetYChanged(float offsetY) {
        }

        default void onScaleChanged(float scale) {
        }

        default void onMaskScaleChanged(float maskScale) {
        }

        default void onAlphaChanged(float alpha) {
        }

        default void onRotationChanged(float rotation) {
        }
    }

    /** Sliders shown: 1 the offsets, 2 the scales; 3 both. */
    int mode = 3;
    OffsetListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        if ((mode & 1) != 0) {
            // offsets from -0.5 to 0.5 of the icon, 0 in the middle
            addSlider(panel, R.string.offset_panel_offset_x, 50, v -> listener.onOffsetXChanged((v - 50) / 100f));
            addSlider(panel, R.string.offset_panel_offset_y, 50, v -> listener.onOffsetYChanged((v - 50) / 100f));
        }
        if ((mode & 2) != 0) {
            // scales from 0.5 to 1.5, 1 in the middle
            addSlider(panel, R.string.offset_panel_scale, 50, v -> listener.onScaleChanged(0.5f + v / 100f));
            addSlider(panel, R.string.offset_panel_mask_scale, 50, v -> listener.onMaskScaleChanged(0.5f + v / 100f));
        }
        return new AlertDialog.Builder(requireContext()).setView(panel)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    private void addSlider(LinearLayout panel, int label, int start, java.util.function.IntConsumer onChange) {
        TextView title = new TextView(requireContext());
        title.setText(label);
        panel.addView(title);
        SeekBar bar = new SeekBar(requireContext());
        bar.setMax(100);
        bar.setProgress(start);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    onChange.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        panel.addView(bar);
    }
}
