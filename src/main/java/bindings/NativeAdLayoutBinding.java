package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ads2.ViewIds;

/**
 * Binding of the native ad layout (gnt_ad_native_layout): its media and info containers. It has
 * no variables, so a rebind only clears the dirty flag.
 */
public class NativeAdLayoutBinding extends ViewDataBinding {
    public final View mediaContainer;
    public final View infoContainer;
    private long dirtyFlags = 0xffffffffffffffffL;

    public NativeAdLayoutBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
        mediaContainer = roots[0].findViewById(ViewIds.mediaContainer);
        infoContainer = roots[0].findViewById(ViewIds.infoContainer);
        roots[0].setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
