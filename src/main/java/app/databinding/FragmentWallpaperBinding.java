/*
 * Declares fifteen final view fields and a constructor that stores them; it has no inflate or bind
 * methods of its own, so a subclass must look the views up and pass them in. The constructor's
 * parameter order, title and list, then the four tabs, the four previews, the four check marks and
 * last the confirm button, is the contract any subclass call must match, since most neighbours
 * share a type and a mix-up would still compile.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeria.store.view.PreviewGLSurfaceView;

/**
 * The views of the wizard's geometric wallpaper page (layout wallpaper_recomend_select_layout):
 * the title, the thumbnail list, four tabs each with a live preview and a check mark, and the
 * confirm button. SettingsBinding fills them from the layout.
 */
public abstract class FragmentWallpaperBinding extends ViewDataBinding {
  @NonNull public final TextView title;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final LinearLayout tab1;
  @NonNull public final LinearLayout tab2;
  @NonNull public final LinearLayout tab3;
  @NonNull public final LinearLayout tab4;
  /**
   * The four previews are held side by side in one page; these fields only store them and do
   * nothing to start or stop them.
   */
  @NonNull public final PreviewGLSurfaceView parallaxView1;
  @NonNull public final PreviewGLSurfaceView parallaxView2;
  @NonNull public final PreviewGLSurfaceView parallaxView3;
  @NonNull public final PreviewGLSurfaceView parallaxView4;
  @NonNull public final RadioButton tabCheck1;
  @NonNull public final RadioButton tabCheck2;
  @NonNull public final RadioButton tabCheck3;
  @NonNull public final RadioButton tabCheck4;
  @NonNull public final TextView confirmButton;

  /**
   * localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it; a
   * subclass with nothing to observe passes 0.
   */
  protected FragmentWallpaperBinding(Object bindingComponent, View root, int localFieldCount,
      TextView title, RecyclerView recyclerView,
      LinearLayout tab1, LinearLayout tab2, LinearLayout tab3, LinearLayout tab4,
      PreviewGLSurfaceView parallaxView1, PreviewGLSurfaceView parallaxView2,
      PreviewGLSurfaceView parallaxView3, PreviewGLSurfaceView parallaxView4,
      RadioButton tabCheck1, RadioButton tabCheck2, RadioButton tabCheck3, RadioButton tabCheck4,
      TextView confirmButton) {
    super(bindingComponent, root, localFieldCount);
    this.title = title;
    this.recyclerView = recyclerView;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.parallaxView1 = parallaxView1;
    this.parallaxView2 = parallaxView2;
    this.parallaxView3 = parallaxView3;
    this.parallaxView4 = parallaxView4;
    this.tabCheck1 = tabCheck1;
    this.tabCheck2 = tabCheck2;
    this.tabCheck3 = tabCheck3;
    this.tabCheck4 = tabCheck4;
    this.confirmButton = confirmButton;
  }
}
