/*
 * Binds a frame layout containing an avatar and an icon. It fills the avatar and icon fields of
 * ImageItemBinding and keeps the enclosing FrameLayout in a private field of its own. The dirty
 * flag starts set; invalidateAll sets it and schedules a rebind, and executeBindings clears it.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources.ClockLayoutIds;

@SuppressWarnings("unchecked")
public class FrameItemBinding extends ImageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // frameAvatar goes to slot 1 and frameIcon to slot 2, while slot 0 holds the root frame.
        viewIds.put(ClockLayoutIds.frameAvatar, 1);
        viewIds.put(ClockLayoutIds.frameIcon, 2);
    }

    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout frame;

    public FrameItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
    private FrameItemBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
                , (ImageView) bindings[2]
        );
        // The cast throws ClassCastException if the root view is not a FrameLayout.
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
