package res;

import com.velmero.launcher.R;

/** Sizes of the toolbox's theme and wallpaper cards. */
public abstract class ToolboxDimens {
    public static int cornerRadius = R.dimen.toolbox_corner_radius;
}
