/*
 * Moves a particle clockwise around the rectangle (±unitWidth, ±unitHeight) on a wall-clock loop
 * rather than on elapsedMs. isFinished reads System.currentTimeMillis to update loopProgress and
 * calls placeOnPerimeter. The edge that point lies on then decides texture index, bounding,
 * texture swap, tint, motion padding and edge inset. Types 0 to 3 start at different perimeter
 * offsets, and each type sets size and overrideSize to the same value. The per-frame animation
 * still ends after the fixed 8 second duration, while the perimeter loop carries on across frames
 * through startTime.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.PiecewiseInterpolator;

public class TimedRotationPattern extends Particle {

    /**
     * Start time in milliseconds
     */
    private long startTime = 0;

    /**
     * Time in milliseconds for one full loop around the perimeter
     */
    private long durationMillis = 3600000;

    /**
     * Progress as calculated from relative time difference
     */
    private float loopProgress;

    /**
     * Current position on the perimeter
     */
    private float perimeterX;
    /**
     * perimeterX and perimeterY are written only by placeOnPerimeter. The exact-equality checks
     * elsewhere work because edge branches assign ±unitWidth or ±unitHeight directly.
     */
    private float perimeterY;

    protected TimedRotationPattern(final int[] points, final int[] values,
                                   final int[] sizes, final int typeIndex,
                                   final int[] samples, boolean wantsScaledX) {
        super(points, values, sizes, typeIndex, samples, wantsScaledX);
    }

    /**
     * Turns loopProgress (0..1) into a distance along the perimeter and sets perimeterX/perimeterY to the
     * matching point on the rectangle.
     */
    private void placeOnPerimeter() {
        // offset of the starting point along the perimeter, shifted further per type
        float progressOnPerimeter = unitHeight / 4.0f + unitWidth;
        // Half of one perimeter; the full loop is four of these.
        float progressOnePass = unitWidth + unitHeight;
        // The full perimeter is 4 * (unitWidth + unitHeight); with both units 1 it is 8, so
        // loopProgress 0.25 is a distance of 2.
        float actualProgress = loopProgress * 4 * progressOnePass;

        // With both units 1, type 1 starts at distance 1.25, which maps to (1, 0.75) on the right
        // edge; type 0 adds another 0.67.
        switch(typeIndex) {
            case 0:
                actualProgress += progressOnPerimeter;
                actualProgress += unitWidth / 1.5f;
                break;
            case 1:
                actualProgress += progressOnPerimeter;
                break;
            case 2:
                actualProgress = actualProgress + progressOnPerimeter + unitHeight * 2;
                actualProgress += unitWidth * 2;
                break;
            case 3:
                actualProgress = actualProgress + progressOnPerimeter + unitHeight * 2;
                actualProgress += unitWidth * 2;
                actualProgress += unitWidth / 1.5f;
                break;
        }

        // One subtraction is enough: the largest start offset (case 3, about 3.67 unitWidth + 2.25
        // unitHeight) is under one perimeter, and loopProgress never exceeds 1.
        if (actualProgress > progressOnePass * 4) {
            actualProgress -= progressOnePass * 4;
        }

        /* Map the distance travelled to a point on the rectangle's edges */
        if (actualProgress <= unitWidth) {
            perimeterX = actualProgress;
            perimeterY = unitHeight;
        }
        else if (actualProgress <= unitWidth + unitHeight) {
            perimeterX = unitWidth;
            perimeterY = unitWidth + unitHeight - actualProgress;
        }
        else if (actualProgress <= unitWidth + 2 * unitHeight) {
            perimeterX = unitWidth;
            perimeterY = unitWidth + 2 * unitHeight - actualProgress;
            // Converts the remaining distance into a downward y, so the right edge continues from
            // 0 to -unitHeight.
            perimeterY = -(unitHeight - perimeterY);
        }
        else if (actualProgress <= 2 * unitWidth + 2 * unitHeight) {
            perimeterX = 2 * unitWidth + 2 * unitHeight - actualProgress;
            perimeterY = -unitHeight;
        }
        else if (actualProgress <= 3 * unitWidth + 2 * unitHeight) {
            perimeterX = 3 * unitWidth + 2 * unitHeight - actualProgress;
            // Shifts x so the bottom edge continues from 0 to -unitWidth.
            perimeterX = -(unitWidth - perimeterX);
            perimeterY = -unitHeight;
        }
        else if (actualProgress <= 3 * unitWidth + 3 * unitHeight) {
            perimeterX = -unitWidth;
            perimeterY = 3 * unitWidth + 3 * unitHeight - actualProgress;
            // Negation makes y run from -unitHeight up to 0 on the lower left edge.
            perimeterY = -perimeterY;
        }
        else if (actualProgress <= 3 * unitWidth + 4 * unitHeight) {
            perimeterX = -unitWidth;
            perimeterY = actualProgress - (3 * unitWidth + 3 * unitHeight);
        }
        else if (actualProgress <= 4 * unitWidth + 4 * unitHeight) {
            perimeterX = 4 * unitWidth + 4 * unitHeight - actualProgress;
            // Negation makes the final top stretch run from -unitWidth back to 0.
            perimeterX = -perimeterX;
            perimeterY = unitHeight;
        }
    }

    /**
     * Called from each updatePosition, so sizes follow the current view dimensions. With a smaller
     * side of 900, types 0 to 3 get 480, 600, 300 and 600; other types are left unchanged.
     */
    private void computeSize2() {
        switch(typeIndex) {
            case 0:
                overrideSize = (int) (Math.min(viewWidth,
                        viewHeight) * 1.6f / 3.0f);
                size = (int) (Math.min(viewWidth,
                        viewHeight) * 1.6f / 3.0f);
                break;
            case 1:
                overrideSize = (int) (Math.min(viewWidth,
                        viewHeight) * 2.0f / 3.0f);
                size = (int) (Math.min(viewWidth,
                        viewHeight) * 2.0f / 3.0f);
                break;
            case 2:
                overrideSize = (int) (1.f / 3 * Math.min(viewWidth,
                        viewHeight));
                size = (int) (1.f / 3 * Math.min(viewWidth,
                        viewHeight));
                break;
            case 3:
                overrideSize = (int) (2.f / 3 * Math.min(viewWidth,
                        viewHeight));
                size = (int) (2.f / 3 * Math.min(viewWidth,
                        viewHeight));
                break;
        }
    }

    private void updateDirection() {
        // At a corner both tests match, and the top or bottom edge wins with texture 0.
        if (perimeterY == unitHeight || perimeterY == -unitHeight) {
            textureIndex = 0;
        } else if (perimeterX == unitWidth || perimeterX == -unitWidth) {
            textureIndex = 1;
        }
    }

    private void initVelocity() {
        // Side edges are checked first, so at a corner the horizontal offset wins. The offset
        // equals the particle width in unit space and points outward.
        if (perimeterX == unitWidth) {
            offsetX = paddingX = 1f * getWidth() / viewWidth * unitWidth;
            paddingY = 0;
            offsetY = 0;
        } else if (perimeterX == -unitWidth) {
            offsetX = paddingX = -1f * getWidth() / viewWidth * unitWidth;
            paddingY = 0;
            offsetY = 0;
        } else if (perimeterY == unitHeight) {
            paddingX = 0;
            offsetX = 0;
            offsetY = paddingY = 1f * getHeight() / viewHeight * unitHeight;
        } else if (perimeterY == -unitHeight) {
            paddingX = 0;
            offsetX = 0;
            offsetY = paddingY = -1f * getHeight() / viewHeight * unitHeight;
        }

        // Depth values are reset on every call, whichever edge matched.
        offsetZ = 0;
        paddingZ = 1;
    }

    @Override
    protected boolean hasOverrideSize() {
        return true;
    }

    @Override
    protected boolean isBounded() {
        // Unbounded only on the left and right edges.
        if (perimeterX == unitWidth || perimeterX == -unitWidth) {
            return false;
        }

        return true;
    }

    @Override
    protected boolean usesTextureSwap() {
        // Texture swap applies only on the left edge.
        if (perimeterX == -unitWidth) {
            return true;
        }

        return false;
    }

    @Override
    protected boolean usesColorTint() {
        // Color tint applies only on the top edge.
        if (perimeterY == unitHeight) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isFinished() {
        // startTime 0 means the loop has not started, so the first call, or the call after a wrap,
        // anchors the clock to now.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // durationMillis is 3,600,000 ms, so loopProgress reaches 0.5 after 30 minutes. Once past
        // 1 it resets, and the next call restarts the clock.
        loopProgress = (float) (System.currentTimeMillis() - startTime) / durationMillis;
        if (loopProgress > 1) {
            startTime = 0;
            loopProgress = 0;
        }
        // Position is computed here, before updatePosition runs, so the edge-based queries see the
        // current perimeter point.
        placeOnPerimeter();

        // Finishing depends on the frame duration, not on loopProgress.
        return elapsedMs >= duration;
    }

    @Override
    protected void updateAngle() {

        switch(typeIndex) {
            case 0:
                // The interpolated rock is scaled by a per-type amplitude; types above 3 keep
                // their previous angle.
                angle = rotationInterpolator.getInterpolation(progress) * -20f;
                break;
            case 1:
                angle = rotationInterpolator.getInterpolation(progress) * 25f;
                break;
            case 2:
                angle = rotationInterpolator.getInterpolation(progress) * 10f;
                break;
            case 3:
                angle = rotationInterpolator.getInterpolation(progress) * -10f;
                break;
        }
    }

    @Override
    protected void updatePosition() {
        // Direction and size are refreshed first so the edge checks and insets below use current
        // values.
        updateDirection();
        computeSize2();

        // Only types 0 and 1 get edge-facing motion padding, which matches the types that use
        // gravity.
        if (typeIndex == 0 || typeIndex == 1) {
            initVelocity();
        }

        /*
         * Start from the point on the perimeter and pull positions on the
         * side edges inward by part of the particle's size
         */
        posX = perimeterX;
        posY = perimeterY;


        // Side edges pull in by half the particle width in unit space. With getWidth 200,
        // viewWidth 1000 and unitWidth 1, posX 1 becomes 0.9.
        if (posX == unitWidth) {
            posX -= 1f * getWidth() / viewWidth * unitWidth / 2f;
        } else if (posX == -unitWidth) {
            posX += 1f * getWidth() / viewWidth * unitWidth / 2f;
        }

        // The top and bottom edges pull in by a third of the particle height in unit space.
        if (posY == unitHeight) {
            posY -= 1f * getHeight() / viewHeight * unitHeight / 3f;
        } else if (posY == -unitHeight) {
            posY += 1f * getHeight() / viewHeight * unitHeight / 3f;
        }
    }

    @Override
    protected void updateScale() {
        /*
         * Keep the particle at its base size.
         */
        scale = 1;
    }

    @Override
    protected void setupInterpolators() {
        LinearInterpolator li = new LinearInterpolator();
        xInterpolator = li;
        yInterpolator = li;
        scaleInterpolator = li;
        alphaInterpolator = li;

        rotationInterpolator = new PiecewiseInterpolator(-1, 1, -1, -1, -1);
    }

    @Override
    protected void setupDurations() {
        /* Set minimum and maximum duration in milliseconds. */
        minDuration = 8000;
        // Minimum and maximum are equal, so every duration within that range is 8000 ms.
        maxDuration = 8000;
    }

    @Override
    protected boolean usesGravity() {
        // Types 0 and 1 always use gravity; the other types defer to the base class.
        if (typeIndex == 0 || typeIndex == 1) {
            return true;
        }

        return super.usesGravity();
    }
}
