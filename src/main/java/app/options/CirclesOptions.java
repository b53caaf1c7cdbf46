package app.options;

/**
 * Options of CirclesBitmapCreator: x centres of the left, right and big circles.
 */
public class CirclesOptions extends CreatorOptions {

    public int leftX;

    public int rightX;

    public int bigX;
}
