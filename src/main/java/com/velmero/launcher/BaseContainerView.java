package com.velmero.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velmero.launcher.settings.LauncherPrefs;
import com.midelor.BaseRecyclerView;
import com.midelor.BaseRecyclerViewScrubber;

/**
 * Base for launcher containers that place content either from the window insets plus padding or
 * from the search bar bounds. applyBounds is called only when the result changes.
 */
public abstract class BaseContainerView extends LinearLayout implements InsetsReceiver {

    private boolean scrubberShown;

    // Insets set on the container
    private Rect insets = new Rect();
    // Bounds of the search bar container
    private Rect searchBarBounds = new Rect();
    // Content bounds last passed to applyBounds
    protected Rect contentRect = new Rect();
    // Layout bounds expressed as insets from the container edges
    protected Rect clipInsets = new Rect();
    // Last applied layout bounds
    private Rect lastBounds = new Rect();
    protected final int scrubberSpacing;
    private boolean scrollerEnabled;
    // Padding added to the insets around the content
    private int paddingInset;
    protected View scrollerView;
    private boolean hasSearchBar;
    protected BaseRecyclerViewScrubber scrubber;

    /**
     * True only for a non-empty rect whose right and bottom edges lie within the measured size.
     * Before the first measure the size is 0, so every non-empty rect fails.
     */
    private boolean fitsInside(Rect Bounds) {
        return !Bounds.isEmpty() && Bounds.right <= getMeasuredWidth() && Bounds.bottom <= getMeasuredHeight();
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paddingInset = getResources().getDimensionPixelSize(R.dimen.q);
        this.scrubberSpacing = getResources().getDimensionPixelSize(R.dimen.b0);
    }

    /**
     * Reads the scroller preference and passes it to the recycler view. Subclasses may return null
     * for the recycler view, in which case only the flag is stored.
     */
    public final void refreshSettings() {
        Context context = getContext();
        scrollerEnabled = LauncherPrefs.getBooleanRes(context, "ui_scroller", R.bool.o);
        LauncherPrefs.getBooleanRes(context,
                "ui_horizontal_scrubber", R.bool.n);
        scrubberShown = false;
        removeView(scrollerView);
        BaseRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setUseScrollbar(scrollerEnabled);
        }
    }

    protected abstract BaseRecyclerView getRecyclerView();

    protected abstract void applyBounds(Rect rect, Rect rect2);

    protected void updateLayout() {
        updateBounds(false);
    }

    /**
     * isScrubberActivation forces applyBounds to run even when the bounds are unchanged.
     */
    protected void updateBounds(boolean isScrubberActivation) {
        Rect contentBounds = new Rect();
        Rect layoutBounds;

        // Falls back to insets plus padding whenever the search bar bounds are empty or exceed the
        // measured size. This includes the state before any bounds are set.
        if (!fitsInside(searchBarBounds)) {
            layoutBounds = new Rect(insets.left + paddingInset,
                    hasSearchBar ? 0 : insets.top + paddingInset,
                    insets.right + paddingInset,
                    insets.bottom + paddingInset);
            contentBounds.set(insets.left + paddingInset,
                    insets.top + paddingInset,
                    getMeasuredWidth() - (insets.right + paddingInset),
                    0);
            StringBuilder sb = new StringBuilder();
            sb.append("mInsets.top:").append(insets.top).append(", mCBI:").append(paddingInset);
        } else {
            layoutBounds = new Rect(searchBarBounds.left,
                    hasSearchBar ? 0 : insets.top + paddingInset,
                    getMeasuredWidth() - searchBarBounds.right,
                    insets.bottom + paddingInset);
            contentBounds.set(searchBarBounds);
        }

        // The last bounds are cached, so repeated calls with the same insets and search bar bounds
        // do no work unless forced.
        if (isScrubberActivation
                || !layoutBounds.equals(lastBounds)
                || !contentBounds.equals(contentRect)) {
            lastBounds.set(layoutBounds);
            clipInsets.set(
                    layoutBounds.left,
                    layoutBounds.top,
                    getMeasuredWidth() - layoutBounds.right,
                    getMeasuredHeight() - layoutBounds.bottom);
            contentRect.set(contentBounds);
            // contentRect is updated before the call, so subclasses can read either the argument
            // or the field.
            applyBounds(contentRect, layoutBounds);
        }
    }

    public final boolean isScrollerEnabled() {
        return scrollerEnabled;
    }

    public final boolean isScrubberShown() {
        return scrubberShown;
    }

    public void setHasSearchBar(boolean hasSearchBar) {
        this.hasSearchBar = hasSearchBar;
    }

    @Override
    public final void setInsets(Rect Insets) {
        insets.set(Insets);
        // Insets take effect at once, unlike search bar bounds, which are applied on a posted
        // update.
        updateLayout();
    }

    public final void setSearchBarBounds(Rect Bounds) {
        if (LauncherAppState.isDebugEnabled()
                && !fitsInside(Bounds)) {
            new StringBuilder().append("Invalid search bar bounds: ").append(Bounds);
        }
        searchBarBounds.set(Bounds);
        // The update is queued rather than run inline. Each call posts its own update, but updates
        // after the first are skipped when the bounds did not change.
        post(new Runnable() {
            @Override
            public void run() {
                BaseContainerView.this.updateLayout();
            }
        });
    }
}
