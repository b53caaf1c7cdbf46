/*
 * Keeps the rectangles handed out by addRect, which callers fill in place, together with a copied
 * bounds rectangle. overlapsAny compares one rectangle against every stored one, and isOutOfBounds
 * tests it against the bounds.
 */
package particles;

import android.graphics.RectF;

import java.util.ArrayList;

public class OverlapTracker {

    private ArrayList< RectF > rects;
    private RectF bounds;

    public OverlapTracker() {
        rects = new ArrayList<>();
        bounds = new RectF();
    }

    /**
     * Treats both rectangles as circles with diameter equal to their width, ignoring height.
     * Widths 2 and 4 give a threshold of 3, so centres 2.9 apart overlap and centres 3 apart do
     * not.
     */
    public static boolean overlaps( RectF a, RectF b ) {
        float size = ( a.width() + b.width() ) / 2;
        float x0 = a.centerX();
        float y0 = a.centerY();
        float x1 = b.centerX();
        float y1 = b.centerY();
        double dist = Math.hypot( x0 - x1, y0 - y1 );
        return dist < size;
    }

    public boolean overlapsAny( RectF rect ) {
        for ( int i = 0; i < rects.size(); ++i ) {
            RectF r = rects.get( i );
            // equals compares coordinates, so any stored rectangle with identical coordinates is
            // skipped, including the argument itself.
            if ( rect.equals( r ) ) {
                continue;
            }
            if ( overlaps( rect, r ) ) {
                return true;
            }
        }
        return false;
    }

    public boolean isOutOfBounds( RectF rect ) {
        // The vertical test expects top to hold the larger value and bottom the smaller, as in a
        // y-up space.
        return rect.left < bounds.left
            || rect.right > bounds.right
            || rect.top > bounds.top
            || rect.bottom < bounds.bottom;
    }

    public RectF addRect() {
        RectF r = new RectF();
        rects.add( r );
        return r;
    }

    public void setBounds( RectF bounds ) {
        // Copies the values, so later changes to the caller's rectangle have no effect here.
        this.bounds.set( bounds );
    }
}
