package sidebar.res;

import com.velmero.launcher.R;

/** Styles of the sidebar's quick-settings panel. */
public abstract class StyleRes {
    public static int dialog_theme = R.style.ToolsDialogTheme;
}
