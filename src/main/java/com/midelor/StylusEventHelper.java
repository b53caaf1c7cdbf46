/*
 * Turns a stylus touch with its secondary button held into a long click on the wrapped view, and
 * remembers for the current gesture whether that long click fired. The flag is cleared on down, up
 * and cancel, so it covers one gesture at a time.
 */
package com.midelor;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.midelor.util.Utilities;

/**
 * Proxy for handling stylus events.
 */
public class StylusEventHelper {

    private View view;
    private boolean longPressTriggered;

    public StylusEventHelper(View view) {
        this.view = view;
    }

    /**
     * Only the first pointer's tool type is tested; on M and later the button is read with
     * isButtonPressed, earlier by masking the button state.
     */
    public static boolean isStylusEvent(MotionEvent event) {
        if (Utilities.sdkAtLeastM) {
            return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS &&
                    event.isButtonPressed(MotionEvent.BUTTON_SECONDARY);
        } else {
            int buttonState = event.getButtonState() & MotionEvent.BUTTON_SECONDARY;
            return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS &&
                    buttonState == MotionEvent.BUTTON_SECONDARY;
        }
    }

    /**
     * Returns true only when it performed a long click that the view accepted; a view that is not
     * long-clickable is left alone and the flag keeps its value.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float scaleTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        if (!view.isLongClickable()) {
            return false;
        }

        boolean isStylusEvent = isStylusEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                if (isStylusEvent && view.performLongClick()) {
                    longPressTriggered = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves count only inside the view widened by the touch slop; releasing the button
                // after a long click clears the flag, so pressing it again can fire another long
                // click.
                if (Utilities.isPointInsideView(view, event.getX(), event.getY(), scaleTouchSlop)) {
                    if (!longPressTriggered) {
                        // If the stylus event is used to trigger a long press, accept movements.
                        if (isStylusEvent && view.performLongClick()) {
                            longPressTriggered = true;
                            return true;
                        }
                    } else if (!isStylusEvent) {
                        longPressTriggered = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressTriggered = false;
                break;
        }

        return false;
    }

    public boolean isLongPressTriggered() {return longPressTriggered;
    }
}
