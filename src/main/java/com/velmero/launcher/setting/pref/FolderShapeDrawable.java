/*
 * Paints a folder backdrop shape into its bounds using one fill color, with that color's alpha
 * replaced by a separate alpha value. The constructor reads whether the current orientation's
 * profile uses a vertical bar. draw() then hands the canvas to the vertical or the horizontal
 * painter, but a collapsed drawable always gets the horizontal one. Each painter switches on
 * shapeType and, for most shapes, trims sideInset off the right or bottom edge unless flipped.
 * Every setter except setColorFilter changes one field and requests a redraw.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.LauncherAppState;

public class FolderShapeDrawable extends Drawable {
    private Paint fillPaint;
    private Paint shadowPaint;
    /**
     * Selects the shape: 1 is a slanted panel with a ledge, 2 a plain rectangle, 3 a rounded
     * rectangle, 4 a half oval; any other value paints nothing.
     */
    private int shapeType;
    private int sideInset;
    private int fillColor;
    /**
     * Applied over fillColor at each draw, so it replaces the color's own alpha channel.
     */
    private int alpha;
    /**
     * Upper bound for the shadow paint's alpha; the ledge shadow uses the smaller of alpha and
     * maxAlpha.
     */
    private int maxAlpha = 88;
    private boolean isFlipped;
    private boolean isCollapsed = false;
    /**
     * True when the profile for the orientation seen at construction has a vertical bar; stays
     * false if that lookup throws, which selects the horizontal shapes.
     */
    private boolean autoDetectShowFolder = false;

    public FolderShapeDrawable(Context context, int shapeType, int fillColor, int alpha, boolean isFlipped) {
        this.shapeType = shapeType;
        this.fillPaint = new Paint();
        this.fillPaint.setStrokeWidth(0.0f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillColor = fillColor;
        this.alpha = alpha;
        this.isFlipped = isFlipped;

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(maxAlpha);
        this.sideInset = FeatureFlags.getSideInset(context.getResources());
        try {
            LauncherAppState appState = LauncherAppState.getInstance(context);
            // The orientation is read only here, so the choice between the two profiles is fixed
            // for this instance.
            boolean isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            autoDetectShowFolder = isLandscape
                    ? appState.getProfiles().landscapeProfile.isVerticalBar
                    : appState.getProfiles().portraitProfile.isVerticalBar;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shape 1 always trims sideInset from the right edge, while shapes 2 to 4 trim it only when
     * not flipped; insets pads the left side, and for shape 3 the right side too.
     */
    private void drawVerticalShape(Canvas canvas, int width, int height, int insets) {
        switch(shapeType) {
            case 1:
                // Worked: width 200 and sideInset 20 give w_stub 180, so the panel runs from x 90
                // (y 120 to height-120) out to x 165 (y 30 to height-30), with a 10 px ledge from
                // x 165 to 175.
                int w_stub = width - sideInset;
                Path path = new Path();
                path.moveTo(w_stub / 2, height - 120);
                path.lineTo(w_stub / 2, 120);
                path.lineTo(w_stub - 15, 30);
                path.lineTo(w_stub - 15, height - 30);
                path.close();
                canvas.drawPath(path, this.fillPaint);
                // The ledge is filled first, then darkened by the translucent black shadow drawn
                // over the same rectangle.
                canvas.drawRect(new RectF(w_stub - 15, 30, w_stub - 5, height - 30), this.fillPaint);

                RectF shadow_paint = new RectF(w_stub - 15, 30, w_stub - 5, height - 30);
                // An alpha of 255 gives a shadow alpha of 88, while an alpha of 40 keeps 40, so
                // the shadow fades along with a faint fill.
                if (alpha < maxAlpha) {
                    shadowPaint.setAlpha(alpha);
                } else {
                    shadowPaint.setAlpha(maxAlpha);
                }
                canvas.drawRect(shadow_paint, shadowPaint);
                break;
            case 2:
                int w_style_two = width;
                if(!isFlipped) {
                    w_style_two = width - sideInset;
                }
                RectF rectF = new RectF(insets, 0, w_style_two, height);
                canvas.drawRect(rectF, this.fillPaint);
                break;
            case 3:
                int w_style_third = width;
                if(!isFlipped) {
                    w_style_third = width - sideInset;
                }
                RectF roundRect = new RectF(insets, 15, w_style_third - insets, height - 15);
                canvas.drawRoundRect(roundRect, 40, 40, this.fillPaint);
                break;
            case 4:
                if(!isFlipped) {
                    width = width - sideInset;
                }
                // Worked: width 200, sideInset 20 and insets 10 give width 180 and an oval from x
                // 10 to (180-5)*2 = 350, centred on x 180; vertically it spans -0.4 to 1.4 times
                // the height.
                RectF rectArcF = new RectF(insets, -height*4/10, (width-insets/2) *2, height*14/10);
                // Starting at -270 degrees (the bottom) and sweeping 180 clockwise through the
                // left side to the top covers the oval's left half. With useCenter false and a
                // fill paint, the area between that arc and its chord on x 180 is filled.
                canvas.drawArc(rectArcF, -270, 180, false, this.fillPaint);
                if(!isFlipped) {
                    // Fills a strip sideInset tall just below the bounds' height, as wide as the
                    // trimmed width.
                    canvas.drawRect(new Rect(0, height, width, height+ sideInset),this.fillPaint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors drawVerticalShape for a horizontal bar: sideInset trims the bottom edge and insets
     * pads the top, and for shape 3 the bottom too.
     */
    private void drawHorizontalShape(Canvas canvas, int width, int height, int insets) {
        switch(shapeType) {
            case 1:
                int h_stub = height - sideInset;
                Path path = new Path();
                path.moveTo(120, h_stub / 2);
                path.lineTo(width - 120, h_stub / 2);
                path.lineTo(width - 30, h_stub - 15);
                path.lineTo(30, h_stub - 15);
                path.close();
                canvas.drawPath(path, this.fillPaint);
                canvas.drawRect(new RectF(30, h_stub - 15, width - 30, h_stub - 5), this.fillPaint);

                RectF shadow_paint = new RectF(30, h_stub - 15, width - 30, h_stub - 5);
                if (alpha < maxAlpha) {
                    shadowPaint.setAlpha(alpha);
                } else {
                    shadowPaint.setAlpha(maxAlpha);
                }
                canvas.drawRect(shadow_paint, shadowPaint);
                break;
            case 2:
                int h_style_two = height;
                if(!isFlipped) {
                    h_style_two = height - sideInset;
                }
                RectF roundRect = new RectF(0, insets, width, h_style_two);
                canvas.drawRect(roundRect, this.fillPaint);
                break;
            case 3:
                int h_style_third = height;
                if(!isFlipped) {
                    h_style_third = height - sideInset;
                }
                RectF third_rect = new RectF(15, insets, width - 15, h_style_third - insets);
                canvas.drawRoundRect(third_rect, 40, 40, this.fillPaint);
                break;
            case 4:
                if(!isFlipped) {
                    height = height - sideInset;
                }
                // Worked: height 120, sideInset 20, not flipped and insets 10 give height 100 and
                // an oval from y 10 to (100-5)*2 = 190, centred on y 100. Sweeping 180 from -180
                // (the left) through the top fills its upper half above the chord on y 100.
                RectF rectArcF = new RectF(-width*4/10, insets, width*14/10, (height-insets/2)*2);
                canvas.drawArc(rectArcF, -180, 180, false, this.fillPaint);
                // Here the strip is added only when flipped, when height is still the full bounds
                // height.
                if(isFlipped) {
                    canvas.drawRect(new Rect(0, height, width, height+sideInset), this.fillPaint);
                }
                break;
            default:
                break;
        }
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        invalidateSelf();
    }

    public void setCollapsed(boolean b) {
        this.isCollapsed = b;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        int w = bounds.width();
        int h = bounds.height();
        this.fillPaint.setColor(this.fillColor);
        // setColor also sets the paint's alpha from the color, so setAlpha must come after it for
        // this.alpha to take effect.
        this.fillPaint.setAlpha(this.alpha);
        if (autoDetectShowFolder && !isCollapsed) {
            drawVerticalShape(canvas, w, h, 10);
        } else {
            drawHorizontalShape(canvas, w, h, 10);
        }
    }

    public void setFlipped(boolean flipped) {
        this.isFlipped = flipped;
        invalidateSelf();
    }

    public void setSideInset(int sideInset) {
        this.sideInset = sideInset;
        invalidateSelf();
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the fill paint gets the filter; the ledge shadow keeps its plain black.
        this.fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
