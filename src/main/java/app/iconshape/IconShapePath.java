/*
 * Turns stored path-data text into a Shape whose Path is parsed again on each getPath call.
 */
package app.iconshape;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

public class IconShapePath implements Shape {

    private final String key;

    IconShapePath(String key) {
        this.key = key;
    }

    @Override
    public Path getPath() {
        try {
            return PathParser.createPathFromPathData(key);
        } catch (Exception e) {
            // Any parse failure yields the rounded-square outline instead of propagating the
            // exception.
            return AdaptiveIconShape.ROUNDED_SQUARE.getPath();
        }
    }


    @Override
    public String describe() {
        return key;
    }
}
