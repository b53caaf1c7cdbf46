package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

/**
 * Binding of toolbox_lib_activity_layout (the toolbox screen: the theme and wallpaper section
 * container and the two tool grids). It has no variables, so a rebind only clears the dirty flag.
 */
public class ToolboxLibActivityLayoutBinding extends ViewDataBinding {
    public final LinearLayout themeContainer;
    public final RecyclerView itemList;
    public final RecyclerView settingList;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ToolboxLibActivityLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        themeContainer = root.findViewById(R.id.toolbox_theme_container);
        itemList = root.findViewById(R.id.toolbox_item_list);
        settingList = root.findViewById(R.id.toolbox_setting_list);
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
