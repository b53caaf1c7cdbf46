/*
 * Factory that PetalRenderer uses for the leaves0 key; it passes every argument straight to a new
 * LeafParticle.
 */
package particles;

public class LeafFactory extends ParticleBatch.AbstractParticleFactory {
    @Override
    public Particle create(int[] textureIds, int[] widths, int[] heights, int typeIndex, int[] textureIdArray, boolean usesRandomFrame) {
        return new LeafParticle(textureIds, widths, heights, typeIndex, textureIdArray, usesRandomFrame);
    }
}
