/*
 * Maps a shape template to the number the settings keep for it, and draws a preview of its slots
 * as dots in an ImageView. getShapeStyle finds the number: a custom template's styleId, or else
 * the template class's index in TEMPLATES. Every other getter here returns that same number, and
 * every apply, show, set or bind method sets the same ShapePreviewDrawable. The drawable copies
 * the template's points when it is built, so a later change to the template shows only in a new
 * drawable.
 */
package com.midelor.freestyle.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * What the shape templates share for the style picker: the number the settings keep for a template
 * and a preview of its shape. The generations of templates call these under several names.
 */
public class ShapeHelper {

    /** The templates in ShapeTemplateFactory order: the index is the template's number. */
    private static final Class[] TEMPLATES = {
            RingShapeTemplate.class, HeartShapeTemplate.class, RectangleShapeTemplate.class,
            AShapeTemplate.class, BShapeTemplate.class, CShapeTemplate.class, DShapeTemplate.class,
            EShapeTemplate.class, FShapeTemplate.class, GShapeTemplate.class, HShapeTemplate.class,
            IShapeTemplate.class, JShapeTemplate.class, KShapeTemplate.class, LShapeTemplate.class,
            MShapeTemplate.class, NShapeTemplate.class, OShapeTemplate.class, PShapeTemplate.class,
            QShapeTemplate.class, RShapeTemplate.class, SShapeTemplate.class, TShapeTemplate.class,
            UShapeTemplate.class, VShapeTemplate.class, WShapeTemplate.class, XShapeTemplate.class,
            YShapeTemplate.class, ZShapeTemplate.class};

    /** The template's number in ShapeTemplateFactory; a custom shape gives its style id. */
    public static int getShapeStyle(ShapeView.ShapeTemplate template) {
        // Custom shapes are checked first, because their number comes from their own styleId
        // rather than from a place in TEMPLATES.
        if (template instanceof CustomShapeTemplate) {
            return ((CustomShapeTemplate) template).styleId;
        }
        // The class must match exactly, so a subclass of a listed template is not found. For
        // example, HeartShapeTemplate gives 1 and AShapeTemplate gives 3.
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i] == template.getClass()) {
                return i;
            }
        }
        // -1 means the template's class is not in TEMPLATES.
        return -1;
    }

    /**
     * This and the four methods below return getShapeStyle unchanged.
     */
    public static int getPreviewId(ShapeView.ShapeTemplate template) {
        return getShapeStyle(template);
    }

    public static int getIconStyle(ShapeView.ShapeTemplate template) {
        return getShapeStyle(template);
    }

    public static int getCurrentPosition(ShapeView.ShapeTemplate template) {
        return getShapeStyle(template);
    }

    public static int getShapeSpacing(ShapeView.ShapeTemplate template) {
        return getShapeStyle(template);
    }

    public static int defaultSpanCount(ShapeView.ShapeTemplate template) {
        return getShapeStyle(template);
    }

    /** Shows the template's slots as dots in the preview image. */
    public static void applyShape(ShapeView.ShapeTemplate template, ImageView preview) {
        // A fresh drawable is built on each call, with the template's points read at that moment.
        preview.setImageDrawable(new ShapePreviewDrawable(template));
    }

    public static void showPreview(ShapeView.ShapeTemplate template, ImageView preview) {
        applyShape(template, preview);
    }

    public static void applyIconStyle(ShapeView.ShapeTemplate template, ImageView preview) {
        applyShape(template, preview);
    }

    public static void setShapeImage(ShapeView.ShapeTemplate template, ImageView preview) {
        applyShape(template, preview);
    }

    public static void bindDefaultIcon(ShapeView.ShapeTemplate template, ImageView preview) {
        applyShape(template, preview);
    }

    /** One dot per slot of the template, placed as ShapeView places the items. */
    static class ShapePreviewDrawable extends Drawable {
        private final ShapeView.PointPosition[] points;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShapePreviewDrawable(ShapeView.ShapeTemplate template) {
            // One point per slot, taken for positions 0 to getItemCount() - 1.
            points = new ShapeView.PointPosition[template.getItemCount()];
            for (int i = 0; i < points.length; i++) {
                points[i] = template.getPointPosition(i);
            }
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The radius is a sixteenth of the shorter side; for example, 160x120 bounds give a
            // radius of 7.5.
            float radius = Math.min(b.width(), b.height()) / 16f;
            float maxX = 0, maxY = 0;
            for (ShapeView.PointPosition p : points) {
                if (!p.relative) {
                    maxX = Math.max(maxX, Math.abs(p.x));
                    maxY = Math.max(maxY, Math.abs(p.y));
                }
            }
            // k fits the largest fixed offset into half the bounds less one radius. For example,
            // with 160x120 bounds, maxX 300 and maxY 200, the factors are (80 - 7.5) / 300 ≈ 0.242
            // and (60 - 7.5) / 200 = 0.2625, so k ≈ 0.242. When an axis has no nonzero offset, its
            // factor is MAX_VALUE. Fixed points on that axis are all 0, so they stay centred.
            float k = Math.min(maxX > 0 ? (b.width() / 2f - radius) / maxX : Float.MAX_VALUE,
                    maxY > 0 ? (b.height() / 2f - radius) / maxY : Float.MAX_VALUE);
            for (ShapeView.PointPosition p : points) {
                // Relative points are measured from the top-left corner of the bounds. For
                // example, (0.5, 0.25) in 160x120 bounds at the origin lands at (80, 30).
                float cx = p.relative ? b.left + p.x * b.width() : b.exactCenterX() + p.x * k;
                float cy = p.relative ? b.top + p.y * b.height() : b.exactCenterY() + p.y * k;
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the dots are painted, so the rest of the bounds stays transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
