/*
 * Abstract data-binding type for the layout roll_photo_edit_activity_layout. It holds the photo
 * pager, preview panel, page indicator, date text, settings container, save button and widget
 * preview container. ContentPanelBindingImpl supplies these views. The static methods inflate or
 * bind the layout through ViewDataBinding and cast the binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmero.launcher.R;

/** Binding of the photo roll editor (layout roll_photo_edit_activity_layout). */
public abstract class ContentPanelBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView photoPager;

    @NonNull
    public final android.widget.FrameLayout previewPanel;

    @NonNull
    public final android.widget.TextView pageIndicator;

    @NonNull
    public final android.widget.TextView photoDate;

    @NonNull
    public final android.widget.LinearLayout settingsContainer;

    @NonNull
    public final android.widget.TextView saveButton;

    @NonNull
    public final android.widget.FrameLayout widgetPreviewContainer;

    /**
     * The arguments follow the order in which ContentPanelBindingImpl reads slots 1 to 7 of its
     * bindings array.
     */
    protected ContentPanelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView photoPager, android.widget.FrameLayout previewPanel, android.widget.TextView pageIndicator, android.widget.TextView photoDate, android.widget.LinearLayout settingsContainer, android.widget.TextView saveButton, android.widget.FrameLayout widgetPreviewContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoPager = photoPager;
        this.previewPanel = previewPanel;
        this.pageIndicator = pageIndicator;
        this.photoDate = photoDate;
        this.settingsContainer = settingsContainer;
        this.saveButton = saveButton;
        this.widgetPreviewContainer = widgetPreviewContainer;
    }

    @NonNull
    public static ContentPanelBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentPanelBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return (ContentPanelBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.roll_photo_edit_activity_layout, root, attachToRoot, component);
    }

    @NonNull
    public static ContentPanelBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so layout params that would come from a
        // parent are not applied.
        return inflate(inflater, null, false);
    }

    public static ContentPanelBaseBinding bind(@NonNull View view) {
        // Binds an existing view of this layout using the default component; no form of bind takes
        // a component.
        return (ContentPanelBaseBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.roll_photo_edit_activity_layout);
    }
}
