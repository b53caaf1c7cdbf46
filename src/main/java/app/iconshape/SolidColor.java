package app.iconshape;

/**
 * Shader2 holding one colour int, fixed at construction.
 */
public class SolidColor implements Shader2 {
  private final int color;

  public SolidColor(int color) {
    this.color = color;
  }
}
