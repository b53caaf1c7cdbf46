/*
 * Presents one entry of a list of AdaptiveIconShape values as itself, chosen by currentIndex.
 * Path, scale, mask scale and circle compatibility all come from the current entry. pickRandom
 * moves the index and copies that entry's shape into the inherited shape field, keeping the two in
 * step.
 */
package app.iconshape;

import android.graphics.Path;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CyclingShape extends AdaptiveIconShape {


    /**
     * Five candidates; with currentIndex 0 the circle is current until pickRandom runs.
     */
    public static final AdaptiveIconShape CYCLING_SHAPE = new CyclingShape(Arrays.asList(
            AdaptiveIconShape.CIRCLE,
            AdaptiveIconShape.ROUNDED_SQUARE,
            AdaptiveIconShape.SQUIRCLE,
            ICON_SHAPE_HIVE,
            ICON_SHAPE_ROUND_PENTAGON));
    private String groupLabel = "TopNormShapes";
    private int currentIndex = 0;
    final List shapes;

    public CyclingShape(List list) {
        shapes = list;
    }

    @Override
    public boolean hasPath(String path) {
        // Matches when the current entry's shape description equals path or the entry lists path
        // among its paths.
        return (IconRenderer.safeEquals(((AdaptiveIconShape) shapes.get(currentIndex)).shape.describe(), path) || ((AdaptiveIconShape) shapes.get(currentIndex)).paths.contains(path));


    }

    @Override
    public Path getPath() {
        return getCurrent().getPath();
    }

    @Override
    public final float getScale() {
        return getCurrent().getScale();
    }

    @Override
    public final float getEffectiveScale() {
        // A zero scale falls back to computeScale on this wrapper.
        return getScale() == 0.0f ? AdaptiveIconShape.computeScale(this) : getScale();
    }

    @Override
    public boolean isCircleCompatible() {
        return ((AdaptiveIconShape) shapes.get(currentIndex)).isCircleCompatible();
    }

    @Override
    public final float getMaskScale() {
        // 0.91 for the Samsung squircle, 0.92 for the rounded square, 0.93 for anything else.
        return getCurrent().equals(AdaptiveIconShape.SAMSUNG_SQUIRCLE) ? 0.91f : getCurrent().equals(AdaptiveIconShape.ROUNDED_SQUARE) ? 0.92f : 0.93f;
    }

    public AdaptiveIconShape getCurrent() {
        return (AdaptiveIconShape) shapes.get(currentIndex);
    }

    public void pickRandom() {
        // The index is uniform over the list; an empty list makes nextInt throw.
        currentIndex = new Random().nextInt(shapes.size());
        shape = ((AdaptiveIconShape) shapes.get(currentIndex)).shape;
    }


    @Override
    public String toString() {
        return "TopNormShapes " + groupLabel + " ";
    }
}
