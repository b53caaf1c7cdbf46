/*
 * Holds typed references to the ProgressBar and GridView of one screen, each fixed by the
 * constructor. No inflate method is declared, so a subclass supplies the views.
 */
package app.binding;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingGridBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final GridView gridView;

    protected LoadingGridBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, GridView gridView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.gridView = gridView;
    }
}
