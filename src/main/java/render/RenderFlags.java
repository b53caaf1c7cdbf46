package render;

/** Scene-wide render state shared by the live-weather views and renderers. */
public final class RenderFlags {
    /** True while the thunder-shower renderer shows a drop over its bubble. */
    public static volatile boolean overlayActive;

    private RenderFlags() {
    }
}
