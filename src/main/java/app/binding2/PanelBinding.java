/*
 * Holds the avatar, root layout, clock and title views of the panel layout and inflates that
 * layout through the data binding library. The three-argument inflate adds DataBindingUtil's
 * default component, and both overloads end in inflateInternal with LayoutIds.panel.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView avatarImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.TextClock clockTime;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Takes the views as avatar, root layout, clock, title and keeps each in a final field. The
     * four types differ, so a swapped argument fails to compile unless the caller casts it.
     */
    protected PanelBinding(@Nullable Object component, @NonNull View root, int fieldBindingsCount, com.google.android.material.imageview.ShapeableImageView avatarImage,androidx.constraintlayout.widget.ConstraintLayout contentLayout,android.widget.TextClock clockTime,android.widget.TextView titleText) {
        super(component, root, fieldBindingsCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.clockTime = clockTime;
        this.titleText = titleText;
    }
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none has been registered.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The view attaches to root only when root is non-null and attachToRoot is true.
        return androidx.databinding.ViewDataBinding.<PanelBinding>inflateInternal(inflater, app.resources.LayoutIds.panel, root, attachToRoot, bindingComponent);
    }
}
