/*
 * iconShapeDefault is the fallback resource for the stored icon shape name.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class StringResources {

    public static int iconShapeDefault = R.string.icon_shape_default;
    public static int hourUnitShortest = R.string.hour_unit_shortest;
}
