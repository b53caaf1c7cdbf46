/*
 * Arranges twelve app slots in two columns of five points joined by two middle points, and builds
 * each slot's view. getItem sizes a slot by model, here taking the item width dimension for model
 * 0. It then either turns the matching FreeStyleAppInfo into a shortcut view or, when no info has
 * that position, returns an add item. getPointPosition converts the slot id into a pixel offset
 * from the gridOffsets table, so the ids given to views and to points must agree.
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

public class HShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
  FreeStyleWidgetView widgetView;
  /**
   * Default equals the number of rows in gridOffsets, the highest id getPointPosition can place
   * plus one.
   */
  private int itemCount = 12;
  private boolean showLabels = false;
  private int pageIndex;

  // item offsets from the center, in eighths of the width
  private int[][] gridOffsets = {
      {-3, -4},
      {-3, -2},
      {-3, 0},
      {-3, 2},
      {-3, 4},
      {-1, 0},
      {1, 0},

      {3, -4},
      {3, -2},
      {3, 0},
      {3, 2},
      {3, 4},

  };

  public HShapeTemplate(Context context) {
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
    return FreeStyleSettingData.shapeTypes[7];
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
   * Unlike the screen-based width, model 0 here reads freestyle_item_width from resources. Models
   * other than 0 and 1 leave w at 0, giving zero-width params.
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

    for (FreeStyleAppInfo info:(List<FreeStyleAppInfo>) appInfos){
      if (info.getPosition() == position){
        // Width is fixed at w while the height wraps the inflated content.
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
        item.setId(position);

        return item;
      }
    }

    // The fallback add item is a w by w square, scaled the same way as a shortcut.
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
   * Searches shortcuts in order and stops at the first equal componentName. A null result makes
   * getItem return null as well.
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

    // touchListener goes on the shortcut only, and clickListener is added by getItem; add items
    // get only the click listener.
    button.setOnTouchListener(touchListener);

    if (showLabels)
      text.setText(info.title);
    else
      text.setVisibility(View.GONE);
    // The tag holds the ComponentName, so listeners can learn which app a view opens.
    button.setTag(cn);
    return button;

  }

  /**
   * At width 1080 a cell is 135: entry {-3, 0} gives x = -405 and y = (int)(-0.5 * 135) = -67. The
   * cast truncates -67.5 toward zero.
   */
  @Override public ShapeView.PointPosition getPointPosition(int id) {
    int x = gridOffsets[id][0] * (screenWidth / 8);
    int y = (int) ((gridOffsets[id][1] - .5f) * screenWidth / 8f);
    new StringBuilder().append("x==").append(x).append("y==").append(y);
    return new ShapeView.PointPosition(x, y);
  }
}
