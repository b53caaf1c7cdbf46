/*
 * Defines the single leading petal of the peach_blossom2 scene, held near the left edge at 70% of
 * unitHeight while y bobs slightly and the angle tilts. usesGravity returns true, so PetalRenderer
 * rotates it about the offset point set in setupMotion rather than its centre. It runs 8000 to
 * 10000 ms and finishes once elapsed time exceeds the duration.
 */
package particles;

import android.view.animation.LinearInterpolator;

import app.anim.PiecewiseInterpolator;

public class LeadPetalParticle extends Particle {
    protected LeadPetalParticle(int[] textureIds, int[] widths, int[] heights) {
        super(textureIds, widths, heights);
    }

    @Override
    protected boolean isFinished() {
        return this.elapsedMs > this.duration;
    }

    @Override
    protected void setupMotion() {
        // These offsets become the rotation pivot in PetalRenderer; offsetY equals the quad's top
        // edge at scale 1, because updateVertices puts that edge at height/viewHeight.
        this.offsetX = this.paddingX = -scaleWidth(this.getWidth());
        this.offsetY = this.paddingY = 1.0F * (float) this.getHeight() / (float) this.viewHeight;
        this.offsetZ = 0.0F;
        this.paddingZ = 1.0F;
    }

    @Override
    protected void randomizeAngle() {
        this.startAngle = -5.0F;
    }

    @Override
    protected void updateAngle() {
        // The angle is -5 times the curve value; e.g. a value of 1 gives -5 degrees and 0 gives
        // none.
        this.angle = this.startAngle * this.rotationInterpolator.getInterpolation(this.progress);
    }

    @Override
    protected void updatePosition() {
        // x does not depend on progress; only y moves, by 1% of unitHeight per unit of curve
        // output.
        this.posX = -this.unitWidth + scaleWidth(this.getWidth()) * 0.9F;
        this.posY = this.unitHeight * 0.7F + this.yInterpolator.getInterpolation(this.progress) * this.unitHeight * 0.01F;
    }

    @Override
    protected void updateScale() {
        this.scale = 1.0F;
    }

    @Override
    protected void setupInterpolators() {
        this.xInterpolator = new LinearInterpolator();
        this.yInterpolator = new PiecewiseInterpolator(0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
        this.scaleInterpolator = this.xInterpolator;
        this.depthInterpolator = this.xInterpolator;
        this.rotationInterpolator = new PiecewiseInterpolator(0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
    }

    @Override
    protected void setupDurations() {
        this.maxDuration = 10000;
        this.minDuration = 8000;
    }

    @Override
    protected boolean usesGravity() {
        return true;
    }
}
