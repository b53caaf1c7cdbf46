/*
 * Creates views for up to twelve app slots and gives each slot a point from gridOffsets. A slot
 * whose position matches a FreeStyleAppInfo becomes a shortcut view, built by finding the
 * ShortcutInfo with the same component. An unmatched slot becomes an add-item view with the same
 * click listener and with the slot as its id. Views are sized by the inherited model and scale,
 * and appInfos has to be set before getItem runs, because its loop iterates that list.
 */
package com.midelor.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelor.ShortcutInfo;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.List;

public class GShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
  FreeStyleWidgetView widgetView;
  /**
   * Matches the twelve entries of gridOffsets; getPointPosition indexes that table directly with
   * the slot id.
   */
  private int itemCount = 12;
  private boolean showLabels = false;
  private int pageIndex;

  // item offsets from the center, in eighths of the width
  private int[][] gridOffsets = {
      {3, -3},
      {1, -4},{-1, -4},
      {-3, -2},
      {-3, 0},
      {-3, 2},
      {-3, 4},{-1, 4}, {1, 4},
      {3, 3},{3, 1},
      {1, 0}
  };

  public GShapeTemplate(Context context) {
    super(context);
  }

  @Override public void showPreview(ImageView iv) {
    ShapeHelper.showPreview(this, iv);
  }

  @Override public int getPreviewId() {
    return ShapeHelper.getPreviewId(this);
  }

  @Override public void setModel(int model) {
    this.model = model;
  }
  @Override public int getShapeType() {
    return FreeStyleSettingData.shapeTypes[6];
  }
  @Override public void setAppInfos(List list){
    appInfos = list;
  }
  @Override public int getSelectedId() {
    return selectedId;
  }
  @Override public void setItemCount(int count) {
    itemCount = count;
  }

  @Override public int getItemCount() {
    return itemCount;
  }

  @Override public void setPageIndex(int index) {
    pageIndex = index;
  }

  @Override public void setWidgetView(FreeStyleWidgetView widgetView) {
    this.widgetView = widgetView;
  }

  @Override public void setShowLabels(boolean show) {
    showLabels = show;
  }

  /**
   * Returns null when the slot's info names a component missing from shortcuts, so the caller gets
   * no view for that slot. Only a slot with no info at all gets the add item.
   */
  @Override public View getItem(int position) {
    View item = null;
    int w = 0;
    switch (model){
      case 0:
        w = screenWidth / 8;
        break;
      case 1:
        w = context.getResources().getDimensionPixelSize(R.dimen.freestyle_card_item_width);
        break;
    }

    for (FreeStyleAppInfo info:(List<FreeStyleAppInfo>) appInfos){
      if (info.getPosition() == position){
        // Shortcut views keep a fixed width, but their height follows the content, which changes
        // with whether the label is shown.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
        new StringBuilder().append("info.getPosition()==").append(info.getPosition());
        new StringBuilder().append("Position==").append(position);
        item = createShortcutView(info.getComponentName());
        if (item == null) {
          return null;
        }


        item.setScaleY(scale);
        item.setScaleX(scale);

        item.setLayoutParams(lp);
        item.setOnClickListener(clickListener);
        // The id carries the slot position, so the shared clickListener can tell which slot a tap
        // came from.
        item.setId(position);

        return item;
      }
    }

    item = View.inflate(context, R.layout.freestyle_add_item, null);


    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, w);
    item.setLayoutParams(lp);

    item.setOnClickListener(clickListener);
    item.setId(position);

    item.setScaleX(scale);
    item.setScaleY(scale);

    return item;
  }

  /**
   * model 0 inflates the grid layout and 1 the card layout. Both layouts must contain
   * shortcut_icon and shortcut_label, since those are filled without checks.
   */
  private View createShortcutView(ComponentName cn) {
    View button = null;
    ShortcutInfo info = null;
    for (Object ai: shortcuts) {
      if (((ShortcutInfo) ai).componentName.equals(cn)) {
        info = (ShortcutInfo) ai;
        break;
      }
    }

    if (info == null) {
      return null;
    }
    new StringBuilder().append("modle==").append(model);
    switch (model){
      case 0:

        button = View.inflate(context, R.layout.freestyle_shortcut_grid, null);
        break;
      case 1:
        button = View.inflate(context, R.layout.freestyle_shortcut_card, null);
        break;
    }

    ImageView icon = button.findViewById(R.id.shortcut_icon);
    TextView text = button.findViewById(R.id.shortcut_label);
    icon.setImageBitmap(roundBitmap(info.icon,30f));

    button.setOnTouchListener(touchListener);

    // A hidden label is set to GONE, not INVISIBLE, so it takes no space under the icon.
    if (showLabels)
      text.setText(info.title);
    else
      text.setVisibility(View.GONE);
    button.setTag(cn);
    return button;

  }

  /**
   * Example at width 720, where a cell is 90: entry {3, 3} gives x = 270 and y = (int)(2.5 * 90) =
   * 225. Ids at or above twelve fall outside gridOffsets.
   */
  @Override public ShapeView.PointPosition getPointPosition(int id) {
    int x = gridOffsets[id][0] * (screenWidth / 8);
    int y = (int) ((gridOffsets[id][1] - .5f) * screenWidth / 8f);
    new StringBuilder().append("x==").append(x).append("y==").append(y);
    return new ShapeView.PointPosition(x, y);
  }
}
