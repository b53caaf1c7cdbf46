/*
 * Holds the picture and overlay views of one wallpaper card, looked up by ID once in the
 * constructor. Its only binding state is dirtyFlags, read and written only inside
 * synchronized(this).
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/**
 * Binding of toolbox_wallpaper_item (one wallpaper card: picture and the dimming overlay). It has
 * no variables, so a rebind only clears the dirty flag.
 */
public class ToolboxWallpaperItemBinding extends ViewDataBinding {
    public final ImageView image;
    /**
     * image and overlay use the same IDs as the theme card's (toolbox_card_image,
     * toolbox_card_overlay); the wallpaper card has no title.
     */
    public final TextView overlay;
    private long dirtyFlags = 0xffffffffffffffffL;

    public ToolboxWallpaperItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        image = root.findViewById(R.id.toolbox_card_image);
        overlay = root.findViewById(R.id.toolbox_card_overlay);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // requestRebind is called outside the lock, after the flag write has finished.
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
