/*
 * Forwards each create call to a new TypedParticle, passing poolUnits as its fixedTexture flag.
 */
package particles;

public class TypedFactory extends ParticleBatch.AbstractParticleFactory {

    @Override
    public Particle create(int[] textures, int[] widths, int[] heights, int typeIndex, int[] offsets, boolean poolUnits) {
        return new TypedParticle( textures, widths, heights, typeIndex, offsets, poolUnits );
    }
}
