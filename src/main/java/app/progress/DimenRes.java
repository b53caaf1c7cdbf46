/*
 * Holds two literal int fields and one copied from R; ArcProgressDrawable uses resId2 for its
 * stroke width.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class DimenRes {
    public static int resId1 = 2131165447;
    public static int resId2 = 2131165463;
    public static int dialogElevation = R.dimen.tools_dialog_elevation;
}
