package com.velmero.launcher;

import android.graphics.Rect;

/**
 * A view that takes the window insets (status and navigation bars) from its parent and applies
 * them itself.
 */
public interface InsetsReceiver {
    void setInsets(Rect insets);
}
