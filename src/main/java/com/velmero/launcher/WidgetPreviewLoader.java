/*
 * Turns a widget provider, a ResolveInfo or a ComponentName into a bitmap for one widget-list
 * cell. getPreview wraps the request in a PreviewRequest and posts it to this loader's own
 * background looper. There, run gets a Drawable from loadDrawable and shrinks it with draw. It
 * then posts the bitmap back to the main looper, and the cell gets it, or null when nothing
 * loaded. The volatile cancelled flag is checked on both threads, so cancelling before delivery
 * stops applyPreview.
 */
package com.velmero.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.velmero.launcher.widget.WidgetCell;

/**
 * Makes the pictures of the widget list off the main thread: a widget's preview image (else its
 * icon), or an activity's icon, fitted into the cell's preview size. The cell gets it through
 * applyPreview unless the request was cancelled first.
 */
public class WidgetPreviewLoader {
    private final Context context;
    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WidgetPreviewLoader(Context context) {
        // Only the application context is kept, so an activity passed in is not held by queued
        // requests.
        this.context = context.getApplicationContext();
        // Each loader has one background thread, and its requests run there in the order they were
        // posted.
        HandlerThread thread = new HandlerThread("widget-previews");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public PreviewRequest getPreview(Object info, int width, int height, WidgetCell cell) {
        PreviewRequest request = new PreviewRequest(info, width, height, cell);
        worker.post(request);
        return request;
    }

    Drawable loadDrawable(Object info) {
        PackageManager pm = context.getPackageManager();
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (info instanceof LauncherAppWidgetProviderInfo) {
            LauncherAppWidgetProviderInfo widget = (LauncherAppWidgetProviderInfo) info;
            if (widget.internalProvider) {
                // Internal providers use this app's own resources: the preview image, else the
                // icon, and 0 for both gives null.
                int res = widget.previewImage != 0 ? widget.previewImage : widget.icon;
                return res == 0 ? null : ContextCompat.getDrawable(context, res);
            }
            // A preview that is unset or fails to load falls back to the provider package's app
            // icon; an unknown package gives null.
            Drawable preview = widget.previewImage != 0 ? widget.loadPreviewImage(context, dpi) : null;
            if (preview == null) {
                try {
                    preview = pm.getApplicationIcon(widget.provider.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
            return preview;
        } else if (info instanceof ResolveInfo) {
            return ((ResolveInfo) info).loadIcon(pm);
        } else if (info instanceof ComponentName) {
            try {
                return pm.getActivityIcon((ComponentName) info);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    static Bitmap draw(Drawable drawable, int width, int height) {
        // A drawable with no intrinsic size takes the target size. The scale only shrinks: 400x200
        // into 300x300 gives min(1, 0.75, 1.5) = 0.75, a 300x150 bitmap, while 100x50 stays
        // 100x50.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        float scale = Math.min(1f, Math.min(width / (float) w, height / (float) h));
        // Rounding could reach 0, and createBitmap rejects a zero size.
        int bw = Math.max(1, (int) (w * scale));
        int bh = Math.max(1, (int) (h * scale));
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** One picture being made for a cell. */
    public class PreviewRequest implements Runnable {
        private final Object info;
        private final int width;
        private final int height;
        private final WidgetCell cell;
        /**
         * Set on the caller's thread, read on the worker and main threads.
         */
        private volatile boolean cancelled;

        PreviewRequest(Object info, int width, int height, WidgetCell cell) {
            this.info = info;
            // Clamped so draw never divides by zero.
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
            this.cell = cell;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            Drawable drawable = loadDrawable(info);
            final Bitmap bitmap = drawable == null ? null : draw(drawable, width, height);
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because cancel may come while the bitmap was being made.
                    if (!cancelled) {
                        cell.applyPreview(bitmap);
                    }
                }
            });
        }

        public void cancel() {
            cancelled = true;
            // This drops the request if it has not started; one already running finishes, but the
            // main-thread check drops its result.
            worker.removeCallbacks(this);
        }
    }
}
