package effects;

import com.velmero.launcher.R;

/** Layout of one item of the live-effect list (com.tortadex.lite.LiveEffectContainerView). */
public final class CornerColors {
    public static final int itemLayout = R.layout.live_effect_item;

    private CornerColors() {
    }
}
