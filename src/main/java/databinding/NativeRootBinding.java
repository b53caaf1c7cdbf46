package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ads2.ViewIds;
import bindings.NativeAdLayoutBinding;

/**
 * Binding of the native ad frame (native_root): its close button and the included native ad
 * layout. It has no variables, so a rebind only clears the dirty flag.
 */
public class NativeRootBinding extends ViewDataBinding {
    public final View closeButton;
    public final NativeAdLayoutBinding adLayout;
    private long dirtyFlags = 0xffffffffffffffffL;

    public NativeRootBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        closeButton = root.findViewById(ViewIds.nativeClose);
        adLayout = new NativeAdLayoutBinding(bindingComponent, new View[]{root.findViewById(ViewIds.nativeAdLayout)});
        root.setTag(null);
        setRootTag(root);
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
