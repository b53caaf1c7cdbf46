/*
 * Color resource ids; strokeColor is the fallback in IconShapeHelper.getStrokeColor.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class ColorResources {

    public static int primaryColor = R.color.colorPrimary;
    public static int strokeColor = R.color.stroke_color;
}
