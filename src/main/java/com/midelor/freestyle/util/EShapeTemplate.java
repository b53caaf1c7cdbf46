/*
 * Places up to thirteen app slots at fixed grid offsets around the widget centre, using a cell one
 * eighth of the screen width wide. getPointPosition turns each slot index into pixel coordinates.
 * getItem builds the view for a slot: an app view when an app info's position matches, otherwise
 * an add button. Icons come from the loaded ShortcutInfo bitmaps with rounded corners. The app
 * view is null when no shortcut matches.
 */
package com.midelor.freestyle.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelor.ShortcutInfo;
import com.midelor.compat.ComponentKey;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.List;

public class EShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
    FreeStyleWidgetView widgetView;
    private int itemCount = 13;
    private int shapeIndex;
    private boolean showLabels = false;
    /**
     * Slot offsets in cells, x then y. The order runs right to left along the top row, down the
     * left column, out along the middle bar to x = 1, then down the left again and left to right
     * along the bottom row. The table's 13 rows match the default itemCount.
     */
    private int[][] gridOffsets = new int[][]{{3, -4}, {1, -4}, {-1, -4},
            {-3, -4}, {-3, -2}, {-3, 0}, {-1, 0}, {1, 0},
            {-3, 2},
            {-3, 4}, {-1, 4}, {1, 4}, {3, 4}};

    public EShapeTemplate(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null when no loaded shortcut matches the component and user. Otherwise the icon is
     * the shortcut's bitmap with corners rounded at radius 30.
     */
    private View createShortcutView(final ComponentKey key) {
        ShortcutInfo shortcutInfo = null;
        for (ShortcutInfo info : (List<ShortcutInfo>) shortcuts) {
            if (key.componentName.equals(info.componentName) && key.user.getHandle().equals(info.userHandle)) {
                shortcutInfo = info;

                break;
            }
        }
        if (shortcutInfo == null) {
            return null;
        }
        View view = null;
        new StringBuilder().append("modle==").append(model);
        // Only model 0 and model 1 map to a layout here.
        if (model == 0) {
            view = View.inflate(context, R.layout.freestyle_app_item, null);
        } else if (model == 1) {
            view = View.inflate(context, R.layout.freestyle_app_item_large, null);
        }
        final ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        final TextView title = (TextView) view.findViewById(R.id.app_title);
        icon.setImageBitmap(roundBitmap(shortcutInfo.icon, 30));
        view.setOnTouchListener(touchListener);
        if (showLabels) {
            title.setText(shortcutInfo.title);
        } else {
            title.setVisibility(View.GONE);
        }
        view.setTag(key);
        return view;
    }

    @Override
    public void setAppInfos(List appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public int getItemSpan() {
        return selectedId;
    }

    @Override
    public void setItemCount(int itemCount) {
        // getPointPosition indexes gridOffsets directly, so every index below this count needs a
        // row there; the table has 13.
        this.itemCount = itemCount;
    }

    @Override
    public void setWidgetView(FreeStyleWidgetView widget) {
        widgetView = widget;
    }

    @Override
    public int getStyleId() {
        return FreeStyleSettingData.styleIds[4];
    }

    @Override
    public ShapeView.PointPosition getPointPosition(int index) {
        // Example: at 1080 px the cell is 135 px, and index 6, offset {-1, 0}, gives x = -135 and
        // y = -0.5 * 135 = -67.5, truncated to -67. The -0.5 shifts every row up by half a cell.
        int width = screenWidth / 8;
        int x = width * gridOffsets[index][0];
        int y = (int) ((gridOffsets[index][1] - 0.5f) * screenWidth / 8.0f);
        new StringBuilder().append("x==").append(x).append("y==").append(y);

        return new ShapeView.PointPosition(x, y);
    }

    @Override
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        // model 0 sizes a slot to one grid cell, model 1 to a dimension resource, and any other
        // value to 0.
        int size;
        if(model==0){
            size = screenWidth / 8;
        } else if(model==1){
            size = context.getResources().
                    getDimensionPixelSize(R.dimen.freestyle_app_item_size);
        } else {
            size = 0;
        }

        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            if (info.getPosition() == position) {

                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);

                // A null here propagates, so the caller may receive no view for an occupied slot.
                View shortcut = createShortcutView(info.componentKey);
                if (null==shortcut){
                    return null;
                }

                shortcut.setScaleY(scale);
                shortcut.setScaleX(scale);
                // Width is fixed to the slot size and height is WRAP_CONTENT.
                shortcut.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
                shortcut.setOnClickListener(clickListener);
                shortcut.setId(position);
                return shortcut;

            }
        }

        // Empty slots get an add button sized to a full square.
        View addButton = View.inflate(context, R.layout.freestyle_add_item, null);

        addButton.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        addButton.setOnClickListener(clickListener);
        addButton.setId(position);
        addButton.setScaleX(scale);
        addButton.setScaleY(scale);
        return addButton;

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void bindIcon(ImageView icon) {
        ShapeHelper.bindDefaultIcon(this, icon);
    }

    @Override
    public void setShapeIndex(int index) {
        this.shapeIndex = index;
    }

    @Override
    public int getSpanCount() {
        // The span count comes from the shared default.
        return ShapeHelper.defaultSpanCount(this);
    }

    @Override
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }
}
