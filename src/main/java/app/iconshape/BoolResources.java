/*
 * Keeps the boolean resource id that sets the default for applying icon shapes.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class BoolResources {

    public static int useIconShapeDefault = R.bool.use_icon_shape_default;
}
