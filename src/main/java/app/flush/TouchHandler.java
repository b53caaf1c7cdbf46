package app.flush;

import android.view.MotionEvent;

/**
 * Interface for interpreting a View's onTouchEvent.
 */
public interface TouchHandler {
    /**
     * Handle a touch event on the receiving view.
     *
     * @param event
     *         A motion event on that View.
     */
    public boolean onTouchEvent(MotionEvent event);
}
