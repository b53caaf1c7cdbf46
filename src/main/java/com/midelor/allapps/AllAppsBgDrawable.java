/*
 * Composes the all-apps background from one main image and four decor images, each anchored at a
 * fraction of the drawable's bounds. onBoundsChange lays every image out through layoutInRect,
 * draw paints the main image and then the decor images in array order, and setAlpha applies one
 * alpha to all five. getAlpha reads the main image's stored alpha, which animateAlpha and
 * setAlphaFraction compare against before acting. animateAlpha drives the "alpha" property with an
 * ObjectAnimator that calls setAlpha on each frame.
 */
package com.midelor.allapps;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.midelor.R;

public class AllAppsBgDrawable extends Drawable {

    /**
     * The running fade, cancelled whenever a new alpha is requested so two changes never compete.
     */
    private ObjectAnimator alphaAnimator;

    protected final TransformedImageDrawable mainImage;
    protected final TransformedImageDrawable[] decorImages;
    private final int width, height;

    public AllAppsBgDrawable(Context context) {
        Resources res = context.getResources();

        // Centred horizontally at 57.5% of the width, with its top edge on the top of the bounds.
        mainImage = new TransformedImageDrawable(res, R.drawable.all_apps_bg_main,
                .575f, 0, Gravity.CENTER_HORIZONTAL);

        // Each decor image gets its own horizontal and vertical anchor fractions, all centred
        // horizontally on their anchor.
        decorImages = new TransformedImageDrawable[]{
                new TransformedImageDrawable(res, R.drawable.all_apps_bg_decor_1,
                        .375f, 0, Gravity.CENTER_HORIZONTAL),
                new TransformedImageDrawable(res, R.drawable.all_apps_bg_decor_2,
                        .3125f, .2f, Gravity.CENTER_HORIZONTAL),
                new TransformedImageDrawable(res, R.drawable.all_apps_bg_decor_3,
                        .475f, .26f, Gravity.CENTER_HORIZONTAL),
                new TransformedImageDrawable(res, R.drawable.all_apps_bg_decor_4,
                        .70f, .125f, Gravity.CENTER_HORIZONTAL)
        };

        // Intrinsic size comes from dimension resources, not from the images.
        width = res.getDimensionPixelSize(R.dimen.all_apps_bg_width);
        height = res.getDimensionPixelSize(R.dimen.all_apps_bg_height);
    }

    /**
     * Returns null so callers can cancel and clear the field in one assignment.
     */
    private ObjectAnimator cancelAnimator(ObjectAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
        return null;
    }

    public void animateAlpha(float progress, int duration) {
        // Progress 0 to 1 maps to alpha 0 to 255 with truncation, e.g. 0.5 gives 127.
        int newAlpha = (int) (progress * 255);
        if (getAlpha() != newAlpha) {
            alphaAnimator = cancelAnimator(alphaAnimator);
            // With one target value the animator starts from the current getAlpha result.
            alphaAnimator = ObjectAnimator.ofInt(this, "alpha", newAlpha);
            alphaAnimator.setDuration(duration);
            alphaAnimator.start();
        }
    }

    public void setAlphaFraction(float progress) {
        int newAlpha = (int) (progress * 255);
        if (getAlpha() != newAlpha) {
            // Cancelling first keeps a running fade from overwriting the alpha set here.
            alphaAnimator = cancelAnimator(alphaAnimator);
            setAlpha(newAlpha);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Main background
        mainImage.draw2(canvas);
        // Decor images
        for (int i = 0; i < decorImages.length; i++) {
            decorImages[i].draw2(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mainImage.setAlpha3(alpha);
        // Decor images
        for (int i = 0; i < decorImages.length; i++) {
            decorImages[i].setAlpha3(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        // Returns the value last passed to setAlpha, which is 0 before the first call.
        return mainImage.getAlpha2();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Every image is repositioned against the new bounds before the redraw.
        mainImage.layoutInRect(bounds);

        for (int i = 0; i < decorImages.length; i++) {
            decorImages[i].layoutInRect(bounds);
        }

        invalidateSelf();
    }

    /**
     * Wraps one resource drawable with a fractional anchor and a gravity that decide where its
     * unscaled intrinsic-size image sits.
     */
    protected static class TransformedImageDrawable {

        private Drawable drawable;
        /**
         * Copy of the alpha last given to the wrapped drawable, read back through getAlpha2.
         */
        private int alpha;

        private float xFraction, yFraction;
        private int gravity;

        public TransformedImageDrawable(Resources res, int id, float xFraction, float yFraction, int gravity) {
            drawable = res.getDrawable(id);
            this.xFraction = xFraction;
            this.yFraction = yFraction;
            this.gravity = gravity;
        }

        public void draw2(Canvas canvas) {
            drawable.draw(canvas);
        }

        public int getAlpha2() {
            return alpha;
        }

        public void setAlpha3(int alpha) {
            drawable.setAlpha(alpha);
            this.alpha = alpha;
        }

        /**
         * E.g. a rect 1000 wide and 2000 tall with xFraction .2, yFraction .2 and an image 200
         * wide gives x = 200 - 100 = 100 and y = 400, since only horizontal centring is set.
         */
        public void layoutInRect(Rect rect) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            int x = rect.left + (int) (rect.width() * xFraction);
            int y = rect.top + (int) (rect.height() * yFraction);

            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                x -= width / 2;
            }

            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                y -= height / 2;
            }

            drawable.setBounds(x, y, x + width, y + height);
        }
    }
}
