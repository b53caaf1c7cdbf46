package app.options;

/**
 * Options of GlowCircleBitmapCreator: arc and gradient rectangle for one variant, four circle
 * centres for the other.
 */
public class GlowOptions extends CreatorOptions {

    public boolean useSecondColor;

    public int arcCenterX;
    public int arcCenterY;
    public int gradientStartX;
    public int gradientStartY;
    public int gradientEndX;
    public int gradientEndY;

    public int leftCircleX;
    public int leftCircleY;
    public int centerCircleX;
    public int centerCircleY;
    public int rightCircleX;
    public int rightCircleY;
    public int bottomCircleX;
    public int bottomCircleY;
}
