package app.iconshape;

/** A fill for an icon layer: a solid colour, a gradient or a bitmap. */
public interface Shader2 {
}
