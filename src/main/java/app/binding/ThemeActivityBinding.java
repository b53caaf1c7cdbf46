/*
 * Holds typed references to thirteen views of a theme screen, among them several texts and
 * layouts, a list, a download button, a toolbar and two images. Every field is final and is set
 * once by the constructor. No inflate method is declared, so a subclass constructor maps the views
 * and passes them in.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.view.DownLoadButton;

public abstract class ThemeActivityBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final FrameLayout coverLayout;
    /**
     * ThemeActivityBindingImpl fills this field from the view with the rootLayout id, which is not
     * the layout root; it keeps the actual root in a separate private field.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final DownLoadButton downloadButton;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final FrameLayout overlayLayout;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView logoImage;

    /**
     * The parameter order differs from the field order. Several parameters share a type: three
     * TextViews, two LinearLayouts, two FrameLayouts and two ImageViews. A subclass that swaps two
     * of these still compiles but exposes the wrong views.
     */
    protected ThemeActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, LinearLayout headerLayout, TextView subtitleView, FrameLayout coverLayout, ConstraintLayout rootLayout, RecyclerView itemList, LinearLayout actionLayout, DownLoadButton downloadButton, TextView statusView, Toolbar toolbar, FrameLayout overlayLayout, ImageView backImage, ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.subtitleView = subtitleView;
        this.coverLayout = coverLayout;
        this.rootLayout = rootLayout;
        this.itemList = itemList;
        this.actionLayout = actionLayout;
        this.downloadButton = downloadButton;
        this.statusView = statusView;
        this.toolbar = toolbar;
        this.overlayLayout = overlayLayout;
        this.backImage = backImage;
        this.logoImage = logoImage;
    }
}
