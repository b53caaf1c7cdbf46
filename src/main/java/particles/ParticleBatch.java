/*
 * Builds a fixed set of particles through a factory, typeNumbers[t] of each type t, in type order.
 * So {2, 1} gives types 0, 0, 1 and a count of 3. Every particle gets the shared texture arrays,
 * typeIndexs, and true for the last factory argument.
 */
package particles;

import java.util.ArrayList;

public class ParticleBatch {

	private int count;
	private ArrayList particles;
	public interface ParticleFactory {
		public Particle create(int textures[], int widths[], int heights[], int typeIndex, int[] textureIndexes,
				boolean altTexturesOnly);
	}

	public abstract static class AbstractParticleFactory implements ParticleFactory {

	}

	public ParticleBatch(ParticleFactory factory, int[] textures, int[] widths, int[] heights, int[] typeNumbers, int[] typeIndexs) {
		// The two arrays must match in length, because a particle may read typeIndexs at its type.
		if (typeNumbers.length != typeIndexs.length) {
			throw new IllegalArgumentException("typeNumbers.length(" + typeNumbers.length
					+ ") != textureIndexs.length(" + typeIndexs.length + ")");
		}
		particles = new ArrayList();
		count = 0;
		for (int type = 0; type < typeNumbers.length; type++) {
			for (int i = 0, total = typeNumbers[type]; i < total; i++) {
				count++;
				particles.add(factory.create(textures, widths, heights, type, typeIndexs, true));
			}
		}
	}

	public int getCount() {
		return count;
	}

	public ArrayList getParticles() {
		return particles;
	}
}
