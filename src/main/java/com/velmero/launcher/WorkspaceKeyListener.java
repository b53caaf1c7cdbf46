/*
 * Passes every key event on the attached view to KeyHandler.handleKey, and its result tells
 * Android whether the event was consumed.
 */
package com.velmero.launcher;

import android.view.KeyEvent;
import android.view.View;

class WorkspaceKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return KeyHandler.handleKey(view, keyCode, event);
    }
}
