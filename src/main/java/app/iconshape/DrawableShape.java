package app.iconshape;

/** A shaped icon description kept in a DialogHolder: its shape with background and foreground fills. */
public interface DrawableShape {
}
