/*
 * Holds the item's single ImageView, found by id once the base constructor has tagged the root
 * with this binding.
 */
package app.databinding4;

import android.view.View;
import android.widget.ImageView;

import com.velmero.launcher.R;

/** Binding of icon_mask_item: one mask option's picture. */
public class ImageViewBinding extends PickerItemBinding {
    public final ImageView imageView;

    public ImageViewBinding(View root) {
        super(root);
        imageView = root.findViewById(R.id.image_view);
    }
}
