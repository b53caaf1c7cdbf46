/*
 * Builds views for app slots and places them on the points of a heart outline. getItem matches
 * each slot to a FreeStyleAppInfo by position, building a shortcut view through createShortcutView
 * or a shrunken add item when nothing matches. getPointPosition reads only the first table of
 * heartPoints and switches to a coarser scale with a +1 shift once itemCount exceeds its twelve
 * points. Inherited model, scale, screenWidth, appInfos and shortcuts must be set before views are
 * built.
 */
package com.midelor.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midelor.ShortcutInfo;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.List;

public class HeartShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
  FreeStyleWidgetView widgetView;
  /**
   * Also decides which spacing getPointPosition uses: twelve or fewer picks the tighter scale.
   */
  public int itemCount = 12;
  private boolean showLabels = false;
  private int pageIndex;

  /**
   * Each point is an {x, y} pair in grid units; getPointPosition divides these by fractions of
   * screenWidth.
   */
  private int[][][] heartPoints = {
      {
        {0, -6}, {4, -8}, {8, -6},
          {9, -2},
          {8, 2}, {4, 6}, {0, 8},
          {-4, 6},{-8, 2},
          {-9, -2},
          {-8, -6}, {-4, -8}
    }, {
        {6, 3}, {8, 1}, {11, 2}, {12, 4}, {11, 6},
        {9, 8}, {6, 10},{3, 8},
        {1, 6}, {0, 4}, {1, 2},{4, 1}
    }

  };

  public HeartShapeTemplate(Context context) {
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
    return 128;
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
   * The width comes from model as in the other templates (screenWidth / 8 for 0, the card
   * dimension for 1). The first info with this position is turned into a shortcut, and null is
   * returned when its component has no ShortcutInfo.
   */
  @Override public View getItem(int position) {
    View item = null;
    new StringBuilder().append("mScale==").append(scale);
    int w = 0;
    new StringBuilder().append("model==").append(model);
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


        item.setScaleY(scale);
        item.setScaleX(scale);
        new StringBuilder().append("addicon size==").append(w);
        item.setOnClickListener(clickListener);
        item.setId(position);

        item.setLayoutParams(lp);

        return item;
      }
    }

    // No info holds this slot, so an add item is shown.
    item = View.inflate(context, R.layout.freestyle_add_item, null);

    ImageView dock = (ImageView) item.findViewById(R.id.add_icon);
    LinearLayout.LayoutParams layoutParams;

    // The add icon inside the item is forced to 2 by 2 pixels, while the outer item below still
    // gets a w by w square.
    layoutParams = new LinearLayout.LayoutParams(2,2);
    dock.setLayoutParams(layoutParams);

    item.setOnClickListener(clickListener);
    item.setId(position);

    item.setScaleX(scale);
    item.setScaleY(scale);

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, w);
    item.setLayoutParams(lp);

    return item;
  }

  /**
   * Looks up the ShortcutInfo with an equal componentName and returns null if there is none.
   * Otherwise it inflates the grid layout for model 0 or the card layout for model 1.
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

    int wid = pic.getWidth();
    new StringBuilder().append("bitmap wid").append(wid);
    icon.setImageBitmap(pic);

    button.setOnTouchListener(touchListener);

    // Labels appear only when showLabels is true; otherwise they are GONE and take no space.
    if (showLabels)
      text.setText(info.title);
    else
      text.setVisibility(View.GONE);
    button.setTag(cn);
    return button;

  }

  /**
   * Multiplying before dividing keeps precision. At width 1080 with itemCount 12, id 1 ({4, -8})
   * gives x = 4 * 1080 / 20 = 216 and y = -8 * 1080 / 18 = -480. With itemCount 13, the same id
   * gives x = 5 * 1080 / 14 = 385 and y = -7 * 1080 / 12 = -630. Ids of 12 or more stay at (0, 0).
   */
  @Override public ShapeView.PointPosition getPointPosition(int id) {
    int x =0,y=0;

    if (itemCount <(heartPoints[0].length+1)) {
      if (id < heartPoints[0].length) {
        x = heartPoints[0][id][0] * screenWidth / 20;
        y = heartPoints[0][id][1] * screenWidth / 18;
      }
    }else{
      if (id<heartPoints[0].length) {
        x = (heartPoints[0][id][0]+1) * screenWidth / 14 ;
        y = (heartPoints[0][id][1]+1) * screenWidth / 12 ;
      }
    }
    return new ShapeView.PointPosition(x, y);
  }

}
