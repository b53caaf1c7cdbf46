package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;
import com.welrovan.toolboxlib.views.ToolboxWrapView;

/**
 * Binding of toolbox_item_view (one tool of the grid: its icon, title and the frame a wrap view
 * goes in). It has no variables, so a rebind only clears the dirty flag.
 */
public class ToolboxItemViewBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView title;
    public final ToolboxWrapView wrapView;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ToolboxItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        icon = root.findViewById(R.id.toolbox_item_icon);
        title = root.findViewById(R.id.toolbox_item_title);
        wrapView = root.findViewById(R.id.toolbox_item_wrap);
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
