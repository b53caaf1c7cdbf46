/*
 * Draws the fast-scroll bar of a list and turns drags on it into scrolling. The bar is a faint
 * full-height track plus a thumb, a narrow strip with a curved bulge on its left, both painted
 * onto the owning list by draw(). The list places the thumb through setThumbOffset.
 * handleTouchEvent turns a vertical drag that began near the thumb into a scroll progress for the
 * list and moves the thumb to follow. Each setter that moves or resizes the thumb rebuilds its
 * path and invalidates only the union of the old and new areas.
 */
package com.velmero.launcher;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.midelor.BaseRecyclerView;
import com.midelor.settings.SettingsProvider;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BaseRecyclerViewFastScrollBar {

    /** Told when the user starts or stops dragging the thumb. */
    public interface IGetDraggingThumbState {
        void onDraggingThumbStateChanged(RecyclerView recyclerView, boolean dragging);
    }

    /** A view that shows itself as the fast-scroll target (its section is under the thumb). */
    public interface FastScrollFocusable {
        void setFastScrollFocused(boolean focused, boolean animated);
    }

    /**
     * Marks list items that follow the fast scroller: focused items are raised, dimmed items fade.
     * Views that are FastScrollFocusable take the focus themselves.
     */
    public static class FastScrollFocusApplicator {
        /**
         * Keyed weakly by view, so entries vanish once a view is collected. Each applicator holds
         * its view only through a WeakReference, because a strong reference from a value would
         * keep its key alive for good.
         */
        private static final WeakHashMap<View, FastScrollFocusApplicator> applicators = new WeakHashMap<>();

        private final WeakReference<View> view;
        private final int mode;
        private int color;
        private boolean focused;
        private boolean dimmed;

        private FastScrollFocusApplicator(View view, int mode) {
            this.view = new WeakReference<>(view);
            this.mode = mode;
        }

        /**
         * Registers or replaces the applicator for a view. Views that are not FastScrollFocusable
         * ignore the focus, dim and colour calls below until this has run.
         */
        public static void createApplicator(View view, int mode) {
            applicators.put(view, new FastScrollFocusApplicator(view, mode));
        }

        /**
         * FastScrollFocusable views handle focus themselves. Other views scale to 1.1 when focused
         * and back to 1, only when the stored state changes, so repeated calls don't restart the
         * 150 ms animation.
         */
        public static void setFastScrollFocused(View view, boolean focused, boolean animated) {
            if (view instanceof FastScrollFocusable) {
                ((FastScrollFocusable) view).setFastScrollFocused(focused, animated);
                return;
            }
            FastScrollFocusApplicator applicator = applicators.get(view);
            if (applicator != null && applicator.focused != focused) {
                applicator.focused = focused;
                float scale = focused ? 1.1f : 1f;
                if (animated) {
                    view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
                } else {
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        }

        /**
         * Fades a registered view to 40% alpha when dimmed and back to full, again only on a
         * change of state.
         */
        public static void setFastScrollDimmed(View view, boolean dimmed, boolean animated) {
            FastScrollFocusApplicator applicator = applicators.get(view);
            if (applicator != null && applicator.dimmed != dimmed) {
                applicator.dimmed = dimmed;
                float alpha = dimmed ? 0.4f : 1f;
                if (animated) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, alpha).setDuration(150).start();
                } else {
                    view.setAlpha(alpha);
                }
            }
        }

        public static void setFastScrollColor(View view, int color) {
            FastScrollFocusApplicator applicator = applicators.get(view);
            if (applicator != null) {
                applicator.color = color;
            }
        }
    }

    private int horizontalOffset;
    int thumbHeight;
    int thumbWidth;
    private Path thumbPath = new Path();
    private int totalWidth;
    private int trackWidth;

    /**
     * (-1,-1) means not placed yet; draw() paints nothing while either coordinate is negative.
     */
    Point thumbOrigin = new Point(-1, -1);
    private Rect dirtyRect = new Rect();
    BaseRecyclerView recyclerView;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Negative so that Rect.inset grows the hit area: 24dp on each side turns a 4x48dp thumb into
     * a 52x96dp touch target.
     */
    private final int touchInset;
    private boolean draggingThumb;
    /**
     * Distance from the thumb's top to the finger at ACTION_DOWN, so the thumb keeps its grip
     * point instead of jumping its top to the finger.
     */
    private int touchOffset;

    /**
     * The list must be assigned before applyColors, which reads its context and invalidates it.
     * The path is built last, once every size is known.
     */
    public BaseRecyclerViewFastScrollBar(BaseRecyclerView recyclerView, Resources res) {
        this.recyclerView = recyclerView;
        thumbWidth = dp(res, 4);
        trackWidth = dp(res, 2);
        totalWidth = dp(res, 12);
        thumbHeight = dp(res, 48);
        touchInset = dp(res, -24);
        applyColors();
        buildThumbPath();
    }

    /**
     * Converts dp to pixels and truncates toward zero; at density 2.0, 12dp gives 24px and -24dp
     * gives -48px.
     */
    private static int dp(Resources res, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    private void buildThumbPath() {
        // The bulge reaches left of the thumb by the spare bar width: with the default 12dp and
        // 4dp that is 8dp.
        BaseRecyclerViewFastScrollBar.this.horizontalOffset = totalWidth - thumbWidth;
        BaseRecyclerViewFastScrollBar.this.thumbPath.reset();
        // Traces the top-right corner, then down the right edge, along the bottom to the left
        // edge, then a curve back up to the top-left. The curve's control point sits
        // horizontalOffset left of the vertical midpoint.
        BaseRecyclerViewFastScrollBar.this.thumbPath.moveTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x + BaseRecyclerViewFastScrollBar.this.thumbWidth,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y);
        BaseRecyclerViewFastScrollBar.this.thumbPath.lineTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x + BaseRecyclerViewFastScrollBar.this.thumbWidth,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight);
        BaseRecyclerViewFastScrollBar.this.thumbPath.lineTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight);
        BaseRecyclerViewFastScrollBar.this.thumbPath.cubicTo(
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + BaseRecyclerViewFastScrollBar.this.thumbHeight,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x - BaseRecyclerViewFastScrollBar.this.horizontalOffset,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y + (BaseRecyclerViewFastScrollBar.this.thumbHeight / 2),
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.x,
                BaseRecyclerViewFastScrollBar.this.thumbOrigin.y);
        BaseRecyclerViewFastScrollBar.this.thumbPath.close();
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public int getTrackWidth() {
        return trackWidth;
    }

    /** The widest the bar gets, the bulge of the thumb included. */
    public int getThumbMaxWidth() {
        return totalWidth;
    }

    public boolean isDraggingThumb() {
        return draggingThumb;
    }

    /** The thumb takes the drawer's text colour (the scroller colour setting when one is stored). */
    public void applyColors() {
        // The scroller colour setting falls back to the drawer text colour, which in turn falls
        // back to white. The same colour fills both thumb and track.
        int textColor = SettingsProvider.getInt(recyclerView.getContext(),
                "ui_drawer_text_color_dark", Color.WHITE);
        int color = SettingsProvider.getInt(recyclerView.getContext(),
                "ui_drawer_scroller_background_color", textColor);
        thumbPaint.setColor(color);
        trackPaint.setColor(color);
        trackPaint.setAlpha(40);
        recyclerView.invalidate();
    }

    /** Places the thumb's top-left corner (in the list's coordinates). */
    public void setThumbOffset(int x, int y) {
        if (thumbOrigin.x == x && thumbOrigin.y == y) {
            return;
        }
        // Takes the old area first, from the bulge's leftmost point to the thumb's right edge, and
        // unions it with the new one, so both erased and newly drawn pixels are repainted.
        dirtyRect.set(thumbOrigin.x - horizontalOffset, thumbOrigin.y,
                thumbOrigin.x + thumbWidth, thumbOrigin.y + thumbHeight);
        thumbOrigin.set(x, y);
        buildThumbPath();
        dirtyRect.union(thumbOrigin.x - horizontalOffset, thumbOrigin.y,
                thumbOrigin.x + thumbWidth, thumbOrigin.y + thumbHeight);
        recyclerView.invalidate(dirtyRect);
    }

    public Point getThumbOffset() {
        return thumbOrigin;
    }

    /** True when the point lies on the thumb, widened by a finger's margin. */
    public boolean isNearThumb(int x, int y) {
        Rect rect = new Rect(thumbOrigin.x, thumbOrigin.y, thumbOrigin.x + thumbWidth,
                thumbOrigin.y + thumbHeight);
        rect.inset(touchInset, touchInset);
        return rect.contains(x, y);
    }

    /** Drags the thumb; returns true while a drag of it is going on. */
    public boolean handleTouchEvent(MotionEvent ev, int downX, int downY, int lastY) {
        ViewConfiguration config = ViewConfiguration.get(recyclerView.getContext());
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isNearThumb(downX, downY)) {
                    touchOffset = downY - thumbOrigin.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the press began near the thumb and the finger has moved
                // vertically past the system touch slop, so taps and sideways swipes don't grab
                // the thumb.
                if (!draggingThumb && isNearThumb(downX, downY)
                        && Math.abs(y - downY) > config.getScaledTouchSlop()) {
                    draggingThumb = true;
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    recyclerView.onDraggingThumbStateChanged(true);
                }
                if (draggingThumb) {
                    // The thumb's top is clamped between the top padding and the lowest position
                    // where its full height still fits above the bottom padding.
                    int top = recyclerView.getBackgroundPadding().top;
                    int bottom = recyclerView.getHeight() - recyclerView.getBackgroundPadding().bottom
                            - thumbHeight;
                    int boundedY = Math.max(top, Math.min(bottom, y - touchOffset));
                    // With top 0 and bottom 1000, a thumb top of 250 gives progress 0.25. A list
                    // too short for the thumb yields 0 instead of dividing by zero or by a
                    // negative span.
                    float progress = bottom > top ? (boundedY - top) / (float) (bottom - top) : 0f;
                    recyclerView.scrollToPositionAtProgress(progress);
                    setThumbOffset(thumbOrigin.x, boundedY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchOffset = 0;
                if (draggingThumb) {
                    draggingThumb = false;
                    recyclerView.onDraggingThumbStateChanged(false);
                }
                break;
        }
        return draggingThumb;
    }

    public void draw(Canvas canvas) {
        if (thumbOrigin.x < 0 || thumbOrigin.y < 0) {
            return;
        }
        // The track is a strip trackWidth wide, aligned with the thumb's right edge and spanning
        // the list between its background paddings. Its paint is the thumb colour at alpha 40 of
        // 255.
        canvas.drawRect(thumbOrigin.x + thumbWidth - trackWidth, recyclerView.getBackgroundPadding().top,
                thumbOrigin.x + thumbWidth, recyclerView.getHeight() - recyclerView.getBackgroundPadding().bottom,
                trackPaint);
        canvas.drawPath(thumbPath, thumbPaint);
    }

    public void setThumbWidth(int Width) {
        // Same old-plus-new invalidation as setThumbOffset, since a new width also changes
        // horizontalOffset in buildThumbPath.
        dirtyRect.set(
                thumbOrigin.x - horizontalOffset,
                thumbOrigin.y,
                thumbOrigin.x + thumbWidth,
                thumbOrigin.y + thumbHeight);
        thumbWidth = Width;
        buildThumbPath();
        dirtyRect.union(
                thumbOrigin.x - horizontalOffset,
                thumbOrigin.y,
                thumbOrigin.x + thumbWidth,
                thumbOrigin.y + thumbHeight);
        recyclerView.invalidate(dirtyRect);
    }

    public void setTrackWidth(int Width) {
        // The track spans the whole list height, so the dirty area runs from 0 to the list height
        // rather than covering just the thumb.
        dirtyRect.set(
                thumbOrigin.x - horizontalOffset,
                0,
                thumbOrigin.x + thumbWidth,
                recyclerView.getHeight());
        trackWidth = Width;
        buildThumbPath();
        dirtyRect.union(
                thumbOrigin.x - horizontalOffset,
                0,
                thumbOrigin.x + thumbWidth,
                recyclerView.getHeight());
        recyclerView.invalidate(dirtyRect);
    }
}
