/*
 * Drives one drag at a time from start to finish. startDrag builds the shared DragObject and shows
 * its DragView. Touches relayed by the DragLayer through onInterceptTouchEvent and onTouchEvent
 * then feed handleMoveEvent, which moves the picture, tracks which registered target lies under
 * the finger and arms a delayed page turn near the side edges. On release, dropOrFling either
 * hands the item to the fling-to-delete target, whose animation later calls onFlingAnimationEnd,
 * or drops it on the target under the finger. Both paths, like cancelDrag, end in finishDrop and
 * endDrag, which reset the shared state for the next drag.
 */
package com.velmero.launcher;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Runs the drag of an item: the DragView follows the finger, the drop targets under it are told
 * when it enters, moves over and leaves them, and on release the target under the finger takes
 * the drop. Near the left or right edge the workspace turns its page.
 *
 * A drop reaches its target through onDragEnd, with DragObject.accepted telling whether the
 * target took it; every target then gets onDropCompleted, and the source onDropCompleted with
 * the result.
 */
public class DragController {

    /** Told the result of the drag it started (a widget bind waits for it) and when it is done. */
    public interface DropListener {
        /**
         * result is RESULT_DROPPED or RESULT_CANCELLED; finishDrop passes the drag source as the
         * target argument, not the target that took the drop.
         */
        void onResult(DropTargetView target, Object dragInfo, int result);

        void release();
    }

    /** Told when a drag starts and ends (the bars swap the search box for the drop targets). */
    public interface DragListener {
        void onDragStart(DropTargetView source, Object info);

        /**
         * Called from endDrag after every drop target's onDropCompleted and before the
         * DragObject's postDragAction runs.
         */
        void onDragEnd();
    }

    /**
     * The two result values that finishDrop sends to DropListener.onResult.
     */
    public static final int RESULT_CANCELLED = 0;
    public static final int RESULT_DROPPED = 1;

    /** How close to the left or right edge (in px) the finger turns the workspace page. */
    private static final int SCROLL_ZONE_DP = 20;
    /**
     * Milliseconds the finger must stay in an edge zone before scrollRunnable turns the page;
     * after a turn, the next move event in the same zone arms another one.
     */
    private static final int SCROLL_DELAY = 500;
    /**
     * Upward speed in dp per second that counts as a fling to delete; the constructor scales it to
     * px per second, matching computeCurrentVelocity(1000).
     */
    private static final int FLING_TO_DELETE_VELOCITY_DP = 1500;

    private final Launcher launcher;
    private final Handler handler;
    /**
     * Searched from the end in findDropTarget, so where bounds overlap a later-added target wins
     * over an earlier one.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DropListener> listeners = new ArrayList<DropListener>();
    private final ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();
    /**
     * Scratch objects reused by findDropTarget and startDrag instead of allocating on each event;
     * their contents hold only for the current call.
     */
    private final Rect rectTemp = new Rect();
    private final int[] coordinatesTemp = new int[2];
    private final int scrollZone;
    private final int flingToDeleteVelocity;

