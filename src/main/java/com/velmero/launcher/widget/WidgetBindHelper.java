/*
 * Binds a widget provider to a newly allocated app widget id and builds a hidden host view for it
 * in the drag layer, tied to the cell view whose tag holds the ShortcutTag. startBinding posts two
 * runnables in sequence on the handler. The first allocates and binds the id, and only on success
 * posts the second, which creates the host view, moves the id from pendingWidgetId into
 * itemInfo.hostView and adds the view at the drag layer origin. release undoes whichever stage was
 * reached: it cancels queued runnables, deletes a still-pending id, or removes the host view and
 * deletes its id.
 */
package com.velmero.launcher.widget;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velmero.launcher.AssetUtil;
import com.velmero.launcher.DragController;
import com.velmero.launcher.DragLayer;
import com.velmero.launcher.DropTargetView;
import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.LauncherAppWidgetHost;
import com.velmero.launcher.LauncherAppWidgetProviderInfo;

import i4.LauncherAppWidgetManager;

/**
 * Helper class that binds a widget and prepares its host view in the drag layer.
 */
public class WidgetBindHelper implements DragController.DropListener {

    final View cellView;
    final ShortcutTag itemInfo;
    Launcher launcher;

    Handler handler;

    private Runnable bindRunnable = null;
    Runnable createViewRunnable = null;

    /**
     * -1 means no id is allocated and unclaimed; the bind step sets it, and it is cleared once the
     * host view takes over the id.
     */
    int pendingWidgetId = -1;

    public WidgetBindHelper(Launcher launcher, View cellView) {
        this.launcher = launcher;
        handler = new Handler();
        this.cellView = cellView;
        itemInfo = (ShortcutTag) cellView.getTag();
    }

    /**
     * Returns null unless FeatureFlags.isRtl is set, so callers must accept a null bundle.
     * Otherwise the four sizes come from the Rect filled by AssetUtil.computeBounds, each reduced
     * by the default widget padding converted to dips with truncation. For example, 8 px of
     * padding on each side at density 2 gives (8 + 8) / 2 = 8, so a left bound of 100 yields a
     * minimum width of 92.
     */
    public static Bundle getBindOptions(Activity activity, ShortcutTag item) {
        if (FeatureFlags.isRtl) {
            Rect maxSize = new Rect();
            AssetUtil.computeBounds(activity, item.spanX, item.spanY, maxSize);
            Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(activity,
                    item.componentName, null);
            float density = activity.getResources().getDisplayMetrics().density;
            int xPaddingDips = (int) ((padding.left + padding.right) / density);
            int yPaddingDips = (int) ((padding.top + padding.bottom) / density);

            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,
                    maxSize.left - xPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,
                    maxSize.top - yPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH,
                    maxSize.right - xPaddingDips);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT,
                    maxSize.bottom - yPaddingDips);
            return options;
        }
        return null;
    }

    /**
     * Drop results need no action here; all cleanup happens in release.
     */
    @Override
    public void onResult(DropTargetView target, Object d, int result) {
    }

    /**
     * Queued callbacks are removed before ids are touched, so a bind or view step still waiting on
     * the handler cannot allocate or attach after release.
     */
    @Override
    public void release() {
        launcher.getDragController().removeListener(this);
        handler.removeCallbacks(bindRunnable);
        handler.removeCallbacks(createViewRunnable);

        // An id that was bound but never got a host view, for example because bindWidget returned
        // false, is deleted here.
        if(pendingWidgetId != -1) {
            launcher.getAppWidgetHost().deleteAppWidgetId(pendingWidgetId);
            pendingWidgetId = -1;
        }
        // After the view step the id lives only in the host view, so it is deleted through
        // getAppWidgetId.
        if (itemInfo.hostView != null) {
            launcher.getDragLayer().removeView(itemInfo.hostView);
            launcher.getAppWidgetHost().deleteAppWidgetId(itemInfo.hostView.getAppWidgetId());
            itemInfo.hostView = null;
        }
    }

    /**
     * Creates a widget item, and begins binding it.
     *
     * @return true if the binding was successfully started
     */
    public boolean startBinding() {

        // Returns false without posting anything for internal providers and for providers with a
        // configure activity; in the latter case only the bind options are stored on itemInfo.
        // Returns true once the bind step is queued, before it has run.
        final ShortcutTag item = itemInfo;
        final LauncherAppWidgetProviderInfo info = item.info;
        if (info.internalProvider) {
            return false;
        }

        final Bundle options = getBindOptions(launcher, itemInfo);

        if (info.configure != null) {
            itemInfo.bindOptions = options;
            return false;
        } else {
            bindRunnable = new Runnable() {
                @Override
                public void run() {
                    // The id is allocated before binding so that release can delete it if the bind
                    // fails or the view step never runs.
                    pendingWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
                    boolean result = LauncherAppWidgetManager.getInstance(launcher).bindWidget(
                            pendingWidgetId, info, options);
                    if (result) {
                        handler.post(createViewRunnable);
                    }
                }
            };

            createViewRunnable = new Runnable() {
                @Override
                public void run() {
                    // Skips all work when no id is pending, as after release has deleted it.
                    if(pendingWidgetId == -1) {
                        return;
                    }

                    LauncherAppWidgetHost widgetHost = launcher.getAppWidgetHost();
                    // Create the appWidgetView.
                    AppWidgetHostView hostView = widgetHost.createHostView(launcher,
                        pendingWidgetId, info);

                    // Fill in the shortcut info
                    itemInfo.hostView = hostView;

                    // Reset the pending id.
                    pendingWidgetId = -1;
                    // hide the host view for now
                    hostView.setVisibility(View.INVISIBLE);

                    //add widget to drag layer
                    int[] size = launcher.getWorkspace().computeItemSize(itemInfo, false);
                    // The view is sized to the item's span through computeItemSize and pinned at
                    // 0,0 with customPosition; it is still INVISIBLE when added.
                    DragLayer.LayoutParams lp = new DragLayer.LayoutParams(size[0], size[1]);
                    lp.x = 0;
                    lp.y = 0;
                    lp.customPosition = true;
                    hostView.setLayoutParams(lp);
                    launcher.getDragLayer().addView(hostView);

                    // Reassigns the same tag object, which now carries hostView, to the cell view.
                    cellView.setTag(itemInfo);
                }
            };
            handler.post(bindRunnable);
            return true;
        }
    }
}
