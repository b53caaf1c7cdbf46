/*
 * Holds one literal int field and one copied from R.style.ToolsDialogTheme.
 */
package app.progress;

import com.velmero.launcher.R;

public abstract class StyleRes {
    public static int resId1 = 2132017966;
    public static int dialogTheme = R.style.ToolsDialogTheme;
}
