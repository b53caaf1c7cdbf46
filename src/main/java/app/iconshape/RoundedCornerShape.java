/*
 * Outlines a rectangle whose four corners each follow a CornerSpec, drawn as a straight cut, a
 * quarter-circle arc or a cubic curve, with the spec's size as the corner's extent. buildPath
 * traces the outline clockwise from the left edge just below the top-left corner, along the top,
 * right and bottom edges, and then closes it. describe chains ShapeDescriber, ShapeFormatter and
 * CornerSpec.DESCRIBER to produce text such as SHAPE:{25:ROUND}:{25:ROUND}:{25:ROUND}:{25:ROUND}.
 */
package app.iconshape;

import android.graphics.Path;
import android.graphics.RectF;

public class RoundedCornerShape implements Shape {
    private static final ShapeDescriber stringer = new ShapeDescriber();
    private static final RoundedCornerShape DEFAULT_SHAPE;
    private static final RoundedCornerShape TOP_ROUNDED;
    private CornerSpec bottomLeft;
    private CornerSpec bottomRight;
    private CornerSpec topLeft;
    private CornerSpec topRight;

    /**
     * Arguments run top-left, top-right, bottom-left, bottom-right, the same order describe prints
     * them.
     */
    public RoundedCornerShape(CornerSpec topLeft, CornerSpec topRight, CornerSpec bottomLeft, CornerSpec bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public RoundedCornerShape(CornerSpec topLeftArg, CornerSpec topRightArg, CornerSpec bottomLeftArg, CornerSpec bottomRightArg, int flags) {
        CornerSpec topRightSpec = topRightArg;
        CornerSpec bottomLeftSpec = bottomLeftArg;
        CornerSpec bottomRightSpec = bottomRightArg;

        // Omitted corners (marked in flags) take the top-left spec
        if ((flags & 2) != 0) {
            topRightSpec = topLeftArg;
        }
        if ((flags & 4) != 0) {
            bottomLeftSpec = topLeftArg;
        }
        if ((flags & 8) != 0) {
            bottomRightSpec = topLeftArg;
        }

        this.topLeft = topLeftArg;
        this.topRight = topRightSpec;
        this.bottomLeft = bottomLeftSpec;
        this.bottomRight = bottomRightSpec;
    }

    static {
        // All four corners use the default 25 ROUND.
        RoundedCornerShape roundedCornerShape = new RoundedCornerShape(CornerSpec.getDefault(), CornerSpec.getDefault(), CornerSpec.getDefault(), CornerSpec.getDefault());
        DEFAULT_SHAPE = roundedCornerShape;

        // Top corners are rounded at 20, and bottom corners have size 0, so the bottom stays
        // square.
        TOP_ROUNDED = new RoundedCornerShape(new CornerSpec(20, CornerStyle.ROUND), new CornerSpec(20, CornerStyle.ROUND), new CornerSpec(0, CornerStyle.ROUND), new CornerSpec(0, CornerStyle.ROUND));

    }

    public String describe() {
        return "SHAPE:" + stringer.describe(this);
    }

    /**
     * Resets and refills the given path, so a caller can reuse one Path; sizes are multiplied by
     * scale and are not clamped to width or height.
     */
    public final Path buildPath(Path path, float width, float height, float scale) {
        path.reset();
        float topLeftSize = ((float) this.topLeft.getSize()) * scale;
        float topRightSize = topRight.getSize() * scale;
        float bottomLeftSize = ((float) this.bottomLeft.getSize()) * scale;
        float bottomRightSize = ((float) this.bottomRight.getSize()) * scale;

        path.moveTo(0.0f,topLeftSize);

        // Squircle control points sit 0.2 of the corner size from the corner: size 25 gives
        // controls (0,5) and (5,0), ending at (25,0) like the arc.
        float topLeftBez = topLeftSize * 0.2f;
        CornerStyle topLeftstyle = this.topLeft.getStyle();

        if (topLeftstyle == CornerStyle.CROP) {
            path.lineTo(topLeftSize, 0.0f);
        } else {
            if (topLeftstyle == CornerStyle.ROUND) {
                // The arc's box is the corner square doubled; starting at -180 degrees and
                // sweeping 90 clockwise goes from (0,size) to (size,0), and forceMoveTo false
                // joins it to the current point.
                path.arcTo(new RectF(0.0f, 0.0f,  topLeftSize * 2.0f,  topLeftSize * 2.0f), -180.0f, 90.0f, false);
            } else if (topLeftstyle == CornerStyle.SQUIRCLE) {
                path.cubicTo( 0.0f,  topLeftBez,  topLeftBez,  0.0f,  topLeftSize,  0.0f);
            }
        }

        // The top edge runs to where the top-right corner begins.
        path.lineTo(width - topRightSize , 0.0f);
        float topRightBez = topRightSize * 0.2f;
        CornerStyle style2 = this.topRight.getStyle();

        if (style2 == CornerStyle.CROP) {
            path.lineTo(width, topRightSize);
        } else if (style2 == CornerStyle.ROUND) {
            // Start angles step by 90 per corner (-90, 0, then 90), so each arc begins where the
            // preceding straight edge ends.
            path.arcTo(new RectF(width - 2 * topRightSize, 0.0f, width, 2 * topRightSize), -90.0f, 90.0f, false);
        } else if (style2 == CornerStyle.SQUIRCLE) {
            path.cubicTo(width - topRightBez, 0.0f, width, topRightBez, width, topRightSize);
        }

        path.lineTo(width,height - bottomRightSize);
        float bottomRightBez = bottomRightSize * 0.2f;
        CornerStyle style3 = this.bottomRight.getStyle();
        if (style3 == CornerStyle.CROP) {
            path.lineTo(width - bottomRightSize, height);
        } else if (style3 == CornerStyle.ROUND) {
            path.arcTo(new RectF(width - 2 * bottomRightSize, height - 2 * bottomRightSize, width, height), 0.0f, 90.0f, false);
        } else if (style3 == CornerStyle.SQUIRCLE) {
            path.cubicTo(width, height - bottomRightBez, width - bottomRightBez, height, width - bottomRightSize, height);
        }

        path.lineTo(bottomLeftSize, height);
        float bottomLeftBez = bottomLeftSize * 0.2f;
        CornerStyle style4 = this.bottomLeft.getStyle();
        if (style4 == CornerStyle.CROP) {
            path.lineTo(0.0f, height - bottomLeftSize);
        } else if (style4 == CornerStyle.ROUND) {
            path.arcTo(new RectF(0.0f, height - 2 * bottomLeftSize, bottomLeftSize * 2.0f, height), 90.0f, 90.0f, false);
        } else if (style4 == CornerStyle.SQUIRCLE) {
            path.cubicTo(bottomLeftBez, height, 0.0f, height - bottomLeftBez, 0.0f, height - bottomLeftSize);
        }

        // Closing draws the left edge back up to the starting point.
        path.close();
        return path;
    }

    public Path getPath() {
        // Reference outline at 100 by 100 and scale 1, so a corner size reads as a percentage of
        // the side.
        return buildPath(new Path(), 100.0f, 100.0f, 1.0f);
    }
    public String toString() {
        return "";
    }

    /**
     * Hands the shape to the shared ShapeFormatter.
     */
    static class ShapeDescriber {
        public static final ShapeFormatter FORMATTER = ShapeFormatter.INSTANCE;

        public ShapeDescriber() {
        }

        public String describe(RoundedCornerShape roundedCornerShape) {
            return FORMATTER.format(roundedCornerShape);
        }
    }

    static class ShapeFormatter {
        public static final ShapeFormatter INSTANCE = new ShapeFormatter();

        public ShapeFormatter() {
        }
        /**
         * Each corner becomes {size:STYLE}; TOP_ROUNDED yields
         * {20:ROUND}:{20:ROUND}:{0:ROUND}:{0:ROUND}.
         */
        public String format(RoundedCornerShape roundedCornerShape) {
            return "{" + CornerSpec.DESCRIBER.describe(roundedCornerShape.topLeft) + "}:" +
                    "{" + CornerSpec.DESCRIBER.describe(roundedCornerShape.topRight) + "}:" +
                    "{" + CornerSpec.DESCRIBER.describe(roundedCornerShape.bottomLeft) + "}:" +
                    "{" + CornerSpec.DESCRIBER.describe(roundedCornerShape.bottomRight) + "}";
        }
    }
}
