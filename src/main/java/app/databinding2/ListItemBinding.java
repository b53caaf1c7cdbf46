/*
 * Declares the data-binding class for a list row layout, exposing its two text views, icon and
 * check box as public final fields; a subclass looks the views up and passes them to the protected
 * constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView iconView;
    public final CheckBox checkBox;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView primaryText, TextView secondaryText, ImageView iconView, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.iconView = iconView;
        this.checkBox = checkBox;
    }
}