    /**
     * True from startDrag until endDrag; it gates touch handling and the page-turn runnable.
     */
    private boolean dragging;
    /**
     * Shared with every target for the whole drag and null outside one.
     */
    private DropTarget.DragObject dragObject;
    /**
     * The target under the finger at the last move; a change sends exit and enter, and cancelDrag
     * sends it onDragExit.
     */
    private DropTarget lastDropTarget;
    private DropTarget flingToDeleteTarget;
    /**
     * Collects the events of the current gesture for the fling test and is recycled on up or
     * cancel.
     */
    private VelocityTracker velocityTracker;
    private int motionDownX;
    private int motionDownY;
    private int lastTouchX;
    private int lastTouchY;
    private Workspace scrollTarget;
    /**
     * True while scrollRunnable is posted, so repeated moves in the same zone do not stack
     * postings.
     */
    private boolean scrollPending;
    /**
     * -1 for the left zone, 1 for the right, 0 for none; a change cancels the pending turn.
     */
    private int scrollDirection;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so the next move event in the zone can post another turn.
            scrollPending = false;
            // The drag may have ended after the post; endDrag also removes the callback.
            if (scrollTarget == null || !dragging) {
                return;
            }
            if (scrollDirection < 0) {
                scrollTarget.scrollLeft();
            } else if (scrollDirection > 0) {
                scrollTarget.scrollRight();
            }
        }
    };

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        // Bound to the main looper, so page turns run on the UI thread with the touch handling.
        this.handler = new Handler(Looper.getMainLooper());
        float density = launcher.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the zone is 40 px and the fling threshold 3000 px/s; the casts
        // truncate.
        this.scrollZone = (int) (SCROLL_ZONE_DP * density);
        this.flingToDeleteVelocity = (int) (FLING_TO_DELETE_VELOCITY_DP * density);
    }

    public boolean isDragging() {
        return dragging;
    }

    public DropTarget.DragObject getDragObject() {
        return dragObject;
    }

    /** The workspace whose pages turn while the finger rests near an edge. */
    public void setScrollTarget(Workspace workspace) {
        scrollTarget = workspace;
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /** The target a quick upward fling drops on (the delete target). */
    public void setFlingToDeleteDropTarget(DropTarget target) {
        flingToDeleteTarget = target;
    }

    public void addListener(DropListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DropListener listener) {
        listeners.remove(listener);
    }

    public void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public void removeDragListener(DragListener listener) {
        dragListeners.remove(listener);
    }

    /**
     * Starts dragging the view's item: the view hides and its picture follows the finger from the
     * view's position. The touch is at (touchX, touchY) in the DragLayer.
     */
    public void startDrag(View v, Bitmap bitmap, DropTargetView source, Object dragInfo, int touchX, int touchY,
            float initialScale) {
        DragLayer dragLayer = launcher.getDragLayer();
        int[] loc = coordinatesTemp;
        // loc receives the view's top-left in the DragLayer; the returned scale is the view's
        // total scale to that layer.
        float scale = dragLayer.getLocationInDragLayer(v, loc);
        // Where the finger holds the picture: a touch at (300, 500) on a view at (260, 440) gives
        // (40, 60), so that point of the picture stays under the finger.
        int registrationX = touchX - loc[0];
        int registrationY = touchY - loc[1];

        dragging = true;
        motionDownX = lastTouchX = touchX;
        motionDownY = lastTouchY = touchY;
        dragObject = new DropTarget.DragObject();
        dragObject.dragSource = source;
        dragObject.dragInfo = dragInfo;
        dragObject.dragView = new DragView(launcher, dragLayer, bitmap, registrationX, registrationY,
                initialScale * scale);
        dragObject.screenX = touchX;
        dragObject.screenY = touchY;
        dragObject.offsetX = registrationX;
        dragObject.offsetY = registrationY;
        dragObject.dragView.show(touchX, touchY);
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        // Iterating copies lets a listener or target add or remove itself during its callback
        // without breaking the loop.
        for (DragListener listener : new ArrayList<DragListener>(dragListeners)) {
            listener.onDragStart(source, dragInfo);
        }
        for (DropTarget target : new ArrayList<DropTarget>(dropTargets)) {
            target.onDragStart(dragObject);
        }
        // Runs a first move at once, so the target under the touch gets onDragEnter before any
        // motion event arrives.
        handleMoveEvent(touchX, touchY);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is added whether or not a drag runs, so a drag started in the middle of a
        // gesture still has history for the fling test.
        acquireVelocityTracker(ev);
        final int action = ev.getActionMasked();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                // A new gesture starts with no target under the finger.
                lastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A release that arrives here, before onTouchEvent has taken the gesture,
                    // still drops at the release point.
                    dropOrFling(x, y);
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                releaseVelocityTracker();
                break;
        }
        // Returning true once dragging makes the DragLayer route the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        acquireVelocityTracker(ev);
        final int action = ev.getActionMasked();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A final move brings the picture, the target and the enter/exit calls up to the
                // release point before the drop is decided.
                handleMoveEvent(x, y);
                dropOrFling(x, y);
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void handleMoveEvent(int x, int y) {
        if (dragObject == null) {
            return;
        }
        dragObject.dragView.move(x, y);
        // Distance from the press point: a move of (6, 8) gives 10 px, which closes the popup only
        // when the touch slop is below 10.
        if (Math.hypot(x - motionDownX, y - motionDownY) > ViewConfiguration.get(launcher).getScaledTouchSlop()) {
            // The item moves: the long-press menu opened over it closes.
            launcher.hideActionPopup();
        }
        lastTouchX = x;
        lastTouchY = y;
        dragObject.screenX = x;
        dragObject.screenY = y;
        DropTarget dropTarget = findDropTarget(x, y);
        // Identity compare: while the finger stays over the same target it gets only onDragOver;
        // on a change the old target exits before the new one enters.
        if (dropTarget != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            if (dropTarget != null) {
                dropTarget.onDragEnter(dragObject);
            }
        }
        if (dropTarget != null) {
            dropTarget.onDragOver(dragObject, new PointF(x, y));
        }
        lastDropTarget = dropTarget;
        checkScrollZone(x);
    }

    private void checkScrollZone(int x) {
        int width = launcher.getDragLayer().getWidth();
        int direction = 0;
        // The left zone is x < scrollZone; the right zone needs a laid-out width. With width 1080
        // and zone 40, x < 40 turns left and x > 1040 turns right.
        if (x < scrollZone) {
            direction = -1;
        } else if (width > 0 && x > width - scrollZone) {
            direction = 1;
        }
        // Entering another zone or leaving one drops the armed turn, so a turn fires only for the
        // zone the finger is in.
        if (direction != scrollDirection) {
            handler.removeCallbacks(scrollRunnable);
            scrollPending = false;
            scrollDirection = direction;
        }
        // Posting only when none is pending keeps repeated moves from restarting or stacking the
        // delay.
        if (direction != 0 && !scrollPending) {
            scrollPending = true;
            handler.postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    /** The enabled target whose bounds hold the point (in DragLayer coordinates), last added first. */
    private DropTarget findDropTarget(int x, int y) {
        final Rect r = rectTemp;
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            // Disabled targets are passed over, so a target beneath one can still be found.
            if (!target.isDropEnabled()) {
                continue;
            }
            // The target writes its bounds into the shared rectTemp, which is overwritten for each
            // target.
            target.getDropBounds(r);
            if (r.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void dropOrFling(int x, int y) {
        // A non-null velocity means every fling condition passed.
        PointF velocity = isFlingingToDelete();
        if (velocity != null) {
            dropOnFlingToDeleteTarget(velocity);
        } else {
            drop(x, y);
        }
    }

    /** An upward fling faster than the threshold, when a delete target takes the item. */
    private PointF isFlingingToDelete() {
        if (flingToDeleteTarget == null || velocityTracker == null || dragObject == null) {
            return null;
        }
        ViewConfiguration config = ViewConfiguration.get(launcher);
        // Units of 1000 give px per second, capped at the system's maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
        float vx = velocityTracker.getXVelocity();
        float vy = velocityTracker.getYVelocity();
        // Screen y grows downward, so an upward fling has negative vy. It must beat the threshold,
        // be more vertical than horizontal, and be accepted: with threshold 3000, vy -3500 and vx
        // 1000 pass; vy -3500 and vx -4000 do not.
        if (vy < -flingToDeleteVelocity && Math.abs(vy) > Math.abs(vx)
                && flingToDeleteTarget.acceptDrop(dragObject)) {
            return new PointF(vx, vy);
        }
        return null;
    }

    private void dropOnFlingToDeleteTarget(PointF velocity) {
        // Marked before the animation starts; finishDrop waits until onFlingAnimationEnd.
        dragObject.accepted = true;
        dragObject.isAnimating = true;
        // Every registered target gets onDragExit, not only the one under the finger.
        for (DropTarget target : new ArrayList<DropTarget>(dropTargets)) {
            target.onDragExit(dragObject);
        }
        ((ButtonDropTarget) flingToDeleteTarget).animateToDelete(dragObject, velocity);
    }

    /** The fling animation of the delete target ended: the drop is complete. */
    public void onFlingAnimationEnd(DropTarget.DragObject d) {
        // An animation end for a drag that has already finished or been replaced is ignored.
        if (d != dragObject) {
            return;
        }
        finishDrop(flingToDeleteTarget, true);
    }

    private void drop(int x, int y) {
        dragObject.screenX = x;
        dragObject.screenY = y;
        // The target is looked up again at the release point rather than taken from
        // lastDropTarget.
        DropTarget dropTarget = findDropTarget(x, y);
        boolean accepted = false;
        if (dropTarget != null) {
            // Exit comes first, so the target leaves its hover state before it decides on the
            // drop.
            dropTarget.onDragExit(dragObject);
            if (dropTarget.acceptDrop(dragObject)) {
                accepted = true;
            }
            // Set before onDragEnd, which can read it to know whether its own acceptDrop
            // succeeded.
            dragObject.accepted = accepted;
            dropTarget.onDragEnd(dragObject);
        }
        // With no target under the finger the drop finishes as not accepted.
        finishDrop(dropTarget, accepted);
    }

    private void finishDrop(DropTarget dropTarget, boolean accepted) {
        DropTarget.DragObject d = dragObject;
        d.accepted = accepted;
        DropTargetView source = d.dragSource;
        if (source != null) {
            // The source receives the target as a View only when the target is one; otherwise it
            // receives null.
            source.onDropCompleted(dropTarget instanceof View ? (View) dropTarget : null, d, accepted);
        }
        for (DropListener listener : new ArrayList<DropListener>(listeners)) {
            listener.onResult(source, d.dragInfo, accepted ? RESULT_DROPPED : RESULT_CANCELLED);
        }
        endDrag();
    }

    /** Ends the drag with no drop: the item goes back where it was. */
    public void cancelDrag() {
        // Has no effect outside a drag, so a cancel arriving after a drop changes nothing.
        if (dragging && dragObject != null) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(dragObject);
            }
            dragObject.cancelled = true;
            dragObject.accepted = false;
            // Goes through the same path as a drop, with no target and false, so listeners get
            // RESULT_CANCELLED.
            finishDrop(null, false);
        }
    }

    private void endDrag() {
        // Guards against ending the same drag twice.
        if (!dragging) {
            return;
        }
        dragging = false;
        // A pending page turn is removed so it cannot fire after the drag.
        handler.removeCallbacks(scrollRunnable);
        scrollPending = false;
        scrollDirection = 0;
        DropTarget.DragObject d = dragObject;
        if (d != null && d.dragView != null) {
            // Any running drop animation is cleared before the picture is removed from the layer.
            launcher.getDragLayer().clearAnimatedView();
            d.dragView.remove();
        }
        for (DropTarget target : new ArrayList<DropTarget>(dropTargets)) {
            target.onDropCompleted();
        }
        for (DragListener listener : new ArrayList<DragListener>(dragListeners)) {
            listener.onDragEnd();
        }
        // Runs after every target and listener has heard the end, so it sees the controller out of
        // drag mode.
        if (d != null && d.postDragAction != null) {
            d.postDragAction.run();
        }
        lastDropTarget = null;
        // Cleared last; a later onFlingAnimationEnd then finds no matching drag.
        dragObject = null;
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // Returned to the system pool; the null field makes the next gesture obtain a fresh
            // tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
