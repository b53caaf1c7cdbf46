package com.velmero.launcher;

import android.graphics.Rect;

import com.midelor.BaseRecyclerView;

public class BaseRecyclerViewFastScrollPopup {
    private float alpha;
    private Rect dirtyRect;
    private BaseRecyclerView recyclerView;

    /** dirtyRect is the popup's area in the list, which the owner keeps up to date. */
    public BaseRecyclerViewFastScrollPopup(BaseRecyclerView recyclerView, Rect dirtyRect) {
        this.recyclerView = recyclerView;
        this.dirtyRect = dirtyRect;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Only the popup's last dirty area is redrawn with the new alpha.
     */
    public void setAlpha(float Alpha) {
        alpha = Alpha;
        recyclerView.invalidate(dirtyRect);
    }
}
