package com.android.customization.model.color;

import android.content.Context;

/**
 * Fills a colour bundle's overlays from its seed colour: the accent and the system palette as
 * hex, the style name, and whether the bundle is one of the app's own.
 */
public class FallingDrop {
    private final Context context;

    public FallingDrop(Context context) {
        this.context = context;
    }

    public void applyAccent(ColorBundle.CustomBuilder builder, int seedColor) {
        builder.overlay("android.theme.customization.accent_color", ColorUtils2.toHexString(seedColor));
    }

    public void applyBackground(ColorBundle.CustomBuilder builder, int seedColor) {
        builder.overlay("android.theme.customization.system_palette", ColorUtils2.toHexString(seedColor));
    }

    public void applyStyleName(ColorBundle.CustomBuilder builder, String styleName) {
        builder.styleName = styleName;
    }

    /** The bundles come from the app's own resources, so each is built in. */
    public void applyBuiltin(ColorBundle.CustomBuilder builder) {
        builder.builtin = true;
    }
}
