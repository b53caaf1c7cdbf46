package com.midelor.allapps;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.midelor.BaseRecyclerView;
import com.midelor.DeviceProfile;
import com.midelor.ui.RulerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical list of the drawer: the rows of AlphabeticalAppsList under their section letters,
 * with the fast scroller and the A-Z ruler beside it.
 */
public class AllAppsRecyclerView extends BaseRecyclerView {

    private AlphabeticalAppsList apps;
    private RulerView rulerView;
    private int numAppsPerRow;
    private int sectionStrategy = 2;
    private final Rect contentPadding = new Rect();

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setApps(AlphabeticalAppsList apps) {
        this.apps = apps;
    }

    public void setRulerView(RulerView rulerView) {
        this.rulerView = rulerView;
    }

    /** Sizes the view pool for a grid of the given number of columns. */
    public void setGridParams(DeviceProfile grid, int numAppsPerRow) {
        this.numAppsPerRow = numAppsPerRow;
        int rows = (int) Math.ceil((float) grid.heightPx / Math.max(1, grid.iconSizePx));
        getRecycledViewPool().setMaxRecycledViews(1, numAppsPerRow * (rows + 1));
        getRecycledViewPool().setMaxRecycledViews(2, numAppsPerRow * 2);
        getRecycledViewPool().setMaxRecycledViews(8, numAppsPerRow * 2);
    }

    /** 1 compact, 2 sections (with their letters in a column beside the icons). */
    public void setSectionStrategy(int sectionStrategy) {
        this.sectionStrategy = sectionStrategy;
    }

    public void setContentPadding(Rect padding) {
        contentPadding.set(padding);
        backgroundPadding.set(padding);
    }

    /** The names of the list's sections in order, each once (the recent row's empty name left out). */
    public String[] getSectionNames() {
        List<String> names = new ArrayList<>();
        if (apps != null) {
            for (AlphabeticalAppsList.FastScrollSectionInfo info : apps.getFastScrollSections()) {
                if (info.sectionName != null && !info.sectionName.isEmpty()
                        && !names.contains(info.sectionName)) {
                    names.add(info.sectionName);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Scrolls the first app of the named section to the top. The ruler's marks for the recent
     * row ("1", "2") go to the top of the list.
     */
    public void scrollToSection(String sectionName) {
        if (apps == null || sectionName == null) {
            return;
        }
        if ("1".equals(sectionName) || "2".equals(sectionName) || "@".equals(sectionName)) {
            scrollToTop();
            return;
        }
        for (AlphabeticalAppsList.FastScrollSectionInfo info : apps.getFastScrollSections()) {
            if (sectionName.equalsIgnoreCase(info.sectionName) && info.firstItem != null) {
                scrollToAdapterPosition(info.firstItem.position);
                return;
            }
        }
    }

    private void scrollToAdapterPosition(int position) {
        stopScroll();
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    public void scrollToPosition(int position, boolean smooth) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
        if (smooth) {
            smoothScrollToPosition(target);
        } else {
            scrollToAdapterPosition(target);
        }
    }

    public void scrollToTop() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToAdapterPosition(0);
        }
    }

    /** Search results replace the list: it starts again from the top. */
    public void clearSearchResults() {
        scrollToTop();
    }

    public void resetScrollPosition() {
        onUpdateScrollbar(0);
    }

    /** A drag of the list ended: the thumb settles where the list stopped. */
    public void onScrollEnd() {
        onUpdateScrollbar(0);
    }

    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    @Override
    public void scrollToPositionAtProgress(float touchFraction) {
        if (apps == null) {
            return;
        }
        List<AlphabeticalAppsList.FastScrollSectionInfo> sections = apps.getFastScrollSections();
        if (sections.isEmpty()) {
            return;
        }
        AlphabeticalAppsList.FastScrollSectionInfo target = sections.get(0);
        for (AlphabeticalAppsList.FastScrollSectionInfo info : sections) {
            if (info.scrollPosition > touchFraction) {
                break;
            }
            target = info;
        }
        if (target.firstItem != null) {
            scrollToAdapterPosition(target.firstItem.position);
        }
        if (rulerView != null && target.sectionName != null && !target.sectionName.isEmpty()) {
            rulerView.highlightRange(target.sectionName, target.sectionName, false);
        }
    }

    @Override
    public void onUpdateScrollbar(int dy) {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        synchronizeScrollBarThumbOffsetToViewScroll(computeVerticalScrollOffset(), range);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onUpdateScrollbar(0);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        return next != null ? next : focused;
    }
}
