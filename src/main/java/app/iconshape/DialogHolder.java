/*
 * Mutable holder of a DrawableShape plus two public counters that start at 0.
 */
package app.iconshape;

public class DialogHolder {
  public int count = 0;
  public DrawableShape dialog;
  public int index = 0;

  public void setDialog(DrawableShape dialog) {
    this.dialog = dialog;
  }
}
