package com.velmero.launcher;

import android.view.KeyEvent;
import android.view.View;

/** Keyboard on a dock button: Enter or the D-pad centre presses it. */
class Hotkeys implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                v.performClick();
            }
            return true;
        }
        return false;
    }
}
