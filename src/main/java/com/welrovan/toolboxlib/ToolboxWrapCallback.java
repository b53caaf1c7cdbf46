package com.welrovan.toolboxlib;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * What an Application that implements it adds to the toolbox: it may change the item list before
 * the grid is built, and it is offered the back press for each wrap-view item.
 */
public interface ToolboxWrapCallback {

    /** True when the back press was consumed for this item's view. */
    boolean handleBackPressed(Activity activity, View view);

    void onToolboxItemsCreated(Activity activity, ArrayList<ToolboxActivity.ToolboxItem> items);
}
