/*
 * Shader2 holding a kind code with colour and position arrays, stored by reference.
 */
package app.iconshape;

public class GradientStops implements Shader2 {
  private final int kind;
  private final int[] colors;
  private final float[] positions;

  public GradientStops(int kind, int[] colors, float[] positions) {
    this.kind = kind;
    this.colors = colors;
    this.positions = positions;
  }
}
