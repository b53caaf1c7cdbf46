/*
 * Wraps the root of the wallpaper section and keeps its list, which uses the same ID
 * (toolbox_recycler_view) as the theme section's list.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.R;

/**
 * Binding of toolbox_wallpaper_layout (the toolbox's wallpaper section: its list). It has no
 * variables, so a rebind only clears the dirty flag.
 */
public class ToolboxWallpaperLayoutBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * root.setTag(null) removes the tag the inflated layout carries before setRootTag records this
     * binding on the root view; invalidateAll then marks the binding dirty for its first rebind.
     */
    public ToolboxWallpaperLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        recyclerView = root.findViewById(R.id.toolbox_recycler_view);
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
        // Clearing the flag is all a rebind does, after which hasPendingBindings reports false
        // until invalidateAll runs again.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
