/*
 * Implements the drop target that deletes launcher items dragged onto it. acceptDrop admits
 * shortcuts, folders and app widgets from sources that allow deletion. animateToDelete flings the
 * drag view into the target's icon; when the animation ends it leaves drag mode, runs onDrop and
 * then notifies the drag controller. onDrop deletes items dragged from the workspace or a folder
 * through deleteItem, which updates the database, the folder state and widget ids, and it clears
 * the all-apps button when a shortcut for it is dropped.
 */
package com.velmero.launcher;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.flush.DragFlingAnimator;

import com.velmero.launcher.DropTarget.DragObject;
import com.velmero.launcher.folder.Folder2;
import com.velmero.launcher.settings.LauncherSettings;
import com.midelor.ItemInfo;

public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns false, changing nothing, for any item that is not a ShortcutInfo2, FolderInfo or
     * LauncherAppWidgetInfo; isDeletable must accept exactly these three types. With a null view, the database
     * and folder state still change, but the workspace view stays and empty screens are not
     * stripped.
     */
    public static boolean deleteItem(final Launcher launcher, ItemInfo item, View v) {
        if (item instanceof ShortcutInfo2) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
        } else if (item instanceof FolderInfo) {
            final FolderInfo folderInfo = (FolderInfo) item;
            launcher.removeFolder(folderInfo);
            LauncherModel.deleteFolderContentsFromDatabase(launcher, folderInfo);
        } else if (item instanceof LauncherAppWidgetInfo) {
            final LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo) item;
            LauncherModel.deleteItemFromDatabase(launcher, widgetInfo);
            final LauncherAppWidgetHost widgetHost = launcher.getAppWidgetHost();
            if (widgetHost != null) {
                // Only non-custom widgets with an allocated id get their host id released. The
                // release runs on the thread pool, so it can finish after deleteItem has returned.
                if (!widgetInfo.isCustomWidget() && widgetInfo.isWidgetIdAllocated()) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            widgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            return false;
        }
        if (v != null) {
            launcher.getWorkspace().removeWorkspaceItem(v);
            launcher.getWorkspace().stripEmptyScreens();
        }
        return true;
    }

    /**
     * Checks whether the dragged item can be deleted.
     */
    public static boolean isDeletable(Object dragInfo) {
        return dragInfo instanceof ShortcutInfo2 || dragInfo instanceof LauncherAppWidgetInfo
                || dragInfo instanceof FolderInfo;
    }

    /**
     * Deletes the item from the launcher.
     */
    @Override
    void onDrop(DragObject d) {
        ItemInfo itemInfo = (ItemInfo) d.dragInfo;
        DropTargetView targetView = d.dragSource;

        // Items from any other source are not passed to deleteItem here. Only the all-apps
        // shortcut handling below still runs for them.
        if (targetView instanceof Workspace
                || targetView instanceof Folder
                || targetView instanceof Folder2) {
            deleteItem(launcher, itemInfo, null);
        }

        // A shortcut whose intent data has host launcher_all_apps clears the launcher's all-apps
        // button. When that shortcut's container is -101, the stored drawer icon position is also
        // reset to -1.
        if (itemInfo instanceof ShortcutInfo2) {
            final Intent intent = itemInfo.getIntent();
            if (intent != null && (intent.getData() != null)) {
                if (TextUtils.equals("launcher_all_apps", intent.getData().getHost())) {
                    if (itemInfo.container == -101L) {
                        LauncherSettings.setDrawerIconPositionPref(launcher, -1);
                    }
                    launcher.setAllAppsButton(null);
                }
            }
        }
    }

    @Override
    protected boolean acceptDrop(DropTargetView dragSource, Object dragInfo) {
        // Both conditions must hold. isDeletable alone would also accept items from sources that
        // do not support the delete target.
        return dragSource.supportsDeleteDropTarget() && isDeletable(dragInfo);
    }

    @Override
    protected String getAccessibilityDropConfirmation() {
        return getResources().getString(R.string.item_deleted);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        hoverColor = getResources().getColor(R.color.delete_target_hover_tint);
        setDrawable(R.drawable.ic_remove);
    }

    @Override
    public void animateToDelete(final DragObject dragObject, PointF toLoc) {
        // Color 0 clears any tint on the drag view before it is prepared for the fling.
        dragObject.dragView.setColor(0);
        dragObject.dragView.prepareForFling();
        final DragLayer dragLayer = launcher.getDragLayer();
        DragFlingAnimator flingAnimator = new DragFlingAnimator(dragObject, toLoc,
                getIconRect(dragObject.dragView.getMeasuredWidth(),
                        dragObject.dragView.getMeasuredHeight(),
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight()),
                dragLayer);
        // The same duration drives the fling and the alpha curve, so the offset computed below is
        // a fraction of the whole animation.
        final int duration = flingAnimator.getDuration();
        final long startTime = AnimationUtils.currentAnimationTimeMillis();
        // Skips the first frame, then offsets the curve by the time already spent before it
        TimeInterpolator alphaInterpolator = new TimeInterpolator() {
            // Example with a 400 ms duration: the first call returns t unchanged. If 100 ms have
            // passed by the second call, mCurrAlpha becomes 0.25, and every later call returns
            // min(1, 0.25 + t), so t = 0.8 already yields 1. The offset never exceeds 0.5.
            private int state = -1;
            private static final int STATE_POSITIONING = 0;
            private float mCurrAlpha = 0;

            @Override
            public float getInterpolation(float t) {
                if (state < 0) {
                    state++;
                } else if (state == STATE_POSITIONING) {
                    mCurrAlpha = Math.min(0.5f, (float) (AnimationUtils.currentAnimationTimeMillis()
                            - startTime) / (float) duration);
                    state++;
                }
                return Math.min(1f, mCurrAlpha + t);
            }
        };
        // onDrop runs only after drag mode is exited, and the drag controller hears of the
        // finished fling last, once the item is already deleted.
        Runnable onAnimationEndRunnable = new Runnable() {
            @Override
            public void run() {
                launcher.exitDragMode();
                onDrop(dragObject);
                launcher.getDragController().onFlingAnimationEnd(dragObject);
            }
        };
        dragLayer.animateView(dragObject.dragView, flingAnimator, duration,
                alphaInterpolator, onAnimationEndRunnable, 0, null);
    }
}
