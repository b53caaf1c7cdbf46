/*
 * Holds two literal int fields and two copied from R's drawable fields; none is final.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class DrawableRes {
    public static int resId1 = 2131231856;
    public static int resId2 = 2131233658;
    public static int overflowIcon = R.drawable.ic_overflow;
    public static int ic_arrow_back_default = R.drawable.ic_arrow_back_default;
}
