/*
 * Detects long presses for a view by posting a delayed check on touch down and removing it on
 * cancel. After longPressTimeout ms, 300 by default, the check performs the long click through
 * longClickListener when set, otherwise through the view's performLongClick. One Runnable is
 * reused for every post.
 */
package com.midelor;

import android.view.View;

public class CheckLongPressHelper {
    View view;
    boolean longPressTriggered;
    private int longPressTimeout = 300;
    private CheckForLongPress pendingCheck;
    View.OnLongClickListener longClickListener;

    public CheckLongPressHelper(View v) {
        view = v;
    }

    public void cancelLongPress() {
        longPressTriggered = false;
        if(pendingCheck != null) {
            view.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }

    public void postLongPressCheck() {
        longPressTriggered = false;

        if(pendingCheck == null) {
            pendingCheck = new CheckForLongPress();
        }

        view.postDelayed(pendingCheck, longPressTimeout);
    }

    public void setLongPressTimeout(int longPressTimeout) {
        this.longPressTimeout = longPressTimeout;
    }

    class CheckForLongPress implements Runnable {

        @Override
        public void run() {
            // The view must still be long-clickable, have a parent and a focused window, and no
            // long click may have fired since the last post or cancel.
            if (view.isLongClickable() && view.getParent() != null && view.hasWindowFocus()
                && !CheckLongPressHelper.this.longPressTriggered) {
                boolean handled = false;
                if (CheckLongPressHelper.this.longClickListener != null) {
                    handled = longClickListener.onLongClick(view);
                } else {
                    handled = CheckLongPressHelper.this.view.performLongClick();
                }

                // A handled long click clears the pressed state and marks the press as triggered.
                if (handled) {
                    CheckLongPressHelper.this.view.setPressed(false);
                    CheckLongPressHelper.this.longPressTriggered = true;
                }
            }
        }
    }
}
