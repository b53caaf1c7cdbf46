/*
 * Holds the settings for drawing one shaped icon: size, fill and stroke colours, the
 * AdaptiveIconShape, corner colours, a scale, a state code, a preview colour, and a foreground
 * scale with offsets. The constructors differ in how corners are set, and setScale also rewrites
 * size.
 */
package app.iconshape;

public class ShapeParams {
    /**
     * The default has size 1, zero colours, the NONE shape and, through mask 16, all-zero corners
     * in place of null.
     */
    private static final ShapeParams DEFAULT = new ShapeParams(1.0f, 0 , 0, AdaptiveIconShape.NONE, null, 16);
    private CornerColors corners;
    private final int fillColor;
    private float scale = 1.0f;
    private AdaptiveIconShape shape;
    private final int strokeColor;
    private int state = 0;
    private float size;
    /** 0 means no preview fill; 267461462 asks for one derived from the icon. */
    private int previewColor = 0;
    /**
     * The foreground scale and both offsets keep these starting values, since no method here
     * changes them.
     */
    private float foregroundScale = 0.65f;
    private float offsetX = 0f;
    private float offsetY = 0f;

    /**
     * Keeps corners exactly as given, null included.
     */
    public ShapeParams(float size, int fillColor, int strokeColor, AdaptiveIconShape shape, CornerColors corners) {
        this.size = size;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.shape = shape;
        this.corners = corners;
    }

    public ShapeParams(float size, int fillColor, int strokeColor, AdaptiveIconShape shape) {
        // Passes mask 16, so corners always become all-zero rather than null.
        this(size, fillColor, strokeColor, shape, null, 16);
    }

    public ShapeParams(float shadowSize, int color, int stroke, AdaptiveIconShape shape, CornerColors colors, int mask) {
        CornerColors colorsNew  = colors;
        // Bit 16 swaps the colors argument for all-zero corners; no other bit has an effect.
        if ((mask & 16) != 0) {
            colorsNew = new CornerColors(0,  0, 0, 0);
        }
        this.size = shadowSize;
        this.fillColor = color;
        this.strokeColor = stroke;
        this.shape = shape;
        this.corners = colorsNew;
    }

    public float getScale() {
        return this.scale;
    }

    public CornerColors getCorners() {
        return this.corners;
    }

    public AdaptiveIconShape getShape() {
        return this.shape;
    }
    public int getState() {
        return this.state;
    }

    public float getSize() {
        return this.size;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Size is multiplied rather than recomputed, so scales compound: size 10 after setScale(2)
        // twice is 40, while getScale reads 2.
        this.size *= scale;
    }

    /**
     * Replaces size without touching scale.
     */
    public void setSize(float newSize) {
        this.size = newSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the same field as getCorners.
     */
    public CornerColors getCornerColors() {
        return this.corners;
    }

    public int getPreviewColor() {
        return this.previewColor;
    }

    public void setPreviewColor(int previewColor) {
        this.previewColor = previewColor;
    }

    public float getForegroundScale() {
        return this.foregroundScale;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }
}
