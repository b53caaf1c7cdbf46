/*
 * Holds one decoded bitmap and one Matrix that maps it into view coordinates. fit rebuilds the
 * matrix from the crop size and the view size, while drag and pinch gestures post translations and
 * scales onto it. Every change goes through changed, which redraws and reports the bitmap and
 * matrix to the optional listener. The same matrix draws both on screen and into the bitmap from
 * getSurfaceViewBitmap, so that bitmap matches what the user sees.
 */
package com.midelor.photoframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * The photo under the frame mask while cropping: shows the picked image centred and scaled to
 * cover the crop area, lets the user drag and pinch it, and hands out what it shows as a bitmap.
 */
public class MySurfaceView extends View {

    /** Hears when the shown image or its placement changes. */
    public interface ModifyMySurfaceViewListener {
        /**
         * Each callback has an empty default, so a listener overrides only what it needs; changed
         * calls this and onBitmapChanged together with the same arguments.
         */
        default void onImageChanged(Bitmap bitmap, Matrix matrix) {
        }

        default void onBitmapChanged(Bitmap bitmap, Matrix matrix) {
        }

        default void onOffsetChanged(float x, float y) {
        }

        /**
         * Called from onSizeChanged with the height first, then the width.
         */
        default void onCanvasChanged(float height, float width) {
        }
    }

    private Bitmap image;
    private Uri imageUri;
    /**
     * The only placement state: fit resets it, then gestures add to it with postScale and
     * postTranslate.
     */
    private final Matrix matrix = new Matrix();
    private int cropWidth;
    private int cropHeight;
    /**
     * Last pointer position, used to turn each ACTION_MOVE into a delta.
     */
    private float lastX;
    private float lastY;
    private ModifyMySurfaceViewListener listener;
    private final ScaleGestureDetector scaleDetector;

    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scales about the pinch focus point, so the spot under the fingers stays in place; a
        // factor of 1.1 at (100, 100) grows the image 10% outward from there.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                changed();
                return true;
            }
        });
    }

    public void setModifyMySurfaceViewListener(ModifyMySurfaceViewListener listener) {
        this.listener = listener;
    }

    /** The size of the area that is cut out; the image is scaled to cover at least this. */
    public void setCropSize(int width, int height) {
        // A new crop size discards any drag or pinch, because fit resets the matrix.
        cropWidth = width;
        cropHeight = height;
        fit();
    }

    public void setMaskSize(int width, int height) {
        setCropSize(width, height);
    }

    public void setImageUri(Uri uri) {
        imageUri = uri;
        // Cleared first, so a failed open or decode leaves no image rather than the previous one;
        // try-with-resources closes the stream.
        image = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                image = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
        }
        // fit runs even without an image, so the matrix is reset and listeners receive a null
        // bitmap.
        fit();
    }

    /** Places the image again centred over the crop area. */
    public void refresh() {
        fit();
    }

    public void resetImage() {
        // Decodes the image again from the uri when there is one; otherwise only the placement is
        // reset.
        if (imageUri != null) {
            setImageUri(imageUri);
        } else {
            fit();
        }
    }

    private void fit() {
        matrix.reset();
        if (image != null) {
            // Before layout the view has zero size, so the crop size (at least 1) serves as the
            // centring area.
            int w = getWidth() > 0 ? getWidth() : Math.max(cropWidth, 1);
            int h = getHeight() > 0 ? getHeight() : Math.max(cropHeight, 1);
            // Takes the larger of the two ratios so both sides cover the crop: a 2000x1000 image
            // in a 500x500 crop gives max(0.25, 0.5) = 0.5, so the image becomes 1000x500.
            float scale = Math.max(Math.max(cropWidth, 1) / (float) image.getWidth(),
                    Math.max(cropHeight, 1) / (float) image.getHeight());
            matrix.postScale(scale, scale);
            // Centres the scaled image in the view: continuing the example in a 600x600 view, the
            // translation is ((600-1000)/2, (600-500)/2) = (-200, 50).
            matrix.postTranslate((w - image.getWidth() * scale) / 2f, (h - image.getHeight() * scale) / 2f);
        }
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.onImageChanged(image, matrix);
            listener.onBitmapChanged(image, matrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
        if (listener != null) {
            listener.onCanvasChanged(h, w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it tracks pinches even for actions the
        // switch below handles.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // During a pinch, moves only update lastX and lastY, so the image does not jump
                // when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    matrix.postTranslate(dx, dy);
                    if (listener != null) {
                        listener.onOffsetChanged(dx, dy);
                    }
                    changed();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to another pointer so the next delta does
                // not jump: pointer 1 if pointer 0 lifted, otherwise pointer 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                // Other actions, such as ACTION_UP, go to View's own handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            canvas.drawBitmap(image, matrix, null);
        }
    }

    /** What the view shows, at the view's size (the crop size before it is laid out). */
    public Bitmap getSurfaceViewBitmap() {
        // Falls back to the crop size before layout. With neither size set it returns null, since
        // createBitmap rejects a zero size.
        int w = getWidth() > 0 ? getWidth() : cropWidth;
        int h = getHeight() > 0 ? getHeight() : cropHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        // A new ARGB_8888 bitmap starts transparent, so any area the image does not cover stays
        // transparent in the result.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (image != null) {
            canvas.drawBitmap(image, matrix, null);
        }
        return bitmap;
    }
}
