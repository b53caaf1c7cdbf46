/*
 * Factory that builds a MirroredPattern from the given arrays, typeIndex and scaling flag.
 */
package particles;

public class MirroredPatternFactory extends ParticleBatch.AbstractParticleFactory {

	@Override
	public Particle create(int[] points, int[] values, int[] sizes, int typeIndex, int[] samples,
						   boolean wantsScaledX) {
		return new MirroredPattern(points, values, sizes, typeIndex, samples, wantsScaledX);
	}
}
