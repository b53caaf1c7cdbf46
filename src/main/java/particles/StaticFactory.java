/*
 * Creates a TimedRotationPattern for every type, always passing false as the last argument
 * whatever poolUnits holds.
 */
package particles;

public class StaticFactory extends ParticleBatch.AbstractParticleFactory {

    @Override
    public Particle create( int[] textures,
                            int[] widths,
                            int[] heights,
                            int typeIndex,
                            int[] offsets,
                            boolean poolUnits ) {
        return new TimedRotationPattern( textures, widths, heights, typeIndex, offsets, false);
    }
}
