/*
 * Configuration entry extending FlowerConfig that carries particle textures. The first constructor
 * also stores a kind and leaves widths and heights null. The second stores sizes and leaves kind
 * at 0.
 */
package particles;

import app.flower.FlowerConfig;

public class ParticleSpec extends FlowerConfig {
	private int kind;
	private int[] textures;
	private int[] widths;
	private int[] heights;

	public ParticleSpec(int id, int titleRes, int[] textures, String className, int kind) {
		super(id, titleRes, className);
		this.kind = kind;
		this.textures = textures;

	}

	public int getKind() {
		return kind;
	}

	public int[] getTextures() {
		return textures;
	}

	public int[] getHeights() {
		return heights;
	}

	public int[] getWidths() {
		return widths;
	}

	public ParticleSpec(int id, int titleRes, int[] textures, String className, int[] widths, int[] heights) {

		super(id, titleRes, className);
		this.textures = textures;
		this.widths = widths;
		this.heights = heights;

	}


}
