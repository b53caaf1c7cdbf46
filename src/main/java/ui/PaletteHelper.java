package ui;

/**
 * Colour extraction set-up of the 3D wallpaper renderer. Palette needs no global set-up here;
 * init only records that extraction has started.
 */
public abstract class PaletteHelper {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
