package app.options;

import android.graphics.Path;

import app.effect.BitmapCreatorUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Options of ZigzagBitmapCreator: the band paths and, per screen size ("WxH"), the band styles.
 */
public class ZigzagDefaults extends CreatorOptions {

    public boolean crazyStrokes;

    public int strokeWidth = 1;

    public transient ArrayList<Path> paths = new ArrayList<>();

    public HashMap<String, ArrayList<ZigzagStyle>> layers = new HashMap<>();

    /** 4 to 10; bands are made for every second index. */
    public static int randomCount() {
        return BitmapCreatorUtils.randomInt(4, 10);
    }

    public static boolean randomCrazyStrokes() {
        return BitmapCreatorUtils.randomBoolean();
    }

    /** 2 to 8 dp. */
    public static int randomStrokeWidth() {
        return BitmapCreatorUtils.randomInt(2, 8);
    }
}
