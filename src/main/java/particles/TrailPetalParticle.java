/*
 * Defines the trail petals that follow the leader in the peach_blossom2 scene: each enters from
 * beyond the left edge near the top and heads toward the left-centre of the view, speeding up as
 * it goes and spinning up to five turns. x, y, depth and scale share one AccelerateInterpolator,
 * while alpha follows EdgeInterpolator. Durations run 4000 to 10000 ms, but a petal only counts as
 * finished 10000 ms after its duration.
 */
package particles;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.anim.EdgeInterpolator;

public class TrailPetalParticle extends Particle {
    protected TrailPetalParticle(int[] textureIds, int[] widths, int[] heights) {
        super(textureIds, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        // Example: a 4000 ms duration finishes at elapsed 14001 ms, since the test is strict.
        return this.elapsedMs > this.duration + 10000;
    }

    @Override
    protected void randomizeAngle() {
        this.startAngle = 0.0F;
        // 0 to 1800 degrees, up to five turns.
        this.endAngle = random.nextFloat() * 360.0F * 5.0F;
    }

    @Override
    protected void randomizePosition() {
        this.startX = randomBetween(-this.unitWidth * 1.3F, -this.unitWidth);
        this.endX = randomBetween(-this.unitWidth * 0.5F, 0.0F);
        this.startY = randomBetween(this.unitHeight * 0.7F, this.unitHeight * 1.2F);
        this.endY = randomBetween(0.0F, this.unitHeight * 0.6F);
    }

    @Override
    protected void updateAlpha() {
        this.alpha = this.alphaInterpolator.getInterpolation(this.progress);
    }

    @Override
    protected void updateScale() {
        this.scale = 1.0F;
    }

    @Override
    protected void setupInterpolators() {
        // Factor 2 makes the output progress to the fourth power; e.g. progress 0.5 gives 0.0625,
        // so most of the travel happens late.
        AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0F);
        this.xInterpolator = interpolator;
        this.yInterpolator = interpolator;
        this.depthInterpolator = interpolator;
        this.scaleInterpolator = interpolator;
        this.alphaInterpolator = new EdgeInterpolator(0.0F, 0.9F);
        this.rotationInterpolator = new LinearInterpolator();
    }

    @Override
    protected void setupDurations() {
        this.maxDuration = 10000;
        this.minDuration = 4000;
    }
}
