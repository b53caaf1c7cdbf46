package com.velmero.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmero.launcher.settings.LauncherPrefs;
import com.midelor.BaseRecyclerView;
import com.midelor.AppsCustomizePagedView;
import com.midelor.BaseRecyclerViewScrubber;
import com.material.widget.FloatingActionMenu;

/**
 * Base for launcher containers that place content either from the window insets plus padding or
 * from the search bar bounds. applyBounds is called only when the result changes.
 */
public abstract class BaseContainerView extends LinearLayout implements InsetsReceiver {

    private boolean scrubberShown;

    // Insets set on the container
    protected Rect insets = new Rect();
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
    protected boolean hasSearchBar;
    protected BaseRecyclerViewScrubber scrubber;
    /** The content bounds applyInsets last got (empty until the first layout). */
    protected Rect bounds = new Rect();
    /** Room kept under the list for the scrubber. */
    protected int bottomPadding;
    /** The drawer's floating menu, the paged style's menu row and its A-Z button. */
    protected FloatingActionMenu floatingMenu;
    protected View menuContainer;
    protected TextView showButton;
    /** A view shown in place of the menu row while the pages scroll (none by default). */
    protected View extraView;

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
        this.paddingInset = getResources().getDimensionPixelSize(R.dimen.all_apps_container_padding);
        this.scrubberSpacing = getResources().getDimensionPixelSize(R.dimen.all_apps_scrubber_spacing);
    }

    /**
     * Reads the scroller preference and passes it to the recycler view. Subclasses may return null
     * for the recycler view, in which case only the flag is stored.
     */
    public final void refreshSettings() {
        Context context = getContext();
        scrollerEnabled = LauncherPrefs.getBooleanRes(context, "ui_scroller", R.bool.scroller_enabled_default);
        LauncherPrefs.getBooleanRes(context,
                "ui_horizontal_scrubber", R.bool.horizontal_scrubber_default);
        scrubberShown = false;
        removeView(scrollerView);
        BaseRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setUseScrollbar(scrollerEnabled);
        }
    }

    protected abstract BaseRecyclerView getRecyclerView();

    protected abstract AppsCustomizePagedView getPagedView();

    protected abstract void applyInsets(Rect padding, Rect insets);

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
            bounds.set(contentRect);
            applyInsets(contentRect, layoutBounds);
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

    public boolean hasScrubber() {
        return scrubber != null;
    }

    public boolean isScrubberVisible() {
        return scrubber != null && scrubber.getVisibility() == VISIBLE;
    }

    /** Lays the content out again; with force, even when the bounds did not change. */
    public void notifyLayoutChanged(boolean force) {
        updateBounds(force);
        requestLayout();
    }

    /** The search bar was shown, hidden or replaced: the content is placed again. */
    protected void updateSearchBarLayout() {
        updateBounds(true);
    }

    /** Goes back to the first page of the paged style. */
    protected void resetPages() {
        AppsCustomizePagedView pagedView = getPagedView();
        if (pagedView != null) {
            pagedView.resetToFirstPage();
        }
    }
}
