package render;

import android.app.Activity;
import android.widget.ImageView;

import palette.PreviewController;

/** Draws a wallpaper's preview into the preview card's thumbnail. */
public interface PreviewRenderer {

    /**
     * Shows placeholderColor in target until the picture is there; the controller then draws the
     * thumbnail into its surface.
     */
    void render(Activity activity, ImageView target, int placeholderColor, PreviewController controller);
}
