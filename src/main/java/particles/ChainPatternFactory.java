/*
 * Factory that builds BoundedParticle instances which all share this factory's single
 * OverlapTracker.
 */
package particles;

public class ChainPatternFactory extends ParticleBatch.AbstractParticleFactory {

	/**
	 * One tracker per factory instance, passed to every particle it creates, so those particles
	 * share overlap state.
	 */
	private OverlapTracker helper = new OverlapTracker();

	@Override
	public Particle create(int[] points, int[] values, int[] sizes, int typeIndex, int[] samples,
						   boolean wantsScaledX) {
		return new BoundedParticle(points, values, sizes, typeIndex, samples, wantsScaledX, helper);
	}
}
