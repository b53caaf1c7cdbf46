package com.midelor;

import android.content.Context;
import android.view.View;

import com.velmero.launcher.CellLayout;
import com.velmero.launcher.PagedView;

/** One page of the paged drawer: a grid of app icons. */
public class AppsCustomizeCellLayout extends CellLayout implements PagedView.Page {

    public AppsCustomizeCellLayout(Context context) {
        super(context);
    }

    /** Takes every icon off the page. */
    public void removeAllViewsOnPage() {
        removeAllViews();
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    public void clearPage() {
        removeAllViewsOnPage();
    }

    @Override
    public int getPageChildCount() {
        return getShortcutsAndWidgets().getChildCount();
    }

    @Override
    public View getContainer() {
        return getShortcutsAndWidgets();
    }
}
