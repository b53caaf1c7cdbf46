/*
 * Exposes an avatar view and an icon view as public fields of a common binding type. Its static
 * inflate helpers return whichever subclass the data binding library builds for the image item
 * layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.LayoutIds;

public abstract class ImageItemBinding extends ViewDataBinding {

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final ImageView icon;

    protected ImageItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ShapeableImageView avatar, @NonNull ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.avatar = avatar;
        this.icon = icon;
    }

    @NonNull
    public static ImageItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so both helpers share one inflation
        // path.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ImageItemBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The result is cast to this base type, so a layout whose binding class does not extend it
        // throws ClassCastException.
        return (ImageItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.imageItem, root, attachToRoot, bindingComponent);
    }
}
