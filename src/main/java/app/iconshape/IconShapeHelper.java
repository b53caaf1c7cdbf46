/*
 * Turns the icon shape name kept in preferences into an AdaptiveIconShape, and turns a shape back
 * into a name. loadIconShape reads the enable flag and the stored name, picks one entry at random
 * when the name is a ';' list, maps the name through shapeFromName and passes the shape's path to
 * Utilities.setClipPath. shapeKey is the reverse lookup, from shape object to stored name. The
 * getters and setters read and write three keys (internal_icon_shape, icon_stroke_color,
 * use_icon_shape) in the store named by PrefHelper.getPrefsName. The static appContext, set in
 * loadIconShape, is what the "customize" name later uses, so loadIconShape needs to run first.
 */
package app.iconshape;

import android.content.Context;

import com.midelor.prefs.PrefHelper;
import com.midelor.util.Utilities;

import java.util.List;
import java.util.Random;

/**
 * Only static members are used; being abstract, the class cannot be instantiated directly.
 */
@SuppressWarnings("unused")
public abstract class IconShapeHelper {

    /**
     * Application context saved by loadIconShape and read by shapeFromName for "customize". It
     * starts null, keeps its last value when loadIconShape gets a null context, and as a public
     * static field it is shared by every caller.
     */
    public static Context appContext;

    // No default shape is provided.
    public static AdaptiveIconShape defaultShape(Context context) {
        return null;
    }

    /**
     * Resolves the shape to use now and installs its path as the clip path. The result is SQUIRCLE
     * when shapes are disabled; otherwise it is whatever shapeFromName returns, which is NONE for
     * an unknown name and can differ between calls for "random", "top_shapes" or a ';' list.
     */
    public static AdaptiveIconShape loadIconShape(Context context) {
        if (context != null) {
            // The application context is kept, not the one passed in, and every preference read
            // below goes through it rather than the argument.
            appContext = context.getApplicationContext();
        }
        // Fallback for when the use_icon_shape flag is off; in that case a stored name has no
        // effect here.
        AdaptiveIconShape shape = AdaptiveIconShape.SQUIRCLE;

        // Reads use appContext, so a null context on the first call leaves getInstance with
        // whatever appContext already holds.
        PrefHelper prefs = PrefHelper.getInstance(appContext);

        if (isShapeEnabled(appContext)) {
            // Same key and default as getShapeName, but read through appContext.
            String shapeName = prefs.getStringRes(PrefHelper.getPrefsName(appContext), "internal_icon_shape", StringResources.iconShapeDefault);
            // Several shapes separated by ';' pick one of them at random.
            if (shapeName != null && shapeName.contains(";")) {
                String[] brokenShapes = shapeName.split(";");
                // Picks uniformly among the pieces, so "circle;heart" gives index 0 or 1. Java's
                // split drops trailing empty pieces, so "circle;heart;" still has two pieces. An
                // empty middle piece, as in "circle;;heart", is one of three pieces and maps to
                // NONE.
                shapeName = brokenShapes[new Random().nextInt(brokenShapes.length)];
            }
            // A name with no ';' goes straight through; the random pick happens on every call, so
            // repeated loads may return different shapes.
            shape = shapeFromName(shapeName);
        }

        // Runs on both branches, so the clip path always matches the shape returned.
        Utilities.setClipPath(shape.getPath());

        return shape;
    }

