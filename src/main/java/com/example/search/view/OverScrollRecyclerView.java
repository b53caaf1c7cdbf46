package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports drags past its ends: a downward drag while at the top is "show",
 * an upward drag while at the bottom is "hide".
 * Each report carries the drag's down event and the current move so the listener can judge the
 * gesture.
 */
public class OverScrollRecyclerView extends RecyclerView {

    public interface OverScrollListener {
        void onOverScrollStart();

        void onOverScrollShow(MotionEvent currentDown, MotionEvent ev);

        void onOverScrollHide(MotionEvent currentDown, MotionEvent ev);
    }

    private OverScrollListener overScrollListener;
    private MotionEvent currentDown;
    private boolean overScrollStarted;

    public OverScrollRecyclerView(Context context) {
        this(context, null);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackOverScroll(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void trackOverScroll(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (currentDown != null) {
                    currentDown.recycle();
                }
                currentDown = MotionEvent.obtain(ev);
                overScrollStarted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentDown == null || overScrollListener == null) {
                    break;
                }
                float dy = ev.getY() - currentDown.getY();
                boolean pastTop = dy > 0 && !canScrollVertically(-1);
                boolean pastBottom = dy < 0 && !canScrollVertically(1);
                if (pastTop || pastBottom) {
                    if (!overScrollStarted) {
                        overScrollStarted = true;
                        overScrollListener.onOverScrollStart();
                    }
                    if (pastTop) {
                        overScrollListener.onOverScrollShow(currentDown, ev);
                    } else {
                        overScrollListener.onOverScrollHide(currentDown, ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrollStarted = false;
                break;
            default:
                break;
        }
    }
}
