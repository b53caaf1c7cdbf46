/*
 * Particle with behaviour switched on typeIndex. Types 0 and 2 take a small random scale, fly
 * outward from the origin in a random direction, fade through an EdgeInterpolator and use a frame
 * range. Type 1 is bounded, a third of the view width, sits still at the origin and turns one
 * negative revolution over a fixed 20 seconds. Other typeIndex values leave these fields as they
 * were set elsewhere.
 */
package particles;

import app.anim.EdgeInterpolator;

public class TypedParticle extends Particle {

    protected TypedParticle(int[] textures, int[] widths, int[] heights, int typeIndex, int[] offsets, boolean fixedTexture) {
        super(textures, widths, heights, typeIndex, offsets, fixedTexture);
    }

    @Override
    protected boolean isBounded() {
        return typeIndex == 1;
    }

    @Override
    protected boolean usesFrameRange() {
        return typeIndex == 0 || typeIndex == 2;
    }

    @Override
    protected boolean isFinished() {
        return elapsedMs >= duration;
    }

    @Override
    protected void computeSize() {
        if ( typeIndex == 1 ) {
            // A 1080-wide view gives a type 1 size of 360.
            size = (int)(( viewWidth / 3f ));
        }
    }

    @Override
    protected void setupFrameRange() {
        if ( typeIndex == 0 || typeIndex == 2 ) {
            // A 1080-wide view gives maxFrame 90 and minFrame 180.
            maxFrame = (int)( (float) viewWidth / 12.0f );
            minFrame = (int)( (float) viewWidth / 6.0f );
        }
    }

    @Override
    protected void randomizeAngle() {
        switch ( typeIndex ) {
            case 0:
            case 2:
                startAngle = 0;
                endAngle = ( 2 * random.nextFloat() - 1 ) * 360 * 2;
                break;
            case 1:
                startAngle = 0;
                endAngle = -360;
                break;
        }
    }

    @Override
    protected void randomizePosition() {
        switch ( typeIndex ) {
            case 0:
            case 2:
                startX = 0;
                startY = 0;
                // The direction is uniform in 0..2π radians, and the distance depends on whatever
                // startScale holds here. With unit extents of 1 and scale 0.4, the range is about
                // 1.414 × 0.4 × 1.5 ≈ 0.85; angle 0 points straight along +y, because sin feeds x
                // and cos feeds y.
                float angle = (float)( random.nextFloat() * 360.0f * Math.PI / 180.0 );
                float range = (float) Math.hypot( unitWidth, unitHeight ) * startScale * 1.5f;
                double x = range * Math.sin( angle );
                double y = range * Math.cos( angle );
                endX = (float) ( startX + x );
                endY = (float) ( startY + y );
                break;
            case 1:
                startX = endX = 0;
                startY = endY = 0;
                break;
        }
    }

    @Override
    protected void randomizeScale() {
        switch ( typeIndex ) {
            case 0:
            case 2:
                // Types 0 and 2 keep a constant scale of 0.2 to 0.5.
                startScale = endScale = 0.2f + 0.3f * random.nextFloat();
                break;
            case 1:
                startScale = endScale = 1;
                break;
        }
    }

    @Override
    protected void updateAlpha() {
        switch ( typeIndex ) {
            case 0:
            case 2:
                alpha = alphaInterpolator.getInterpolation( progress );
                break;
            case 1:
                alpha = 1;
                break;
        }
    }

    @Override
    protected void setupInterpolators() {
        super.setupInterpolators();
        // Only alpha is replaced after the base setup.
        alphaInterpolator = new EdgeInterpolator( 0, 1/8f );
    }

    @Override
    protected void setupDurations() {
        switch ( typeIndex ) {
            case 0:
            case 2:
                // Types 0 and 2 live 8 to 16 seconds; type 1 always lives 20 seconds.
                minDuration = 8000;
                maxDuration = 16000;
                break;
            case 1:
                minDuration = 20000;
                maxDuration = 20000;
                break;
        }
    }
}