    /**
     * Returns the raw stored string, which may be a ';' list or a keyword such as "random"; the
     * string is not resolved to a shape.
     */
    public static String getShapeName(Context context) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        return prefs.getStringRes(PrefHelper.getPrefsName(context), "internal_icon_shape", StringResources.iconShapeDefault);
    }

    /**
     * Passes ColorResources.strokeColor as the fallback for when no color has been stored.
     */
    public static int getStrokeColor(Context context) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        return prefs.getIntRes(PrefHelper.getPrefsName(context), "icon_stroke_color", ColorResources.strokeColor);
    }

    /**
     * This is the flag loadIconShape checks before it uses the stored name; its default comes from
     * BoolResources.useIconShapeDefault.
     */
    public static boolean isShapeEnabled(Context context) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        return prefs.getBooleanRes(PrefHelper.getPrefsName(context), "use_icon_shape", BoolResources.useIconShapeDefault);
    }

    /**
     * Stores the value without checking it; the value takes effect on the next loadIconShape call.
     */
    public static void setShapeName(Context context, String value) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        prefs.setString(PrefHelper.getPrefsName(context), "internal_icon_shape", value);
    }

    /**
     * Writes the value that getStrokeColor reads back.
     */
    public static void setStrokeColor(Context context, int value) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        prefs.setInt(PrefHelper.getPrefsName(context), "icon_stroke_color", value);
    }

    /**
     * With false, loadIconShape returns SQUIRCLE whatever name is stored.
     */
    public static void setShapeEnabled(Context context, boolean flag) {
        PrefHelper prefs = PrefHelper.getInstance(context);
        prefs.setBoolean(PrefHelper.getPrefsName(context), "use_icon_shape", flag);
    }

    /**
     * One shape of a saved shape list: null for an empty or unknown name (shapeFromName would
     * give NONE), so such entries are left out.
     */
    public static AdaptiveIconShape parseShape(String name) {
        // Blank names stop here, before any lookup.
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        // Trimming lets " heart " match the "heart" case, which shapeFromName alone would not
        // match.
        AdaptiveIconShape shape = shapeFromName(name.trim());
        return shape == AdaptiveIconShape.NONE ? null : shape;
    }

    /**
     * Maps a stored name to a shape with a case-sensitive switch; null and any name without a
     * case, such as "Circle" or "none", give NONE. Most cases return a fixed shape, while
     * "random", "customize" and "top_shapes" produce their shape at call time.
     */
    public static AdaptiveIconShape shapeFromName(final String iconShape) {
        AdaptiveIconShape shape = AdaptiveIconShape.NONE;

        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (iconShape == null) {
            return shape;
        }

        switch (iconShape) {
            case "circle":
                shape = AdaptiveIconShape.CIRCLE;
                break;

            case "squircle":
                shape = AdaptiveIconShape.SQUIRCLE;
                break;

            case "round_square":
                shape = AdaptiveIconShape.ICON_SHAPE_IOS;
                break;

            case "teardrop":
                shape = AdaptiveIconShape.TEARDROP;
                break;

            case "square":
                shape = AdaptiveIconShape.SQUARE;
                break;

            case "hexagon":
                shape = AdaptiveIconShape.ICON_SHAPE_HEXAGON;
                break;

            case "round_rectangle":
                shape = AdaptiveIconShape.ICON_SHAPE_ROUND_RECTANGLE;
                break;

            case "square_small_corner":
                shape = AdaptiveIconShape.ICON_SHAPE_SQUARE_SMALL_ROUND;
                break;

            case "heart":
                shape = AdaptiveIconShape.ICON_SHAPE_HEART;
                break;

            case "amber":
                shape = AdaptiveIconShape.ICON_SHAPE_AMBER;
                break;

            case "lemon":
                shape = AdaptiveIconShape.ICON_SHAPE_LEMON;
                break;

            case "stamp":
                shape = AdaptiveIconShape.ICON_SHAPE_STAMP;
                break;

            case "star":
                shape = AdaptiveIconShape.ICON_SHAPE_STAR;
                break;

            case "octagon":
                shape = AdaptiveIconShape.ICON_SHAPE_OCTAGON;
                break;

            case "hive":
                shape = AdaptiveIconShape.ICON_SHAPE_HIVE;
                break;

            case "round_pentagon":
                shape = AdaptiveIconShape.ICON_SHAPE_ROUND_PENTAGON;
                break;

            case "random":
                // Uniform pick using a fresh Random: with n entries, nextInt(n) gives an index
                // from 0 to n-1.
                List<AdaptiveIconShape> icons = AdaptiveIconShape.PICKER_SHAPES;
                shape = icons.get(new Random().nextInt(icons.size()));
                break;

            case "customize":
                // Depends on appContext, which this class sets only in loadIconShape; until then
                // it is null unless other code has assigned it.
                shape = AdaptiveIconShape.loadShape(appContext);
                break;

            case "shape1":
                shape = AdaptiveIconShape.ICON_SHAPE_1;
                break;

            case "shape2":
                shape = AdaptiveIconShape.ICON_SHAPE_2;
                break;

            case "shape3":
                shape = AdaptiveIconShape.ICON_SHAPE_3;
                break;

            case "shape4":
                shape = AdaptiveIconShape.ICON_SHAPE_4;
                break;

            case "shape5":
                shape = AdaptiveIconShape.ICON_SHAPE_5;
                break;

            case "shape6":
                shape = AdaptiveIconShape.ICON_SHAPE_6;
                break;

            case "shape7":
                shape = AdaptiveIconShape.ICON_SHAPE_7;
                break;

            case "shape8":
                shape = AdaptiveIconShape.ICON_SHAPE_8;
                break;

            case "shape9":
                shape = AdaptiveIconShape.ICON_SHAPE_9;
                break;

            case "shape10":
                shape = AdaptiveIconShape.ICON_SHAPE_10;
                break;

            case "shape11":
                shape = AdaptiveIconShape.ICON_SHAPE_11;
                break;

            case "shape12":
                shape = AdaptiveIconShape.ICON_SHAPE_12;
                break;

            case "shape13":
                shape = AdaptiveIconShape.ICON_SHAPE_13;
                break;

            case "shape14":
                shape = AdaptiveIconShape.ICON_SHAPE_14;
                break;

            case "shape15":
                shape = AdaptiveIconShape.ICON_SHAPE_15;
                break;

            case "shape16":
                shape = AdaptiveIconShape.ICON_SHAPE_16;
                break;

            case "shape17":
                shape = AdaptiveIconShape.ICON_SHAPE_17;
                break;

            case "shape18":
                shape = AdaptiveIconShape.ICON_SHAPE_18;
                break;

            case "shape19":
                shape = AdaptiveIconShape.ICON_SHAPE_19;
                break;

            case "shape20":
                shape = AdaptiveIconShape.ICON_SHAPE_20;
                break;

            case "shape21":
                shape = AdaptiveIconShape.ICON_SHAPE_21;
                break;

            case "flower_1":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_1;
                break;

            case "flower_2":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_2;
                break;

            case "flower_3":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_3;
                break;

            case "flower_4":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_4;
                break;

            case "flower_5":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_5;
                break;

            case "flower_6":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_6;
                break;

            case "flower_7":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_7;
                break;

            case "flower_8":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_8;
                break;

            case "flower_9":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_9;
                break;

            case "flower_10":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_10;
                break;

            case "flower_11":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_11;
                break;

            case "flower_12":
                shape = AdaptiveIconShape.ICON_SHAPE_FLOWER_12;
                break;

            case "top_shapes":
                // Returns the one shared CYCLING_SHAPE object, and pickRandom runs on that same
                // instance, so each call acts on the object every other holder sees.
                shape = CyclingShape.CYCLING_SHAPE;
                ((CyclingShape) shape).pickRandom();
                break;

            case "ios_roundsq":
                shape = AdaptiveIconShape.IOS_SQUARE;
                break;
        }
        // A name with no case falls out of the switch with the NONE assigned at the start.
        return shape;
    }

    /**
     * Reverse of shapeFromName, comparing by identity (==), so only the exact shared instances
     * listed below match. No branch returns "random", so a randomly picked shape is keyed by its
     * own name.
     */
    public static String shapeKey(AdaptiveIconShape shape) {
        if (shape == null) {
            // null maps to "none", which has no case in shapeFromName and therefore reads back as
            // NONE.
            return "none";
        }
        else if (shape == AdaptiveIconShape.SQUARE) {
            return "square";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_SQUARE_SMALL_ROUND) {
            return "square_small_corner";
        }
        else if (shape == AdaptiveIconShape.CIRCLE) {
            return "circle";
        }
        else if (shape == AdaptiveIconShape.SQUIRCLE) {
            return "squircle";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_IOS) {
            return "round_square";
        }
        else if (shape == AdaptiveIconShape.TEARDROP) {
            return "teardrop";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_HEXAGON) {
            return "hexagon";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_AMBER) {
            return "amber";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_STAMP) {
            return "stamp";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_OCTAGON) {
            return "octagon";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_LEMON) {
            return "lemon";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_HIVE) {
            return "hive";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_ROUND_PENTAGON) {
            return "round_pentagon";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_ROUND_RECTANGLE) {
            return "round_rectangle";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_HEART) {
            return "heart";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_STAR) {
            return "star";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_1) {
            return "shape1";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_2) {
            return "shape2";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_3) {
            return "shape3";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_4) {
            return "shape4";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_5) {
            return "shape5";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_6) {
            return "shape6";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_7) {
            return "shape7";
        }
        else if (shape == AdaptiveIconShape.ICON_SHAPE_8) {
            return "shape8";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_9) {
            return "shape9";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_10) {
            return "shape10";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_11) {
            return "shape11";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_12) {
            return "shape12";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_13) {
            return "shape13";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_14) {
            return "shape14";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_15) {
            return "shape15";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_16) {
            return "shape16";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_17) {
            return "shape17";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_18) {
            return "shape18";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_19) {
            return "shape19";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_20) {
            return "shape20";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_21) {
            return "shape21";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_BUTTERFLY) {
            return "butterfly";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_CLOUD) {
            return "cloud";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FIRE) {
            return "fire";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FRIED_EGG) {
            return "fried_egg";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_MILK) {
            return "milk";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_MANGO) {
            return "mango";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_SUGAR) {
            return "sugar";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_TOAST) {
            return "toast";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_1) {
            return "flower_1";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_2) {
            return "flower_2";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_3) {
            return "flower_3";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_4) {
            return "flower_4";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_5) {
            return "flower_5";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_6) {
            return "flower_6";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_7) {
            return "flower_7";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_8) {
            return "flower_8";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_9) {
            return "flower_9";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_10) {
            return "flower_10";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_11) {
            return "flower_11";
        }

        else if (shape == AdaptiveIconShape.ICON_SHAPE_FLOWER_12) {
            return "flower_12";
        }

        else if (shape == CyclingShape.CYCLING_SHAPE) {
            return "top_shapes";
        }

        else if (shape == AdaptiveIconShape.IOS_SQUARE) {
            return "ios_roundsq";
        }

        // Any unmatched shape ends up here, including NONE. "customize" resolves
        // through loadShape, not back to the same instance.
        return "customize";
    }
}
