/*
 * Defines a flower particle that crosses the view on one of two random straight paths, spinning up
 * to eight turns at a fixed depth. randomizeX picks the path by setting flipped, and
 * setVerticalRange reads that flag, so the vertical range matches the choice from the latest
 * randomizeX call. Scale stays at 1, all motion is linear, and alpha follows EdgeInterpolator over
 * progress.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

/**
 * 花朵粒子类，用于显示花朵样式的粒子效果
 */
public class FlowerParticle extends Particle {
    /**
     * True gives a full pass from -unitWidth to unitWidth starting at a random height, false a run
     * from the top edge to the bottom edge.
     */
    private boolean flipped = false;

    protected FlowerParticle(int[] textureIds, int[]widths, int[] heights) {
        super(textureIds, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        return elapsedMs >= duration;
    }

    @Override
    protected void resetColor() {
        // PetalRenderer.computeMatrix uses these values as the rotation axis, so each flower
        // tumbles about a random axis with non-negative components.
        red = random.nextFloat();
        green = random.nextFloat();
        blue = random.nextFloat();
    }

    @Override
    protected void randomizeAngle() {
        startAngle = 0f;
        // endAngle lies in [0, 2880) degrees; e.g. nextFloat 0.5 gives 1440, four turns.
        endAngle = random.nextFloat() * 360f * 8f;
    }

    @Override
    protected void randomizeScale() {
        return;
    }

    @Override
    protected void randomizeX() {
        flipped = random.nextBoolean();
        startX = flipped ? -unitWidth : -random.nextFloat() * unitWidth;
        endX = flipped ? unitWidth : -random.nextFloat() * -unitWidth;
    }

    @Override
    protected void setVerticalRange() {
        startY = flipped ? random.nextFloat() * unitHeight : unitHeight;
        endY = flipped ? random.nextFloat() * -unitHeight : -unitHeight;
    }

    @Override
    protected void resetDepth() {
        startDepth = randomBetween(0f, maxDepth);
        // Start and end match, so the flower keeps one depth for its whole life.
        endDepth = startDepth;
    }

    @Override
    protected void updateAlpha() {
        alpha = alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        scale = 2.0F / 2.0F;
    }

    @Override
    protected void setupInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        depthInterpolator = xInterpolator;
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        alphaInterpolator = new EdgeInterpolator(0.125F);
    }

    @Override
    protected void setupDurations() {
        minDuration = 8000;
        maxDuration = 16000;
    }
}
