/*
 * Builds views for nine app slots and places them on a vertical bar capped by three-point rows at
 * top and bottom. getItem matches the slot to a FreeStyleAppInfo by position and returns either a
 * shortcut view from createShortcutView or an add item. getPointPosition turns the same id into a
 * pixel offset from gridOffsets. The methods share inherited fields such as model, scale,
 * screenWidth and the listeners, so the model and app list must be set before getItem is called.
 */
package com.midelor.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelor.ShortcutInfo;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.List;

public class IShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
  FreeStyleWidgetView widgetView;
  /**
   * Equals the nine entries of gridOffsets; ids of nine or more cannot be placed.
   */
  private int itemCount = 9;
  private boolean showLabels = false;
  private int pageIndex;

  // item offsets from the center, in eighths of the width
  private int[][] gridOffsets = {
      {-2,-4},{0,-4},{2,-4},
      {0,-2},
      {0,0},
      {0,2},
      {-2,4},{0,4},{2,4}

  };

  public IShapeTemplate(Context context) {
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
    return FreeStyleSettingData.shapeTypes[8];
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
   * Model 0 takes the freestyle_item_width dimension and model 1 the card width. With any other
   * model, w stays 0.
   */
  @Override public View getItem(int position) {
    View item = null;
    int w = 0;
    switch (model){
      case 0:
        w = context.getResources().getDimensionPixelSize(R.dimen.freestyle_item_width);
        break;
      case 1:
        w = context.getResources().getDimensionPixelSize(R.dimen.freestyle_card_item_width);
        break;
    }

    // Only the first info whose position equals the slot is used. A missing ShortcutInfo for its
    // component makes this method return null instead of an add item.
    for (FreeStyleAppInfo info:(List<FreeStyleAppInfo>) appInfos){
      if (info.getPosition() == position){
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
        new StringBuilder().append("info.getPosition()==").append(info.getPosition());
        new StringBuilder().append("Position==").append(position);
        item = createShortcutView(info.getComponentName());
        if (item == null) {
          return null;
        }


        // Scaling affects drawing only, so layout still measures the view at width w.
        item.setScaleY(scale);
        item.setScaleX(scale);

        item.setLayoutParams(lp);
        item.setOnClickListener(clickListener);
        item.setId(position);

        return item;
      }
    }

    // Without a matching info, the slot shows a square add item, w on each side.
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
   * Walks shortcuts until a componentName equals cn and returns null if none does. Both inflated
   * layouts must contain shortcut_icon and shortcut_label.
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

    Bitmap pic = roundBitmap(info.icon,30f);
    icon.setImageBitmap(pic);

    button.setOnTouchListener(touchListener);

    // GONE removes the label from layout entirely when labels are off.
    if (showLabels)
      text.setText(info.title);
    else
      text.setVisibility(View.GONE);
    button.setTag(cn);
    return button;

  }

  /**
   * At width 1080 a cell is 135: entry {2, 4} gives x = 270 and y = (int)(3.5 * 135) = 472. The
   * -.5 moves every row half a cell toward negative y.
   */
  @Override public ShapeView.PointPosition getPointPosition(int id) {
    int x = gridOffsets[id][0] * (screenWidth / 8);
    int y = (int) ((gridOffsets[id][1] - .5f) * screenWidth / 8f);
    new StringBuilder().append("x==").append(x).append("y==").append(y);
    return new ShapeView.PointPosition(x, y);
  }
}
