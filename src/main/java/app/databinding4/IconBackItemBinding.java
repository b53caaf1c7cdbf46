/*
 * Wraps an inflated icon_back_item root, finding its three groups by id once in the constructor;
 * the base class gives it the empty binding behaviour.
 */
package app.databinding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmero.launcher.R;

/** Binding of icon_back_item: a page column of up to three back plates, each a row of icons. */
public class IconBackItemBinding extends PickerItemBinding {
    public final LinearLayout backGroup1;
    public final LinearLayout backGroup2;
    public final LinearLayout backGroup3;

    public IconBackItemBinding(View root) {
        super(root);
        backGroup1 = root.findViewById(R.id.back_group_1);
        backGroup2 = root.findViewById(R.id.back_group_2);
        backGroup3 = root.findViewById(R.id.back_group_3);
    }

    public static IconBackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflated unattached so root is the item itself; it is added to the parent only when
        // attach is true and a parent exists, so attach with a null parent returns an unattached
        // item.
        View root = inflater.inflate(R.layout.icon_back_item, parent, false);
        if (attach && parent != null) {
            parent.addView(root);
        }
        return new IconBackItemBinding(root);
    }
}
