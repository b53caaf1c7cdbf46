/*
 * Paints a frosted backdrop for a launcher element, chosen by `blurType` 1 to 7. It draws the
 * provider's wallpaper bitmap, clipped to a rectangle or rounded shape and tinted by a fill color.
 * Colors and per-element switches come from the default `SharedPreferences`, which it watches for
 * changes. It also receives wallpaper and offset callbacks from the provider once
 * `registerWallpaperListener` has been called. When a target view is present, `draw` can also
 * render that view into a downscaled bitmap, blur it with RenderScript, and composite it through
 * an offscreen overlay sized in `setBounds`. If blur is disabled or the element's switch is off,
 * `draw` falls back to a plain color fill.
 */
package com.midelor.blur.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import com.midelor.util.Utilities;

public class BlurDrawable extends Drawable implements SharedPreferences.OnSharedPreferenceChangeListener,
    BlurWallpaperProvider.Listener {
    private final BlurWallpaperProvider wallpaperProvider;
    public OffsetUpdate offsetListener;
    /**
     * Paint flag 1 is `ANTI_ALIAS_FLAG`; flag 3, used below, adds `FILTER_BITMAP_FLAG`.
     */
    public final Paint fillPaint = new Paint(1);
    public boolean useCustomBounds = false;
    public final RectF bounds = new RectF();
    private final boolean useSecondaryWallpaper;
    public final Path roundRectPath = new Path();
    private final Paint blurPaint = new Paint(3);
    private final Paint overlayPaint = new Paint(3);
    private final Paint tintPaint = new Paint(1);
    private final Paint backgroundPaint = new Paint(1);
    private final Paint colorPaint = new Paint(1);
    /**
     * Set by `setAlpha`: `draw` paints nothing unless the last alpha passed in was 255.
     */
    private boolean fullyOpaque = true;
    private boolean alphaEnabled;
    private int alpha = 255;
    /**
     * ARGB value: alpha 0x33 over white.
     */
    public int fillColor = 0x33FFFFFF;
    private int darkFillColor = 0x50000000;
    /**
     * Public copy of the dark-mode preference that is reported to `colorModeListener`. `darkMode`
     * is the value that picks the paints.
     */
    public boolean darkModeValue;
    private boolean darkMode;
    private boolean needsRedraw;
    private boolean isDeferred;
    private Bitmap blurSource;
    private Bitmap blurredBitmap;
    private Bitmap blurredOverlay;
    private View targetView;
    private Canvas offscreenCanvas = new Canvas();
    /**
     * Used as a divisor in `prepareBlurBuffers`, outside any try, so it must be at least 1.
     */
    private int downscale;
    private Rect padding = new Rect();
    private int cachedWidth, cachedHeight;
    private boolean sizeChanged;
    private Canvas blurSourceCanvas;
    private float wallpaperOffset;
    private float offsetX;
    private float offsetY;
    private float lastOffsetX;
    private float lastOffsetY;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Context context;
    private Allocation inputAllocation;
    private Allocation outputAllocation;
    private int blurType;
    private float cornerRadius;
    private SharedPreferences prefs;
    public OnColorModeChange colorModeListener;

    private boolean blurDock;
    private boolean blurWidget;
    private boolean blurSearch;
    private boolean blurFolder;

    /**
     * If RenderScript creation fails, `renderScript` stays null, so `prepareBlurBuffers` returns
     * false and the view-blur step is skipped. `blurScript` is created only when intrinsic blur is
     * supported. `updateColors` runs before `cornerRadius` is set, but it does not read it.
     */
    public BlurDrawable(BlurWallpaperProvider provider, float radius, int type) {
        wallpaperProvider = provider;
        prefs = PreferenceManager.getDefaultSharedPreferences(wallpaperProvider.context);
        try {
            prefs.registerOnSharedPreferenceChangeListener(this);
        } catch (Exception ignored) {
        }
        blurType = type;
        updateColors();
        cornerRadius = radius;
        useSecondaryWallpaper = false;
        downscale = (int) wallpaperProvider.downsampleFactor;
        try {
            renderScript = RenderScript.create(wallpaperProvider.context);
            if (Utilities.supportsIntrinsicBlur) {
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                blurScript.setRadius(wallpaperProvider.blurRadius);
            }
        } catch (Exception ignored) {
        }
    }

    private boolean getPrefBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Resets the four blur switches to their defaults, reads dark mode, then applies the type's
     * preference and fill color. For example, type 3 with dark mode on gives `fillPaint` the color
     * 0x50000000 with OVERLAY mode. Type 5 sets colors but is not in `draw`'s blur list, so it is
     * always drawn by the flat-fill path.
     */
    private void updateColors() {
        blurDock = false;
        blurWidget = true;
        blurSearch = false;
        blurFolder = false;
        if (prefs != null) {
            darkMode = getPrefBoolean("dark_mode", false);
            darkModeValue = darkMode;
            switch (blurType) {
                case 1:
                    darkMode = darkModeValue;
                    blurDock = getPrefBoolean("preference_blur_dock", true);
                    break;
                case 2:
                    fillColor = 0x63B3B3B3;
                    fillPaint.setColor(fillColor);
                    blurFolder = getPrefBoolean("preference_blur_folder", false);
                    break;
                case 3:
                    darkMode = darkModeValue;
                    fillColor = 0x5AFFFFFF;
                    fillPaint.setColor(darkMode ? darkFillColor : 0x5AFFFFFF);
                    blurWidget = getPrefBoolean("preference_blur_widget", true);
                    break;
                case 4:
                    darkMode = darkModeValue;
                    if (wallpaperProvider.isBlurDisabled()) {
                        fillPaint.setColor(darkMode ? darkFillColor : 0x55EEEEEE);
                    } else {
                        fillPaint.setColor(darkMode ? 0xBB222222 : 0x55EEEEEE);
                    }
                    blurSearch = getPrefBoolean("preference_blur_search", true);
                    break;
                case 5:
                    darkMode = darkModeValue;
                    fillColor = 0x59FFFFFF;
                    fillPaint.setColor(darkMode ? darkFillColor : 0x59FFFFFF);
                    break;
                case 6:
                    darkFillColor = 0x60000000;
                    fillColor = 0x2EFFFFFF;
                    fillPaint.setColor(0x2EFFFFFF);
                    break;
                case 7:
                    darkFillColor = 0x60000000;
                    fillColor = 0x2EFFFFFF;
                    fillPaint.setColor(0x40000000);
                    break;
            }
        } else {
            fillPaint.setColor(0x3EFFFFFF);
        }
        // SCREEN lightens with the fill, or OVERLAY in dark mode. SRC_IN keeps the wallpaper only where the background
        // shape was drawn. SRC_ATOP keeps the view blur inside what is already on the offscreen
        // canvas.
        fillPaint.setXfermode(
            new PorterDuffXfermode(darkMode ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN));
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        if (colorModeListener != null) {
            colorModeListener.onColorModeChanged(darkModeValue);
        }
    }

    /**
     * Compares against the offsets recorded at the last view blur. For example, with the last X at
     * 10, setting 12 requests a redraw and setting 10 again clears the request.
     */
    private void checkOffsetChanged() {
        needsRedraw = offsetX != lastOffsetX || offsetY != lastOffsetY;
    }

    /**
     * Returns false when there is no target view or no RenderScript, and true without work when no
     * redraw is pending. Buffers are rebuilt only when the view's size differs from the cached
     * size.
     */
    private boolean prepareBlurBuffers() {
        if (targetView == null) {
            return false;
        }
        if (!needsRedraw) {
            return true;
        }

        if (renderScript == null) {
            return false;
        }

        int width = targetView.getWidth();
        int height = targetView.getHeight();

        if (blurSourceCanvas == null || sizeChanged || cachedWidth != width || cachedHeight
            != height) {
            sizeChanged = false;
            cachedWidth = width;
            cachedHeight = height;
            width /= downscale;
            height /= downscale;
            // Rounds up to the next multiple of 4 and adds 4 even when the value is already a
            // multiple. For example, 1080 / 8 = 135 becomes 136, and 128 becomes 132.
            width += 4 - (width % 4);
            height += 4 - (height % 4);

            // Both bitmaps are replaced only when the blurred bitmap's size differs; the
            // allocations below are then rebuilt around `blurSource`.
            if (blurredBitmap == null || blurredBitmap.getWidth() != width
                || blurredBitmap.getHeight() != height) {
                if ((blurSource = Bitmap
                    .createBitmap(width, height, Bitmap.Config.ARGB_8888)) == null) {
                    return false;
                }
                if ((blurredBitmap = Bitmap
                    .createBitmap(width, height, Bitmap.Config.ARGB_8888)) == null) {
                    return false;
                }
            }

            try {
                blurSourceCanvas = new Canvas(blurSource);
                // Scales the canvas so the target view, drawn at full size, fits into the smaller
                // bitmap.
                blurSourceCanvas.scale(1f / downscale, 1f / downscale);

                inputAllocation = Allocation.createFromBitmap(renderScript, blurSource,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

                // Uses the same type as the input, so `copyTo` writes into `blurredBitmap`, which
                // has the same size.
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            } catch (Exception ignored) {
                return false;
            }
        }

        return true;
    }

    /**
     * Narrows the shape by the left and right padding and keeps it centered; vertical padding is
     * ignored. For example, with a rect from 0 to 200 and padding 10 and 20, `width` is 170, `l`
     * is 15 and `r` is 185. Each corner is a quadratic curve whose control point is the
     * rectangle's corner, not a circular arc.
     */
    private void buildRoundRectPath(RectF rectF, float cornerSize) {
        roundRectPath.reset();

        float width = rectF.width() - padding.left - padding.right;
        float l = rectF.left - (width - rectF.width()) / 2f;
        float r = width + l;
        float t = rectF.top, b = rectF.bottom;

        roundRectPath.moveTo(l, t + cornerSize);

        roundRectPath.quadTo(l, t, l + cornerSize, t);
        roundRectPath.lineTo(r - cornerSize, t);
        roundRectPath.quadTo(r, t, r, t + cornerSize);

        roundRectPath.lineTo(r, b - cornerSize);
        roundRectPath.quadTo(r, b, r - cornerSize, b);
        roundRectPath.lineTo(l + cornerSize, b);
        roundRectPath.quadTo(l, b, l, b - cornerSize);

        roundRectPath.close();
    }

    /**
     * Reapplies the provider's blur radius, rereads the colors and forces the view blur to be
     * redone. Invalidation is skipped while drawing is deferred.
     */
    @Override
    public final void onWallpaperChanged() {
        if (Utilities.supportsIntrinsicBlur) {
            if (blurScript != null) {
                try {
                    blurScript.setRadius(wallpaperProvider.blurRadius);
                } catch (Exception ignored) {
                }
            }
        }
        updateColors();
        needsRedraw = true;
        if (!isDeferred) {
            invalidateSelf();
        }
    }

    /**
     * When `offsetListener` is set, it is called instead of `invalidateSelf`.
     */
    @Override
    public final void onWallpaperOffsetChanged(float offset) {
        wallpaperOffset = offset;
        if (offsetListener != null) {
            offsetListener.onOffsetUpdated();
        } else if (!isDeferred) {
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Any alpha other than 255 leaves this drawable blank.
        if (!fullyOpaque) {
            return; // Return if not fully opaque
        }

        Bitmap bmp = wallpaperProvider.wallpaper;
        // `useSecondaryWallpaper` is final and false, so the secondary bitmap is used only when
        // the main one is null.
        if (bmp == null || (isDeferred && useSecondaryWallpaper)) {
            bmp = wallpaperProvider.secondaryWallpaper;
        }

        if (!wallpaperProvider.isBlurDisabled() && bmp != null) {
            if (((blurType == 1 && blurDock) || (blurType == 2 && blurFolder) || (blurType
                == 3 && blurWidget) || (blurType == 4 && blurSearch)
                || (blurType == 6 || blurType == 7))) {

                // For example, with a wallpaper offset of 300 and `offsetX` of 40, the wallpaper
                // is drawn at x = -340 and y = -`offsetY`.
                final float off = -wallpaperOffset;

                final float blurOffsetX = off - offsetX, blurOffsetY = -offsetY;
                final float bitmapOffsetX = -offsetX, bitmapOffsetY = -offsetY;
                // Drawing goes to the offscreen overlay canvas only when there is a target view;
                // otherwise it goes straight to the given canvas.
                Canvas renderTarget = targetView == null ? canvas : offscreenCanvas;

                // Custom bounds are used only when the flag is set and they are not empty;
                // otherwise the shape starts at 0,0 with the drawable's own size.
                if (bounds.isEmpty() || !useCustomBounds) {
                    bounds.set(0, 0, getBounds().width(), getBounds().height());
                }

                // Type 4 draws no background shape, so the SRC_IN wallpaper draw keeps only pixels
                // already on the target canvas.
                if (blurType != 4) {
                    if (cornerRadius > 0) {
                        buildRoundRectPath(bounds, cornerRadius);
                        renderTarget.drawPath(roundRectPath, backgroundPaint);
                    } else {
                        renderTarget.drawRect(bounds, backgroundPaint);
                    }
                }

                if (alphaEnabled) {
                    // Alpha goes into the top byte: for example, 128 gives 0x80000000.
                    tintPaint.setColor(alpha << 24);
                    blurPaint.setAlpha(alpha);
                }

                renderTarget.drawBitmap(bmp, blurOffsetX, blurOffsetY, blurPaint);

                if (prepareBlurBuffers()) {
                    if (needsRedraw) {
                        needsRedraw = false;
                        lastOffsetX = offsetX;
                        lastOffsetY = offsetY;

                        // Starts from the view's solid background color if it has one, otherwise
                        // from transparent, so old frames do not show through.
                        if (targetView.getBackground() != null
                            && targetView.getBackground() instanceof ColorDrawable) {
                            blurSource
                                .eraseColor(((ColorDrawable) targetView.getBackground()).getColor());
                        } else {
                            blurSource.eraseColor(0);
                        }

                        targetView.draw(blurSourceCanvas);

                        inputAllocation.copyFrom(blurSource);
                        if (Utilities.supportsIntrinsicBlur) {
                            if (blurScript != null) {
                                blurScript.setInput(inputAllocation);
                                blurScript.forEach(outputAllocation);
                            }
                        }
                        outputAllocation.copyTo(blurredBitmap);

                        blurSourceCanvas.drawColor(0x45FFFFFF);
                    }

                    // Scales the blurred bitmap back up by `downscale` and places it at the view's
                    // position minus its offsets, inside the overlay.
                    offscreenCanvas.save();
                    offscreenCanvas.translate(targetView.getX() + bitmapOffsetX, targetView.getY()
                        + bitmapOffsetY);

                    offscreenCanvas.scale(downscale, downscale);
                    if (blurredBitmap != null) {
                        offscreenCanvas.drawBitmap(blurredBitmap, 0, 0, overlayPaint);
                    }
                    offscreenCanvas.restore();
                }

                if (targetView != null && blurredOverlay != null) {
                    canvas.drawBitmap(blurredOverlay, 0, 0, null);
                }

                // Type 6 uses `colorPaint`, which has no blend mode, and picks the dark or light
                // fill. Other types use `fillPaint` with SCREEN or OVERLAY.
                if (fillPaint.getColor() != 0) {
                    Paint c = this.fillPaint;
                    if (blurType == 6) {
                        colorPaint.setColor(darkMode ? darkFillColor : fillColor);
                        c = colorPaint;
                    }
                    if (cornerRadius > 0) {
                        buildRoundRectPath(bounds, cornerRadius);
                        renderTarget.drawPath(roundRectPath, c);
                    } else {
                        canvas.drawRect(bounds, c);
                    }
                }

                // Returns here so the flat fill below is not painted over the blur.
                return;
            }
        }

        if (bounds.isEmpty() || !useCustomBounds) {
            bounds.set(0, 0, getBounds().width(), getBounds().height());
        }

        // Flat-fill path, used when blur is off, no bitmap is available, or the element's switch
        // is off.
        int fc = this.darkMode ? darkFillColor : fillColor;

        if (alphaEnabled) {
            // Scales the color's own alpha by the drawable alpha. For example, alpha 128 with 0x50
            // (80) gives 80 × 128 / 255 = 40.
            fc = Color.argb((int) (alpha * Color.alpha(fc) * 1.0f / 255), Color.red(fc),
                Color.green(fc), Color.blue(fc));
        }
        colorPaint.setColor(fc);

        if (cornerRadius > 0) {
            buildRoundRectPath(bounds, cornerRadius);
            canvas.drawPath(roundRectPath, colorPaint);
        } else {
            canvas.drawRect(bounds, colorPaint);
        }
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    /**
     * Only records whether the value is 255; the stored `alpha` field is not changed here.
     */
    @Override
    public void setAlpha(int alpha) {
        fullyOpaque = alpha == 255;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setCornerRadius(int roundRadius) {
        this.cornerRadius = roundRadius;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Updates the redraw flag before invalidating, so the next `draw` knows whether to blur the
     * view again.
     */
    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        checkOffsetChanged();
        if (!isDeferred) {
            invalidateSelf();
        }
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        checkOffsetChanged();
        if (!isDeferred) {
            invalidateSelf();
        }
    }

    /**
     * Must be called to get `onWallpaperChanged` and `onWallpaperOffsetChanged`;
     * `unregisterWallpaperListener` stops them.
     */
    public final void registerWallpaperListener() {
        wallpaperProvider.addListener(this);
    }

    public final void unregisterWallpaperListener() {
        wallpaperProvider.removeListener(this);
    }

    /**
     * The string switch throws `NullPointerException` on a null key. Dark mode returns early after
     * its own `invalidateSelf`. Any other key, including ones not listed, falls through to the
     * final invalidation.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (key) {
            case "dark_mode":
                // The two fields differ only if `darkModeValue` was written from outside. In that
                // case only the reported value is refreshed and the paints stay as they are.
                if (darkMode != darkModeValue) {
                    darkModeValue = getPrefBoolean(key, false);
                    if (colorModeListener != null) {
                        colorModeListener.onColorModeChanged(darkModeValue);
                    }
                } else {
                    darkMode = getPrefBoolean(key, false);

                    darkModeValue = darkMode;
                    if (colorModeListener != null) {
                        colorModeListener.onColorModeChanged(darkMode);
                    }

                    // Type 4 gets faint 0x0D fills here, not the values `updateColors` gives it.
                    int fc = (blurType == 4) ? darkMode ? 0x0D000000 :
                                                            0x0DFFFFFF : darkMode ? darkFillColor : fillColor;
                    fillPaint.setXfermode(
                        new PorterDuffXfermode(darkMode ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN));
                    fillPaint.setColor(fc);

                    invalidateSelf();
                }
                return;
            case "preference_blur_dock":
                blurDock = getPrefBoolean(key, true);
                break;
            case "preference_blur_widget":
                blurWidget = getPrefBoolean(key, true);
                break;
            case "preference_blur_search":
                blurSearch = getPrefBoolean(key, true);
                break;
            case "preference_blur_folder":
                blurFolder = getPrefBoolean(key, false);
                break;
        }
        invalidateSelf();
    }

    /**
     * When a target view exists, the overlay bitmap is recreated at the new size. A failure, such
     * as a zero width in `createBitmap`, is swallowed and leaves the previous overlay in place.
     */
    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        try {
            super.setBounds(left, top, right, bottom);
            if (targetView != null) {
                blurredOverlay = Bitmap
                    .createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);

                offscreenCanvas.setBitmap(blurredOverlay);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Called on a wallpaper offset change in place of `invalidateSelf`.
     */
    public interface OffsetUpdate {

        void onOffsetUpdated();
    }

    /**
     * Receives `darkModeValue` from `updateColors` and from dark-mode preference changes.
     */
    public interface OnColorModeChange {

        void onColorModeChanged(boolean darkMode);
    }
}
