package palette;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.android.wallpaper.model.WallpaperInfo;

import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;

/**
 * The preview card's wallpaper surface: it draws the card's thumbnail (an ImageView that the
 * renderers fill) into the surface, over the wallpaper's placeholder colour. When the surface is
 * created, and when the card chose another wallpaper ({@link #reload}), it asks the card to reload
 * its preview.
 */
public class PreviewController implements SurfaceHolder.Callback {
    private final Activity activity;
    private final Future<WallpaperInfo.WallpaperColorInfo> colorFuture;
    private final Runnable onSurfaceCreated;
    private ImageView thumbnailView;
    private SurfaceHolder holder;

    public PreviewController(Activity activity, View cardView, SurfaceView surfaceView,
                             Future<WallpaperInfo.WallpaperColorInfo> colorFuture, Runnable onSurfaceCreated) {
        this.activity = activity;
        this.colorFuture = colorFuture;
        this.onSurfaceCreated = onSurfaceCreated;
    }

    /** The thumbnail the renderers draw into; null until the surface was created. */
    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (thumbnailView == null) {
            thumbnailView = new ImageView(activity);
            thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        onSurfaceCreated.run();
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    /**
     * Renders the preview anew: drops the shown picture (the renderers fill only an empty
     * thumbnail) and asks the card to reload. Before the surface exists its creation does that.
     */
    public void reload() {
        if (thumbnailView != null) {
            thumbnailView.setImageDrawable(null);
            onSurfaceCreated.run();
        }
    }

    /** Draws the placeholder colour and the thumbnail into the surface, when there is one. */
    public void redraw() {
        SurfaceHolder h = holder;
        if (h == null || thumbnailView == null) {
            return;
        }
        Rect frame = h.getSurfaceFrame();
        if (frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        thumbnailView.measure(View.MeasureSpec.makeMeasureSpec(frame.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(frame.height(), View.MeasureSpec.EXACTLY));
        thumbnailView.layout(0, 0, frame.width(), frame.height());
        Canvas canvas = h.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(placeholderColor());
            thumbnailView.draw(canvas);
        } finally {
            h.unlockCanvasAndPost(canvas);
        }
    }

    /** The colour info's placeholder colour; a task not run yet is run here. */
    private int placeholderColor() {
        try {
            if (colorFuture instanceof RunnableFuture && !colorFuture.isDone()) {
                ((RunnableFuture<?>) colorFuture).run();
            }
            WallpaperInfo.WallpaperColorInfo info = colorFuture.get();
            if (info != null && info.getPlaceholderColor() != null) {
                return info.getPlaceholderColor();
            }
        } catch (Exception e) {
            // no colour info: transparent
        }
        return Color.TRANSPARENT;
    }

    /** Drops the thumbnail's picture and the surface. */
    public void cleanUp() {
        if (thumbnailView != null) {
            thumbnailView.setImageDrawable(null);
        }
        holder = null;
    }
}
