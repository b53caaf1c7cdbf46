/*
 * Draws a background and a foreground drawable clipped to a shape outline that is rescaled to the
 * current bounds. The layers come from the constructor or from the XML that inflate reads.
 * onBoundsChange then rebuilds the shared mask and gives each layer the bounds grown by a quarter
 * per side, and draw clips that overflow away. Alpha is kept here and applied to the layers at
 * each draw.
 */
package adaptive;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import app.iconshape.AdaptiveIconShape;

import com.midelor.util.Utilities;

/**
 * The launcher's adaptive icon: a background and a foreground layer (and a monochrome layer) of
 * 108 x 108 units, of which the middle 72 show, clipped to the icon shape. The shape is the one
 * set with setShape, else the clip path that IconShapeHelper.loadIconShape installed, else a
 * circle. Its path data is in a 100 x 100 box and is scaled to the bounds.
 */
public class AdaptiveIconDrawable2 extends Drawable {
    /**
     * Share of width and height added on each side of the layers: bounds of 72 give 18 per side,
     * so the layers span 108, and the intrinsic size divides by 1.5 to get back to 72.
     */
    private static final float EXTRA_INSET = 1f / 4f;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Drawable background;
    private Drawable foreground;
    private Drawable monochrome;
    private AdaptiveIconShape shape;
    /**
     * updateMask reuses this Path in place, so a Path handed out by getIconMask changes with later
     * bounds or shapes.
     */
    private final Path mask = new Path();
    private int alpha = 255;

    public AdaptiveIconDrawable2() {
    }

    public AdaptiveIconDrawable2(Drawable background, Drawable foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getForeground() {
        return foreground;
    }

    public Drawable getMonochrome() {
        return monochrome;
    }

    public void setShape(AdaptiveIconShape shape) {
        this.shape = shape;
        updateMask(getBounds());
    }

    /** The shape outline at the current bounds. */
    public Path getIconMask() {
        // Rebuilt on each call rather than cached, so it follows the current shape and the current
        // Utilities.getClipPath() result.
        updateMask(getBounds());
        return mask;
    }

    /** Reads an {@code <adaptive-icon>} element with its background, foreground and monochrome. */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // skip to the root element
        }
        if (type != XmlPullParser.START_TAG || !"adaptive-icon".equals(parser.getName())) {
            throw new XmlPullParserException("not an adaptive-icon");
        }
        // Only direct children of adaptive-icon (depth + 1) are taken as layers; the loop ends at
        // the root's own end tag or at the document end.
        int depth = parser.getDepth();
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                continue;
            }
            String name = parser.getName();
            Drawable layer = null;
            // A layer named in android:drawable wins; 0 is the default returned when that
            // attribute is missing.
            int id = attrs.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
            if (id != 0) {
                layer = r.getDrawable(id, theme);
            } else {
                int inner;
                // Otherwise the layer is the first nested element after any text; an empty element
                // leaves it null.
                while ((inner = parser.next()) == XmlPullParser.TEXT) {
                    // whitespace
                }
                if (inner == XmlPullParser.START_TAG) {
                    layer = Drawable.createFromXmlInner(r, parser, attrs, theme);
                }
            }
            // Other child names are parsed and dropped; a repeated name keeps the last layer,
            // which may be null.
            if ("background".equals(name)) {
                background = layer;
            } else if ("foreground".equals(name)) {
                foreground = layer;
            } else if ("monochrome".equals(name)) {
                monochrome = layer;
            }
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateMask(bounds);
        int w = bounds.width();
        int h = bounds.height();
        // Truncating cast: width 10 gives dx 2, not 2.5, so the outer box is 14 wide.
        int dx = (int) (w * EXTRA_INSET);
        int dy = (int) (h * EXTRA_INSET);
        Rect outer = new Rect(bounds.left - dx, bounds.top - dy, bounds.right + dx, bounds.bottom + dy);
        for (Drawable d : new Drawable[]{background, foreground, monochrome}) {
            if (d != null) {
                d.setBounds(outer);
            }
        }
    }

    private void updateMask(Rect bounds) {
        mask.reset();
        Path source = shape != null ? shape.getPath() : Utilities.getClipPath();
        if (source == null) {
            source = AdaptiveIconShape.CIRCLE.getPath();
        }
        Matrix matrix = new Matrix();
        // Path data spans 0 to 100, so 200 x 100 bounds scale by 2 and 1. Scaling before
        // translating keeps the offset unscaled, so (50, 50) at left 10, top 20 maps to (110, 70).
        matrix.setScale(bounds.width() / 100f, bounds.height() / 100f);
        matrix.postTranslate(bounds.left, bounds.top);
        source.transform(matrix, mask);
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to this count drops the clip even if a layer leaves extra saves on the canvas.
        int save = canvas.save();
        canvas.clipPath(getIconMask());
        if (background != null) {
            // Pushed every frame, replacing any alpha set on the layer directly.
            background.setAlpha(alpha);
            background.draw(canvas);
        }
        if (foreground != null) {
            foreground.setAlpha(alpha);
            foreground.draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (background != null) {
            background.setColorFilter(colorFilter);
        }
        if (foreground != null) {
            foreground.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // No layers, or none with a size, give -1, which is clamped to 0; a 108 layer gives 108 /
        // 1.5 = 72.
        return (int) (Math.max(layerSize(true), 0) / (1 + 2 * EXTRA_INSET));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (Math.max(layerSize(false), 0) / (1 + 2 * EXTRA_INSET));
    }

    private int layerSize(boolean width) {
        // -1 is Drawable's value for no intrinsic size; the larger layer size wins.
        int size = -1;
        for (Drawable d : new Drawable[]{background, foreground}) {
            if (d != null) {
                size = Math.max(size, width ? d.getIntrinsicWidth() : d.getIntrinsicHeight());
            }
        }
        return size;
    }
}
