/*
 * Gathers the view ids of one live-effect item, so callers can look up its root, icon, check mark
 * and title.
 */
package effects;

import com.velmero.launcher.R;

/** Views of one live-effect item (layout live_effect_item). */
public final class AssetUtil {
    public static final int itemRoot = R.id.live_effect_item_root;
    public static final int iconView = R.id.live_effect_item_icon;
    public static final int checkView = R.id.live_effect_item_check;
    public static final int titleView = R.id.live_effect_item_title;

    private AssetUtil() {
    }
}
