/*
 * Particle whose behaviour is chosen by typeIndex. Type 0 is a small spinning particle that
 * crosses toward a point past unitWidth or unitHeight. Type 1 is a large, stationary particle that
 * uses gravity and motion paddings, with its angle driven by a piecewise interpolator scaled by
 * 10. Both types are pure blue, fully opaque, bounded, and end at their duration. Any other
 * typeIndex leaves size, angles, position and durations as they were.
 */
package particles;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;
import app.anim.PiecewiseInterpolator;

public class InterpolatedParticle extends Particle {

    /**
     * Piecewise curve built in setupInterpolators; updateAngle reads it only for type 1.
     */
    private Interpolator interpolator;

    protected InterpolatedParticle(int[] textures, int[] widths, int[] heights, int typeIndex, int[] offsets, boolean fixedTexture) {
        super(textures, widths, heights, typeIndex, offsets, fixedTexture);
    }

    @Override
    protected boolean isBounded() {
        return true;
    }

    @Override
    protected boolean isFinished() {
        return elapsedMs >= duration;
    }

    @Override
    protected void resetColor() {
        // Colour is fixed at (0, 0, 1) for every type.
        red = 0;
        green = 0;
        blue = 1;
    }

    @Override
    protected boolean usesGravity() {
        return typeIndex == 1;
    }

    @Override
    protected void setupMotion() {
        // For type 1, the Y padding and offset are the negated scaled texture height and the Z
        // padding is 1; other types keep the base values.
        if ( typeIndex == 1 ) {
            paddingX = 0;
            offsetX = 0;
            paddingY = -scaleHeight( getHeight() );
            offsetY = paddingY;
            paddingZ = 1;
            offsetZ = 0;
        }
    }

    @Override
    protected void computeSize() {
        switch ( typeIndex ) {
            case 0:
                // With a 1080x1920 view, type 0 gets 90 and type 1 gets 405.
                size = (int)(Math.min( viewWidth, viewHeight ) / 12f );
                break;
            case 1:
                size = (int)(Math.min( viewWidth, viewHeight ) * 3f / 8 );
                break;
        }
    }

    @Override
    protected void randomizeAngle() {
        // Type 1 leaves start and end angle untouched, because updateAngle computes its angle
        // directly.
        if ( typeIndex == 0 ) {
            startAngle = 0;
            endAngle = random.nextFloat() * 360 * 5;
        }
    }

    @Override
    protected void randomizePosition() {
        switch ( typeIndex ) {
            case 0:
                // end position mirrored from SpinParticle
                float width = Math.min( viewWidth, viewHeight ) * 3f / 8;
                float scalar = heights[ 1 ];
                float height = width / scalar * scalar;
                // The start is offset from (-unitWidth, -unitHeight) by a scaled width, and by a
                // scaled height times 1.6, both taken from a particle sized at 3/8 of the smaller
                // view side.
                startX = -unitWidth + scaleWidth( (int) width );
                startY = -unitHeight + scaleHeight( (int) height ) * 2 * 0.8f;

                // A coin picks the end: x at 1.1 unitWidth with y in 0.75..1 unitHeight, or y at
                // 1.1 unitHeight with x in 0.75..1 unitWidth.
                if ( random.nextBoolean() ) {
                    endX = 1.1f * unitWidth;
                    endY = 0.75f * unitHeight + 0.25f * unitHeight * random.nextFloat();
                } else {
                    endX = 0.75f * unitWidth + 0.25f * unitWidth * random.nextFloat();
                    endY = 1.1f * unitHeight;
                }
                break;
            case 1:
                // Start equals end, so type 1 stays put, offset from (-unitWidth, -unitHeight) by
                // its own scaled size.
                startX = endX = -unitWidth + scaleWidth( getWidth() );
                startY = endY = -unitHeight + scaleHeight( getHeight() );
                break;
        }
    }

    @Override
    protected void randomizeScale() {
        // constant size is used on each particle
    }

    @Override
    protected void updateAlpha() {
        alpha = 1;
    }

    @Override
    protected void updateAngle() {
        switch ( typeIndex ) {
            case 0:
                super.updateAngle();
                break;
            case 1:
                // The angle is 10 times the piecewise output, so an output of 0.5 gives an angle
                // of 5.
                final int spokes = 10;
                angle = spokes * interpolator.getInterpolation( progress );
                break;
        }
    }

    @Override
    protected void updateScale() {
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        alphaInterpolator = new EdgeInterpolator( 1/8f );
        // The curve is built from the values 0, 1, 0, with segment 0 decelerating and segment 1
        // accelerating then decelerating; the casts are needed because the field is typed as
        // Interpolator.
        interpolator = new PiecewiseInterpolator( 0, 1, 0 );
        ((PiecewiseInterpolator) interpolator).setSegmentInterpolator( new DecelerateInterpolator(), 0 );
        ((PiecewiseInterpolator) interpolator).setSegmentInterpolator( new AccelerateDecelerateInterpolator(), 1 );
    }

    @Override
    protected void setupDurations() {
        switch ( typeIndex ) {
            case 0:
                // Type 0 lives 10 to 18 seconds; type 1 always lives 10 seconds, since its minimum
                // and maximum are equal.
                minDuration = 10000;
                maxDuration = 18000;
                break;
            case 1:
                minDuration = 10000;
                maxDuration = 10000;
                break;
        }
    }
}
