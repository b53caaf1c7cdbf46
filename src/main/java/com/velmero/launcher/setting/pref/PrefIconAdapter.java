/*
 * Feeds a RecyclerView one item per entry in a map of drawables keyed by Integer position,
 * inflating each item from one shared layout. Each bind looks the position up in the highlight
 * map. A highlighted item shows its drawable as the icon view's background; any other item places
 * it above the title text.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

import java.util.HashMap;
import java.util.Map;

public class PrefIconAdapter extends RecyclerView.Adapter {
  private Context context;
  /**
   * Keys are expected to be Integer positions 0 to size-1, since getItemCount returns the map's
   * size; a missing key passes null as the drawable.
   */
  private Map drawables;
  private boolean applyTopMargin;
  /**
   * Maps position to Boolean; absent or false entries are bound as plain items.
   */
  private Map highlightedItems = new HashMap();

  public PrefIconAdapter(Context context, Map drawables) {
    this.context = context;
    this.drawables = drawables;
  }

  public void bindItem(IconViewHolder iconViewHolder, int position) {
    // Both branches clear what the other one sets, because a recycled holder may still carry the
    // previous item's state.
    if (this.highlightedItems.containsKey(Integer.valueOf(position)) && ((Boolean) this.highlightedItems.get(Integer.valueOf(position))).booleanValue()) {
    	// The cast needs the container's layout params to be GridLayoutManager.LayoutParams, so
    	// the container must be the item root in a grid.
    	ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) iconViewHolder.container.getLayoutParams();
    	layoutParams.topMargin = FeatureFlags.pxFromDp(0.0f, this.context.getResources().getDisplayMetrics());
    	iconViewHolder.container.setLayoutParams(layoutParams);
    	iconViewHolder.iconView.setBackgroundDrawable((Drawable) this.drawables.get(Integer.valueOf(position)));
    	iconViewHolder.titleView.setCompoundDrawables(null, null, null, null);
    	return;
    }
    iconViewHolder.iconView.setBackgroundDrawable(null);
    // setCompoundDrawables uses each drawable's existing bounds, so a drawable needs bounds set
    // beforehand or it shows at zero size.
    iconViewHolder.titleView.setCompoundDrawables(null, (Drawable) this.drawables.get(Integer.valueOf(position)), null, null);
  }

  @Override
  public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new IconViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pref_dock_icon_item, parent, false));
  }

  /**
   * Keeps the caller's map itself; items already on screen change only after the caller notifies
   * the adapter.
   */
  public void setHighlightedItems(Map map) {
    this.highlightedItems = map;
  }

  @Override
  public int getItemCount() {
    return this.drawables.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((IconViewHolder) holder, position);
  }

   class IconViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private ImageView iconView;
    private FrameLayout container;

    public IconViewHolder(View view) {
      super(view);
      this.titleView = (TextView) view.findViewById(R.id.W0);
      this.iconView = (ImageView) view.findViewById(R.id.T0);
      this.container = (FrameLayout) view.findViewById(R.id.U0);
      if (PrefIconAdapter.this.applyTopMargin) {
      		ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) this.container.getLayoutParams();
      		layoutParams.topMargin = FeatureFlags.pxFromDp(0.0f, PrefIconAdapter.this.context.getResources().getDisplayMetrics());
      		this.container.setLayoutParams(layoutParams);
      }
    }
  }
}
