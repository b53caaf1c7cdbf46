/*
 * Static helpers for random numbers and picks, int-array text encoding, and a cached list of
 * background creators whose list index serves as a creator id. getCreators builds that list with
 * null at index 0, keeps the first build as the cache and returns a new build whenever a refresh
 * is asked for. getCreatorById, getCreatorFileName, getCreatorKey and isCreatorAllowed each
 * resolve an id against the list. The random helpers go through randomInt, which makes a new
 * Random on each call.
 */
package app.effect;

import android.content.Context;
import android.graphics.Color;

import app.palette.PaletteMatcher;
import app.wallpaper.effects.ArcGradientCreator;
import app.wallpaper.effects.CirclesBitmapCreator;
import app.wallpaper.effects.DotsBitmapCreator;
import app.wallpaper.effects.GlowCircleBitmapCreator;
import app.wallpaper.effects.RingBitmapCreator;
import app.wallpaper.effects.SweepGradientCreator;
import app.wallpaper.effects.WaveBitmapCreator;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public abstract class BitmapCreatorUtils {
    /**
     * Entries have the form "SimpleName_id"; the static block adds the wave creator at id 1.
     */
    private static final ArrayList disallowedNames = new ArrayList();
    private static ArrayList creatorCache = null;
    /**
     * One shared map is returned to every caller; only getShadowParams with 10, 13 or 16 replaces
     * it.
     */
    private static HashMap shadowParams = new HashMap();

    /**
     * randomInt(0, 100) has 101 outcomes, so probability 0.5 gives threshold 50 and true for
     * 0..49, 50 times in 101; 1.0 is true 100 times in 101 and 0 never.
     */
    public static boolean chance(float probability) {
        return randomInt(0, 100) < ((int) (probability * 100.0f));
    }

    /**
     * Inverse of joinIntArray: "3,1,2" gives {3, 1, 2}; a part that is not an integer, including a
     * space, makes Integer.parseInt throw NumberFormatException.
     */
    public static int[] parseIntArray(String input) {
        if (input == null || "".equals(input)) {
            return new int[0];
        }
        String[] parts = input.split(",");
        int length = parts.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    public static boolean randomBoolean() {
        return randomInt(0, 1) == 1;
    }

    public static int randomSign() {
        return randomBoolean() ? 1 : -1;
    }

    /**
     * The synchronized method and the block both lock the class. With isRefresh false the caller
     * gets the cache list itself, so changing it changes the cache.
     */
    public static synchronized ArrayList getCreators(Context context, boolean isRefresh) {
        ArrayList creators;
        synchronized (BitmapCreatorUtils.class) {
            if (creatorCache == null) {
                creatorCache = new ArrayList();
            }
            ArrayList newCreators = new ArrayList();
            // On later calls without refresh nothing is built and newCreators stays empty.
            if (creatorCache.isEmpty() || isRefresh) {
                // Index 0 holds null so real creators start at id 1; getCreatorById treats id 0 as
                // a request for a random creator.
                newCreators.add(null);
                newCreators.add(new WaveBitmapCreator(context, null, 3));
                newCreators.add(new WaveBitmapCreator(context, null, 4));
                newCreators.add(new WaveBitmapCreator(context, null, 6));
                newCreators.add(new ArcGradientCreator(context, null));
                newCreators.add(new SweepGradientCreator(context, null));
                newCreators.add(new CirclesBitmapCreator(context, null));
                newCreators.add(new WaveBitmapCreator(context, null, 5));
                newCreators.add(new WaveBitmapCreator(context, null, 1));
                newCreators.add(new WaveBitmapCreator(context, null, 2));
                newCreators.add(new DotsBitmapCreator(context, null));
                newCreators.add(new GlowCircleBitmapCreator(context, null, 2));
                newCreators.add(new RingBitmapCreator(context, null));
            }
            // Only the very first build fills the cache, so a refreshed list holds different
            // instances from the cached one.
            if (creatorCache.isEmpty()) {
                creatorCache.addAll(newCreators);
            }
            if (isRefresh) {
                creators = newCreators;
            } else {
                creators = creatorCache;
            }
        }
        return creators;
    }

    /**
     * Uses a refreshed list, so the creator returned is a new instance. Id 0 or an id at or past
     * the size picks at random from 1 to size-1, which is 1..12 with the 13 entries built here.
     */
    public static BitmapCreator getCreatorById(int bitmapCreatorId, Context context) {
        ArrayList creators = getCreators(context, true);
        if (bitmapCreatorId == 0 || bitmapCreatorId >= creators.size()) {
            bitmapCreatorId = randomInt(1, creators.size() - 1);
        }
        BitmapCreator creator = (BitmapCreator) creators.get(bitmapCreatorId);
        if (creator != null) {
            creator.setBitmapCreatorId(bitmapCreatorId);
            new StringBuilder().append("getBitmapCreatorById: ").append(bitmapCreatorId).append(creator.getClass());
        }
        return creator;
    }

    /**
     * Expects an id from 1 upward; an id at or past the list size falls back to the wave creator's
     * name. Id 4, the arc gradient creator, gives "<cacheDir>/ArcGradientCreator_4.png".
     */
    public static String getCreatorFileName(Context context, int bitmapCreatorId) {
        String creatorName = WaveBitmapCreator.class.getSimpleName();
        ArrayList creators = getCreators(context, false);
        if (bitmapCreatorId < creators.size()) {
            creatorName = ((BitmapCreator) creators.get(bitmapCreatorId)).getClass().getSimpleName();
        }
        return (context.getCacheDir().getAbsolutePath() + "/") + creatorName + "_" + bitmapCreatorId + ".png";
    }

    /**
     * Only how 10, 13 or 16 build a new map, holding shadowColor as black at alpha 90 or fully
     * opaque at even odds; any other value returns the map from the last such call, which starts
     * empty.
     */
    public static HashMap getShadowParams(int how) {
        if (how == 16 || how == 13 || how == 10) {
            shadowParams = new HashMap();
            if (randomBoolean()) {
                shadowParams.put("shadowColor", Color.argb(90, 0, 0, 0));
            } else {
                shadowParams.put("shadowColor", Color.argb(255, 0, 0, 0));
            }
        }
        return shadowParams;
    }

    /**
     * randomInt(0, 2) has three outcomes, so FALSE comes one time in three and TRUE two times in
     * three.
     */
    public static Boolean randomBooleanObject() {
        return randomInt(0, 2) == 0 ? Boolean.FALSE : Boolean.TRUE;
    }

    public static int[] getPaletteColors(Context context) {
        return new PaletteMatcher().pickPalette(context).getColors();
    }

    /**
     * Steps of 1/100000 from 0.0 to 1.0, both ends included.
     */
    public static float randomFraction() {
        return ((float) randomInt(0, 100000)) / 100000.0f;
    }

    /**
     * Both ends are included: (2, 5) gives nextInt(4) + 2, so 2..5. When max is below min, end
     * becomes min and diff is 0, so the result is min.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();

        int end = max >= min ? max : min;
        int diff = (end - min);
        int start = Math.abs(min);

        if (start < 0) {
            new Throwable();
        }

        return random.nextInt(diff + 1) + start;
    }

    /**
     * With canBeNegative true the result spans min..max, e.g. (-3, 2, true) gives nextInt(6) - 3,
     * so -3..2; with false, abs(min) is added instead, as in randomInt.
     */
    public static int randomIntInRange(int min, int max, boolean canBeNegative) {
        Random random = new Random();

        int end = max >= min ? max : min;
        int start = canBeNegative ? min : Math.abs(min);
        int diff = (end - min);

        return random.nextInt(diff + 1) + start;
    }

    public static int[] createEmptyIntArray() {
        return new int[57];
    }

    /**
     * Same lookup as getCreatorFileName but yields id first, e.g. 6 gives
     * "6_CirclesBitmapCreator"; disallowedNames entries put the name first.
     */
    public static String getCreatorKey(Context context, int bitmapCreatorId) {
        String creatorName = WaveBitmapCreator.class.getSimpleName();
        ArrayList creators = getCreators(context, false);
        if (bitmapCreatorId < creators.size()) {
            creatorName = ((BitmapCreator) creators.get(bitmapCreatorId)).getClass().getSimpleName();
        }
        return bitmapCreatorId + "_" + creatorName;
    }

    /**
     * A null array and an empty one both give ""; {3, 1, 2} gives "3,1,2".
     */
    public static String joinIntArray(int[] array) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i : array) {
            sb.append(i).append(",");
        }
        // Skips the trailing-comma removal when the array was empty, where deleteCharAt(-1) would
        // throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Id 1 builds "WaveBitmapCreator_1", which the static block listed, so it returns false; an id
     * past the list, e.g. 20, builds "WaveBitmapCreator_20" and returns true.
     */
    public static boolean isCreatorAllowed(Context context, int bitmapCreatorId) {
        String creatorName = WaveBitmapCreator.class.getSimpleName();
        ArrayList creators = getCreators(context, false);
        if (bitmapCreatorId < creators.size()) {
            creatorName = ((BitmapCreator) creators.get(bitmapCreatorId)).getClass().getSimpleName();
            new StringBuilder().append("完整类名: ").append(((BitmapCreator) creators.get(bitmapCreatorId)).getClass().getName()).append("，简单类名: ").append(((BitmapCreator) creators.get(bitmapCreatorId)).getClass().getSimpleName());
        }
        return !disallowedNames.contains(new StringBuilder().append(creatorName).append("_").append(bitmapCreatorId).toString());
    }

    /**
     * Uniform pick from a copy of the collection; an empty collection throws
     * ArrayIndexOutOfBoundsException because randomInt(0, -1) returns 0.
     */
    public static Object randomElement(Collection collection) {
        Object[] array = new Object[collection.size()];
        collection.toArray(array);
        return randomArrayElement(array);
    }

    public static Object randomArrayElement(Object[] array) {
        return array[randomInt(0, array.length - 1)];
    }

    static {
        disallowedNames.add(new StringBuilder().append(WaveBitmapCreator.class.getSimpleName()).append("_1").toString());
    }
}
