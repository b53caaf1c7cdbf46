package app.wallpaper;

import modules.ComponentPrefs;

/**
 * Preferences for the themed icon setting and its preview.
 */
public interface ThemedIconPrefs extends ComponentPrefs {
    /**
     * The preview value and the applied value are separate settings, each read back by its own
     * getter.
     */
    void setPreviewThemedIcon(boolean isThemedIconEnabled);
    void setThemedIconEnabled(boolean enabled);
    boolean isThemedIconEnabled();
    boolean isPreviewThemedIcon();
}
