/*
 * Exposes two drawable resource ids as static, reassignable int fields.
 */
package app.iconshape;

import com.velmero.launcher.R;

public abstract class DrawableResources {

    public static int bgIcon = R.drawable.bg_icon;
    public static int ccIcon = R.drawable.ic_cc;
}
