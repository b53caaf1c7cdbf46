package app.attrs;

/**
 * Static int identifier for a theme, kept as a mutable public field.
 */
public abstract class ThemeIds {
    public static int primaryTheme = 2130968654;
}
