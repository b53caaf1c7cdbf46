/*
 * Builds one view per app slot and places the slots on a fixed grid of ten points. getItem looks
 * for the FreeStyleAppInfo whose position equals the slot and turns its component into a shortcut
 * view through createShortcutView; when no info claims the slot, it builds an add-item view
 * instead. getPointPosition maps the same slot index to pixel offsets from gridOffsets. Both
 * methods read inherited state (model, scale, screenWidth, appInfos, shortcuts, listeners), so
 * setModel and setAppInfos must run before any view is built.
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

public class FShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
  FreeStyleWidgetView widgetView;
  /**
   * getPointPosition only accepts ids below the ten entries of gridOffsets, whatever count is
   * stored here.
   */
  private int itemCount = 10;
  private boolean showLabels = false;
  private int pageIndex;

  // item offsets from the center, in eighths of the width
  private int[][] gridOffsets = {
      {3, -4},{1, -4},{-1, -4},{-3, -4},
      {-3, -2},
      {-3, 0}, {-1, 0}, {1, 0},
      {-3, 2},
      {-3, 4},

  };

  public FShapeTemplate(Context context) {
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
    return FreeStyleSettingData.shapeTypes[5];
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
   * The slot width comes from model: 0 uses an eighth of screenWidth, 1 uses the card width
   * dimension, and any other value leaves w at 0. The first matching info wins. If its component
   * has no shortcut, the method returns null rather than an add item.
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
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT);
        new StringBuilder().append("info.getPosition()==").append(info.getPosition());
        new StringBuilder().append("Position==").append(position);
        item = createShortcutView(info.getComponentName());
        if (item == null) {
          return null;
        }


        // setScaleX/Y only change how the view is drawn around its pivot, so layout still measures
        // the slot at the w set in its params.
        item.setScaleY(scale);
        item.setScaleX(scale);

        item.setLayoutParams(lp);
        item.setOnClickListener(clickListener);
        item.setId(position);

        return item;
      }
    }

    // Reached only when no info has this position, and the add item is square, w by w.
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
   * Takes the first ShortcutInfo in shortcuts whose componentName equals cn and returns null when
   * none matches. The view is tagged with cn, so handlers can recover the app it stands for.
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

    if (showLabels)
      text.setText(info.title);
    else
      text.setVisibility(View.GONE);
    button.setTag(cn);
    return button;

  }

  /**
   * x uses the integer screenWidth / 8, so any remainder is dropped. At width 1080 a cell is 135:
   * entry {3, -4} gives x = 405 and y = (int)(-4.5 * 135) = -607. The -.5 shifts every row half a
   * cell toward negative y, and the cast truncates toward zero.
   */
  @Override public ShapeView.PointPosition getPointPosition(int id) {
    int x = gridOffsets[id][0] * (screenWidth / 8);
    int y = (int) ((gridOffsets[id][1] - .5f) * screenWidth / 8f);
    new StringBuilder().append("x==").append(x).append("y==").append(y);
    return new ShapeView.PointPosition(x, y);
  }
}
