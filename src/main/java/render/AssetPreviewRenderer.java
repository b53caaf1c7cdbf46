/*
 * Fills the preview card's thumbnail with a wallpaper asset's picture: the placeholder colour is
 * set and drawn into the surface first, then the decoded bitmap replaces it and the controller
 * draws the surface again.
 */
package render;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import assets.Asset;
import palette.PreviewController;

/** Renders a wallpaper asset's picture into the preview card's thumbnail. */
public class AssetPreviewRenderer implements PreviewRenderer {
    private final Asset asset;

    public AssetPreviewRenderer(Context context, Asset asset) {
        this.asset = asset;
    }

    @Override
    public void render(Activity activity, ImageView target, int placeholderColor, PreviewController controller) {
        target.setBackgroundColor(placeholderColor);
        controller.redraw();
        asset.decodeBitmap(bitmap -> {
            // A failed decode leaves the placeholder showing, and a destroyed activity gets no
            // picture.
            if (bitmap == null || activity.isDestroyed()) {
                return;
            }
            target.setImageBitmap(bitmap);
            controller.redraw();
        });
    }
}
