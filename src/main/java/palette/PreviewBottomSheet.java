package palette;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The sheet a recommended wallpaper's picture is loaded into before the picker previews it; the
 * recommend section dismisses it once the picture is there.
 */
public class PreviewBottomSheet extends BottomSheetDialog {
    private final ImageView previewImage;

    public PreviewBottomSheet(Context context) {
        super(context);
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        previewImage.setAdjustViewBounds(true);
        setContentView(previewImage);
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }
}
