package app.databinding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmero.launcher.R;

/** Binding of stroke_option_item: a stroke option's picture (right) over its backing (left), and its name. */
public class ThreeViewBinding extends PickerItemBinding {
    public final TextView titleView;
    public final ImageView leftImageView;
    public final ImageView rightImageView;

    public ThreeViewBinding(View root) {
        super(root);
        titleView = root.findViewById(R.id.title_view);
        leftImageView = root.findViewById(R.id.left_image_view);
        rightImageView = root.findViewById(R.id.right_image_view);
    }
}
