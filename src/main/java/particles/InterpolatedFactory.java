/*
 * Factory that hands each create call to a new InterpolatedParticle, passing poolUnits as its
 * fixedTexture flag.
 */
package particles;

public class InterpolatedFactory extends ParticleBatch.AbstractParticleFactory {

    @Override
    public Particle create(int[] textures, int[] widths, int[] heights, int typeIndex, int[] offsets, boolean poolUnits) {
        return new InterpolatedParticle( textures, widths, heights, typeIndex, offsets, poolUnits );
    }
}
