/*
 * Holds typed references to a LinearLayout container with an icon and a label, each set once by
 * the constructor. The class declares no inflate method, so a subclass constructor supplies the
 * views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemThumbBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;

    protected ItemThumbBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ImageView iconView, TextView labelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
