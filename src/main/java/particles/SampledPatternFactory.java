package particles;

/**
 * Builds SampledPattern particles, passing every argument through unchanged.
 */
public class SampledPatternFactory extends ParticleBatch.AbstractParticleFactory {

	@Override
	public Particle create(int[] points, int[] values, int[] sizes, int typeIndex, int[] samples,
						   boolean wantsScaledX) {
		return new SampledPattern(points, values, sizes, typeIndex, samples, wantsScaledX);
	}
}
