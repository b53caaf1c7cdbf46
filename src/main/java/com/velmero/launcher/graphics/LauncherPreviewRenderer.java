package com.velmero.launcher.graphics;

import android.content.Context;
import android.content.ContextWrapper;

import com.velmero.launcher.GridSizeInfo;

/**
 * Previews of the launcher drawn off the home screen (the wizard's theme and icon-shape pages).
 */
public class LauncherPreviewRenderer {

    /**
     * The context a preview's own launcher state is made from: a themed context and the desktop
     * grid the preview shows.
     */
    public static class PreviewRequest extends ContextWrapper {
        public final GridSizeInfo gridSizeInfo;

        public PreviewRequest(Context base, GridSizeInfo gridSizeInfo) {
            super(base);
            this.gridSizeInfo = gridSizeInfo;
        }
    }
}
