/*
 * Color option shown as a plain swatch rather than a color preview. Its tile binding blanks every
 * preview color dot, hides the preview image and shows a fixed swatch drawable. Its active state
 * is derived from the themed-icon manager of the controller's theme context, not from stored
 * colors.
 */
package com.android.customization.model.color;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import iconpack.IconPackController;
import app.res2.DrawableIds;
import app.res2.ViewIds;
import monet.ColorStyle;
import app.privabex.ThemedIconManager;

public class ColorSwatchOption extends ColorOption2 {

    ColorSwatchOption(String title, Map colorsWithOverlay, boolean isDefault, ColorStyle colorStyle, int overlayPackageId, ColorOption2.ColorOptionListener listener) {
        super(title, colorsWithOverlay, isDefault, colorStyle, overlayPackageId, listener);
    }

    @Override
    public boolean isPrimeOption() {
        // A swatch option is never reported as prime.
        return false;
    }

    @Override
    public void bindThumbnailTile(View view) {
        // Tinting with TRANSPARENT in SRC_IN mode makes each preview dot's drawable fully
        // see-through, so the inherited color dots show nothing on this tile.
        for (int i = 0; i < mPreviewColorIds.length; i++) {
            ((ImageView) view.findViewById(mPreviewColorIds[i]))
                    .getDrawable().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
        }
        // The preview and swatch images are optional in the layout, so each is null-checked before
        // it is toggled.
        ImageView previewImage = view.findViewById(ViewIds.previewImage);
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
        }
        ImageView swatchImage = view.findViewById(ViewIds.swatchImage);
        if (swatchImage != null) {
            swatchImage.setVisibility(View.VISIBLE);
            swatchImage.setImageResource(DrawableIds.swatchDrawable);
        }
    }

    @Override
    public boolean isActive(IconPackController iconPackController) {
        // The controller passed in must be a WallpaperColorOption, or the cast throws
        // ClassCastException. The swatch counts as active exactly when the icon preview is not
        // themed.
        ThemedIconManager manager = ThemedIconManager.getInstance(((WallpaperColorOption) iconPackController).themeContext);
        return !manager.isPreviewThemed();
    }
}
