/*
 * Contract for a shape that describes itself as text and yields its outline as a Path.
 */
package app.iconshape;

import android.graphics.Path;

public interface Shape {
    String describe();
    public Path getPath();
}
