package com.velmero.launcher;

import android.graphics.Rect;

/** A view that adjusts itself to the system window insets the DragLayer hands it. */
public interface InsetsReceiver {
    void setInsets(Rect insets);
}
