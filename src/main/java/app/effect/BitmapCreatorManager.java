/*
 * Keeps one shared set of nine effect creators and hands out a random one on request. getInstance
 * builds the set once, on its first call, from the application context. pickCreator then draws a
 * random index into that set, draws again while the index is in the caller's exclusion list, and
 * clears the chosen creator's parallax flag. The creators are shared instances, so every caller
 * that gets the same index gets the same object.
 */
package app.effect;

import android.content.Context;

import app.wallpaper.effects.BlurredBitmapCreator;
import app.wallpaper.effects.BubbleBitmapCreator;
import app.wallpaper.effects.OffsetPathBitmapCreator;
import app.wallpaper.effects.PathBitmapCreator;
import app.wallpaper.effects.RotatedTextCreator;
import app.wallpaper.effects.ScaledWaveBitmapCreator;
import app.wallpaper.effects.ShuffledPathBitmapCreator;
import app.wallpaper.effects.WaveBitmapCreator2;
import app.wallpaper.effects.ZigzagBitmapCreator;

import com.example.ramdomwallpapertest.utils.BitmapCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapCreatorManager {
    private static final BitmapCreatorManager instance = new BitmapCreatorManager();
    private Map cacheMap;
    private List colorList;
    private List creators;
    private boolean initialized;
    private List maskList;
    private List parallaxList;
    private List roundList;
    private List shadowList;
    private Map shadowMap;
    private List stickerList;

    private void addCreator(BitmapCreator creator) {
        creators.add(creator);
    }

    /**
     * The flag is set before initCreators runs and both locks are on the class, so concurrent
     * first calls build the set only once; the creators get the application context, not the
     * context passed in.
     */
    public static synchronized BitmapCreatorManager getInstance(Context appContext) {
        BitmapCreatorManager manager;
        synchronized (BitmapCreatorManager.class) {
            manager = instance;
            if (!manager.initialized) {
                manager.initialized = true;
                manager.initCreators(appContext.getApplicationContext());
            }
        }
        return manager;
    }

    /**
     * Replaces every collection with a new empty one and adds the creators in a fixed order, which
     * fixes the index pickCreator uses: 0 is the zigzag creator and 8 the scaled wave creator.
     */
    public void initCreators(Context context) {
        this.roundList = new ArrayList();
        this.shadowMap = new HashMap();
        this.cacheMap = new HashMap();
        this.parallaxList = new ArrayList();
        this.stickerList = new ArrayList();
        this.shadowList = new ArrayList();
        this.colorList = new ArrayList();
        this.maskList = new ArrayList();
        this.creators = new ArrayList();
        this.creators.clear();
        addCreator(new ZigzagBitmapCreator(context, null));
        addCreator(new BubbleBitmapCreator(context, null));
        addCreator(new WaveBitmapCreator2(context, null));
        addCreator(new BlurredBitmapCreator(context, null));
        addCreator(new ShuffledPathBitmapCreator(context, null));
        addCreator(new PathBitmapCreator(context, null));
        addCreator(new OffsetPathBitmapCreator(context, null));
        addCreator(new RotatedTextCreator(context, null));
        addCreator(new ScaledWaveBitmapCreator(context, null));
    }

    /**
     * exclude holds Integer indexes and must leave at least one index from 0 to 8 free, or the
     * redraw loop never ends; null means no exclusions.
     */
    public BitmapCreator pickCreator(List exclude) {
        int index = BitmapCreatorUtils.randomInt(0, this.creators.size() - 1);
        if (exclude != null) {
            while (exclude.contains(Integer.valueOf(index))) {
                index = BitmapCreatorUtils.randomInt(0, this.creators.size() - 1);
            }
        }
        BitmapCreator creator = (BitmapCreator) this.creators.get(index);
        // The flag is reset on the shared instance, so it stays false for later picks of the same
        // creator too.
        creator.hasParallax = false;
        return creator;
    }
}
