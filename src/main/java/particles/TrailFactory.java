/*
 * Builds a StaticPattern for every request, forwarding all six arguments unchanged.
 */
package particles;

public class TrailFactory extends ParticleBatch.AbstractParticleFactory {

    @Override
    public Particle create(int[] textures, int[] widths, int[] heights, int typeIndex, int[] offsets, boolean poolUnits) {
        return new StaticPattern( textures, widths, heights, typeIndex, offsets, poolUnits );
    }
}
