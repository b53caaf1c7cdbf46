package dialog;

import androidx.fragment.app.FragmentManager;

/** Opens the picker sections' offset panel. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Shows the panel with the sliders of mode (1 offsets, 2 scales, 3 both) feeding listener. */
    public static OffsetPanel showOffsetDialog(FragmentManager fm, int mode, OffsetPanel.OffsetListener listener) {
        OffsetPanel panel = new OffsetPanel();
        panel.mode = mode;
        panel.listener = listener;
        panel.show(fm, "offset_panel");
        return panel;
    }

    public static OffsetPanel show(FragmentManager fm, int mode, OffsetPanel.OffsetListener listener) {
        return showOffsetDialog(fm, mode, listener);
    }
}
