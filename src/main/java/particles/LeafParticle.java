/*
 * Defines a leaf particle with three behaviours chosen by typeIndex: type 0 stays at a fixed spot
 * near the top right and turns, type 1 starts at that spot, turns for the first half of its life
 * and then flies off to the lower left while spinning, and type 2 sits still near the top-right
 * corner. Every type lasts exactly 10000 ms, is fully opaque at scale 1, and shares one
 * PiecewiseInterpolator for x, y and rotation. While usesGravity is true the renderer pivots the
 * rotation about the top of the quad.
 */
package particles;

import android.view.animation.Interpolator;

import app.anim.PiecewiseInterpolator;

public class LeafParticle extends Particle {
    /**
     * Its output is used directly as the angle in degrees for type 0, and for type 1 while
     * progress is at most 0.5.
     */
    private Interpolator easeInterpolator;

    protected LeafParticle(int[] textureIds, int[] widths, int[] heights, int size, int[] textureMap, boolean flag) {
        super(textureIds, widths, heights, size, textureMap, flag);
    }

    @Override
    protected boolean isBounded() {
        return true;
    }

    @Override
    protected boolean isFinished() {
        return this.elapsedMs >= this.duration;
    }

    @Override
    protected void randomizeDuration() {
        // Every leaf gets the same 10000 ms, so all types end together.
        this.duration = 10000;
    }

    @Override
    protected void setupMotion() {
        this.paddingX = 0.0F;
        this.offsetX = 0.0F;
        // (0, height/viewHeight) is the top centre of the quad at scale 1, since updateVertices
        // puts the top edge at height/viewHeight; the renderer pivots about it while usesGravity
        // is true.
        this.offsetY = this.paddingY = 1.0F * (float) this.getHeight() / (float) this.viewHeight;
        this.offsetZ = 0.0F;
        this.paddingZ = 1.0F;
    }

    @Override
    protected void computeSize() {
        // Types 0 and 1 get a seventh of the shorter view side, type 2 two thirds; e.g. a
        // 1080x1920 view gives 154 and 720. Any other type keeps its size.
        switch (this.typeIndex) {
            case 0:
            case 1:
                this.size = (int) (Math.min(this.viewWidth, this.viewHeight) / 7.0F);
                break;
            case 2:
                this.size = (int) (Math.min(this.viewWidth, this.viewHeight) / 1.5F);
        }
    }

    @Override
    protected void randomizeAngle() {
        switch (this.typeIndex) {
            case 1:
                this.startAngle = 0.0F;
                this.endAngle = (this.random.nextFloat() * 2.0F - 1.0F) * 360.0F * 3.0F;
                break;
            case 2:
                this.startAngle = this.endAngle = 0.0F;
        }

    }

    @Override
    protected void randomizePosition() {
        // leafWidth repeats type 2's size, and leafHeight keeps texture 0's aspect ratio at that
        // width.
        float leafWidth = Math.min(this.viewWidth, this.viewHeight) / 1.5F;
        float leafHeight = (float) this.heights[0] * leafWidth / (float) this.widths[0];
        switch (this.typeIndex) {
            case 0:
                // Example: a 1080-wide view gives leafWidth 720, so x = unitWidth * (1 - 720/1080
                // * 1.1), about 0.267 unitWidth; start equals end, so the leaf does not travel.
                this.endX = this.startX = this.unitWidth - leafWidth * 1.0F / (float) this.viewWidth * this.unitWidth * 1.1F;
                this.endY = this.startY = this.unitHeight - leafHeight * 1.0F / (float) this.viewHeight * this.unitHeight * 1.21F;
                break;
            case 1:
                this.startX = this.unitWidth - leafWidth * 1.0F / (float) this.viewWidth * this.unitWidth * 1.1F;
                this.startY = this.unitHeight - leafHeight * 1.0F / (float) this.viewHeight * this.unitHeight * 1.21F;
                this.endX = -this.unitWidth * 1.1F;
                // endY falls between -0.75 and -1 unitHeight, so the leaf leaves toward the lower
                // left.
                this.endY = -this.random.nextFloat() * this.unitHeight / 4.0F - this.unitHeight * 3.0F / 4.0F;
                break;
            case 2:
                // Type 2 is placed from its own scaled size rather than leafWidth.
                this.endX = this.startX = this.unitWidth - (float) this.getWidth() * 1.0F / (float) this.viewWidth * this.unitWidth;
                this.endY = this.startY = this.unitHeight - (float) this.getHeight() * 1.0F / (float) this.viewHeight * this.unitHeight;
        }

    }

    @Override
    protected void updateAlpha() {
        this.alpha = 1.0F;
    }

    @Override
    protected void updateAngle() {
        switch (this.typeIndex) {
            case 0:
                this.angle = this.easeInterpolator.getInterpolation(this.progress);
                break;
            case 1:
                // Before the halfway point type 1 turns like type 0; after it the base rotation
                // takes over.
                if (this.progress <= 0.5F) {
                    this.angle = this.easeInterpolator.getInterpolation(this.progress);
                } else {
                    super.updateAngle();
                }
                break;
            case 2:
                this.angle = 0.0F;
        }

    }

    @Override
    protected void updateScale() {
        this.scale = 2.0F / 2.0F;
    }

    @Override
    protected void setupInterpolators() {
        // One instance serves x, y and rotation.
        PiecewiseInterpolator interpolator = new PiecewiseInterpolator(0.0F, 0.0F, 1.0F);
        this.xInterpolator = interpolator;
        this.yInterpolator = interpolator;
        this.rotationInterpolator = interpolator;
        this.easeInterpolator = new PiecewiseInterpolator(0.0F, -15.0F, 0.0F, 10.0F, 0.0F);
    }

    @Override
    protected boolean usesGravity() {
        boolean result;
        // Type 0 always pivots about the offset point, type 1 only during the same first half in
        // which updateAngle uses easeInterpolator, and other types defer to the base class.
        switch (this.typeIndex) {
            case 0:
                result = true;
                break;
            case 1:
                result = this.progress < 0.5F;
                break;
            default:
                result = super.usesGravity();
        }

        return result;
    }
}
