package app.databinding4;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.velmero.launcher.R;

/** Binding of shape_option_item: one shape option, a check box showing the shape above its name. */
public class CheckBoxBinding extends PickerItemBinding {
    public final AppCompatCheckBox checkBox;

    public CheckBoxBinding(View root) {
        super(root);
        checkBox = root.findViewById(R.id.check_box);
    }
}
