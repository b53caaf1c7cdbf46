/*
 * Gives each live effect's title string resource an int constant named after the effect, so
 * callers refer to titles by effect rather than by resource name. The class holds nothing but
 * these static constants.
 */
package app.flower;

import com.velmero.launcher.R;

/** Titles of the live effects in the effect list. */
public final class FlowerTitleRes {
    /**
     * The title for the entry that shows no effect.
     */
    public static final int none = R.string.live_effect_title_none;
    public static final int peachBlossom1 = R.string.live_effect_title_peach_blossom1;
    public static final int peachBlossom2 = R.string.live_effect_title_peach_blossom2;
    public static final int rose2 = R.string.live_effect_title_rose2;
    public static final int lotusLamp = R.string.live_effect_title_lotus_lamp;
    public static final int rose = R.string.live_effect_title_rose;
    public static final int flower1 = R.string.live_effect_title_flower1;
    public static final int flower2 = R.string.live_effect_title_flower2;
    public static final int flower3 = R.string.live_effect_title_flower3;
    public static final int flower4 = R.string.live_effect_title_flower4;
    public static final int flower5 = R.string.live_effect_title_flower5;
    public static final int flower6 = R.string.live_effect_title_flower6;
    public static final int flower7 = R.string.live_effect_title_flower7;
    public static final int flower8 = R.string.live_effect_title_flower8;
    public static final int flower9 = R.string.live_effect_title_flower9;
    public static final int dandelion2 = R.string.live_effect_title_dandelion2;
    /**
     * Each constant takes its R.string value when the class is initialised; the names follow the
     * resource names, numbering included.
     */
    public static final int leaves0 = R.string.live_effect_title_leaves0;
    public static final int leaves1 = R.string.live_effect_title_leaves1;
    public static final int leaves2 = R.string.live_effect_title_leaves2;
    public static final int leaves3 = R.string.live_effect_title_leaves3;
    public static final int leaves4 = R.string.live_effect_title_leaves4;
    public static final int leaves5 = R.string.live_effect_title_leaves5;
    public static final int leaves7 = R.string.live_effect_title_leaves7;
    public static final int leaves8 = R.string.live_effect_title_leaves8;

    /**
     * Private so the class, which is also final, is never instantiated or extended; it exists only
     * for its constants.
     */
    private FlowerTitleRes() {
    }
}
