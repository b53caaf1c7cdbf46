/*
 * Holds typed references to sixteen views of a theme download screen and inflates that screen from
 * LayoutRes.themeDownloadActivity through the data binding library. The one-argument inflate uses
 * DataBindingUtil's default component and delegates to the two-argument overload, which inflates
 * with no parent and casts the result. Every field is final and is set once in the constructor, so
 * the references stay fixed for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.lib.theme.view.DownLoadButton;

import app.gallery2.LayoutRes;

public abstract class ThemeDetailBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout badgeLayout;
    /**
     * ThemeDetailBindingImpl fills this field from slot 0, the layout root, so it refers to the
     * whole inflated tree rather than a child. The rootLayout field comes from the mainContainer
     * id instead.
     */
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final DownLoadButton downloadButton;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView previewView;
    @NonNull
    public final TextView priceView;

    /**
     * Several parameters share a type: five TextViews, five LinearLayouts and two ImageViews. A
     * subclass that passes views in the wrong order still compiles but exposes the wrong views
     * under these names.
     */
    protected ThemeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, LinearLayout headerLayout, TextView titleView, LinearLayout contentLayout, ImageView iconView, RelativeLayout badgeLayout, LinearLayout footerLayout, TextView statusView, DownLoadButton downloadButton, LinearLayout actionLayout, TextView subtitleView, TextView captionView, RecyclerView itemList, LinearLayout bottomLayout, ImageView previewView, TextView priceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.badgeLayout = badgeLayout;
        this.footerLayout = footerLayout;
        this.statusView = statusView;
        this.downloadButton = downloadButton;
        this.actionLayout = actionLayout;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.itemList = itemList;
        this.bottomLayout = bottomLayout;
        this.previewView = previewView;
        this.priceView = priceView;
    }

    public static ThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return ThemeDetailBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ThemeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The parent is null and attachToRoot is false, so the returned root is not in any view
        // hierarchy yet; the caller must place getRoot() there itself.
        return (ThemeDetailBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.themeDownloadActivity, null, false, bindingComponent);
    }
}
