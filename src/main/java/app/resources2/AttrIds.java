package app.resources2;

/**
 * Attributes the icon editor reads from its theme, from the app's R.
 */
public abstract class AttrIds {
    public static int jalroVik_backgroundColor2 = com.velmero.launcher.R.attr.jalroVik_backgroundColor2;
}
