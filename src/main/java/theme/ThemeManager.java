/*
 * Draws at most once per surface. The holder callbacks and setWallpaperColors clear the drawn flag
 * and call draw, which does nothing until there is a holder with a non-empty frame and a lockable
 * canvas. Apps come from the package manager's launcher activities in the order it returns them.
 * cleanUp and surfaceDestroyed drop the holder, so later draws do nothing; release also detaches
 * this callback from the view's holder.
 */
package theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.graphics.ColorUtils;

import com.android.wallpaper.util.WallpaperColorWrap;
import com.midelor.IconCache;
import com.midelor.compat.UserHandleCompat;
import com.velmero.launcher.LauncherAppState;

import java.util.List;

/**
 * The preview card's home screen surface: it draws the launcher's app icons, as the launcher's
 * icon cache draws them now (theme, shape, stroke), in a grid over the wallpaper surface. The
 * wallpaper colours pick a light or dark scrim under the dock row.
 */
public class ThemeManager implements SurfaceHolder.Callback {
    /**
     * 4 x 5 allows 20 icons; the height is split into ROWS + 1 bands, and the last band holds the
     * dock scrim.
     */
    private static final int COLUMNS = 4;
    private static final int ROWS = 5;

    private final SurfaceView surfaceView;
    private final Context context;
    private SurfaceHolder holder;
    private WallpaperColorWrap colors;
    private boolean drawn;

    public ThemeManager(SurfaceView surfaceView, Context context) {
        this.surfaceView = surfaceView;
        this.context = context;
    }

    /** The colours of the wallpaper shown under the icons; redraws. */
    public void setWallpaperColors(WallpaperColorWrap colors) {
        this.colors = colors;
        // Reset first, because draw returns at once while drawn is still true from an earlier
        // pass.
        reset();
        draw();
    }

    /** Forgets the last drawing, so the next surface is drawn anew. */
    public void reset() {
        drawn = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        reset();
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        reset();
        draw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    /** Stops drawing into the surface. */
    public void cleanUp() {
        holder = null;
    }

    /** Lets go of the surface view's holder callback. */
    public void release() {
        surfaceView.getHolder().removeCallback(this);
        colors = null;
    }

    private void draw() {
        SurfaceHolder h = holder;
        if (h == null || drawn) {
            return;
        }
        Rect frame = h.getSurfaceFrame();
        if (frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        Canvas canvas = h.lockCanvas();
        // A null canvas leaves drawn false, so a later callback tries again.
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            float cellW = frame.width() / (float) COLUMNS;
            float cellH = frame.height() / (float) (ROWS + 1);
            // Example: a 1080 x 1800 frame gives 270 x 300 cells and icons min(270, 300) * 0.6 =
            // 162 px square.
            float size = Math.min(cellW, cellH) * 0.6f;
            android.graphics.Paint scrim = new android.graphics.Paint();
            // Translucent white goes over a dark wallpaper; translucent black goes over a light
            // one, or when no colours are known.
            scrim.setColor(darkWallpaper() ? 0x33FFFFFF : 0x33000000);
            canvas.drawRect(0, frame.height() - cellH, frame.width(), frame.height(), scrim);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(launcher, 0);
            IconCache cache = LauncherAppState.getInstance(context).getIconCache();
            // A null icon leaves its cell empty; later icons keep their positions because each is
            // placed by its index i.
            for (int i = 0; i < apps.size() && i < COLUMNS * ROWS; i++) {
                ResolveInfo app = apps.get(i);
                Intent intent = new Intent(launcher).setClassName(app.activityInfo.packageName, app.activityInfo.name);
                Bitmap icon = cache.getIcon(intent, UserHandleCompat.getCurrentUser());
                if (icon == null) {
                    continue;
                }
                // With the sizes above, i = 6 is column 2, row 1: left = 540 + 54 = 594 and top =
                // 300 + 69 = 369.
                float left = (i % COLUMNS) * cellW + (cellW - size) / 2;
                float top = (i / COLUMNS) * cellH + (cellH - size) / 2;
                canvas.drawBitmap(icon, null, new RectF(left, top, left + size, top + size), null);
            }
            // Set only after the loop finishes; finally posts the canvas even if drawing throws.
            drawn = true;
        } finally {
            h.unlockCanvasAndPost(canvas);
        }
    }

    private boolean darkWallpaper() {
        List<Integer> main = colors != null ? colors.getColors() : null;
        // Only the first colour counts: a luminance under 0.5 means dark.
        return main != null && !main.isEmpty() && ColorUtils.calculateLuminance(main.get(0)) < 0.5;
    }
}
