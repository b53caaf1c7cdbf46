/*
 * Supplies a circular outline: a square around a fixed center with a corner radius of half its
 * side, whose radius setProgress interpolates between a start and an end value. Until setProgress
 * is called the rectangle is empty and the radius is 0; the view must invalidate its outline to
 * pick up changes.
 */
package app.flush;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundRectOutlineProvider extends ViewOutlineProvider {
    private int centerX;
    private int centerY;
    private final Rect outlineRect;
    private float startRadius;
    private float endRadius;
    private int currentRadius;

    public RoundRectOutlineProvider(int x, int y, float start, float end) {
        this.centerX = x;
        this.centerY = y;
        this.startRadius = start;
        this.endRadius = end;
        this.outlineRect = new Rect();
    }

    public void setProgress(float progress) {
        // Linear interpolation truncated toward zero; for example start 0, end 100, progress 0.25
        // gives 25.
        int radius = (int)(this.startRadius * (1.0F - progress) + this.endRadius * progress);
        this.currentRadius = radius;
        this.outlineRect.left = this.centerX - radius;
        this.outlineRect.top = this.centerY - radius;
        this.outlineRect.right = this.centerX + radius;
        this.outlineRect.bottom = this.centerY + radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(this.outlineRect, (float)this.currentRadius);
    }
}
