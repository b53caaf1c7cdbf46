/*
 * Arranges ten shortcut slots along an S on a grid measured in eighths of screenWidth. Callers set
 * items, count, model and labels, then call getPointPosition for each slot's offset and getItem
 * for its view. getItem matches the slot's app entry to a shortcut by component and falls back to
 * an empty placeholder. App icons are drawn through roundBitmap.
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

public class SShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {

    FreeStyleWidgetView widgetView;
    private int selectedIndex;
    /**
     * Equals offsets.length; a larger count makes getPointPosition throw for indices past 9.
     */
    private int itemCount = 10;
    private boolean showLabels = false;
  
    /**
     * Starts at (3,-4) and runs along the y=-4 row, through (-3,-2), the y=0 row and (3,2), then
     * along the y=4 row, so consecutive indices trace the curve.
     */
    private int[][] offsets = {
            {3, -4}, {1, -4}, {-1, -4}, {-3, -2}, {-1, 0}, {1, 0}, {3, 2}, {1, 4}, {-1, 4}, {-3, 4}
    };

    public SShapeTemplate(Context context) {
        super(context);
    }

    @Override
    public void setItems(List items) {
        this.appInfos = items;
    }

    @Override
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public void setWidgetView(FreeStyleWidgetView widgetView) {
        this.widgetView = widgetView;
    }

    @Override
    public int getSettingValue() {
        // Entry 18 of the shared FreeStyleSettingData.settingValues table, rather than a literal.
        return FreeStyleSettingData.settingValues[18];
    }


    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    @Override
    public ShapeView.PointPosition getPointPosition(int index) {
        int x, y;
        int[] offset = offsets[index];
        // With screenWidth 1080, index 4 {-1,0} gives x = -135 and y = (int) (-0.5 * 135) = (int)
        // -67.5 = -67.
        x = (int) ((offset[0]) * (screenWidth / 8));
        y = (int) ((offset[1] - 0.5f) * screenWidth / 8 );

        new StringBuilder().append("x==").append(x).append("y==").append(y);

        return new ShapeView.PointPosition(x, y);
    }

    @Override
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        int width = 0;
        switch (model) {
            case 0:
                // Model 0 takes freestyle_item_width from resources, not a fraction of
                // screenWidth, so slot width here does not follow the screen.
                width = context.getResources().getDimensionPixelSize(R.dimen.freestyle_item_width);
                break;
            case 1:
                width = context.getResources().getDimensionPixelSize(R.dimen.freestyle_alt_item_width);
                break;

            default:
                width = 0;
                break;
        }
        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            // Only the first entry for this slot is used.
            if (info.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);
                View view = createShortcutView(info.getComponentName());
                // A missing shortcut for an assigned app gives null, not the placeholder.
                if (view == null) {
                    return null;
                }
                view.setScaleY(scale);
                view.setScaleX(scale);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(clickListener);
                view.setId(position);
                return view;
            }
        }
        View view = View.inflate(context, R.layout.freestyle_empty_item, null);
        // The unassigned placeholder is square, width by width, while app views are width by
        // WRAP_CONTENT.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        view.setOnClickListener(clickListener);
        view.setId(position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        return view;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void applyShape(ImageView preview) {
        ShapeHelper.applyShape(this, preview);
    }

    @Override
    public int getShapeStyle() {
        return ShapeHelper.getShapeStyle(this);
    }

    @Override
    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Linear lookup of the shortcut by ComponentName; the view's tag holds the component so
     * handlers can tell which app was touched.
     */
    private View createShortcutView(ComponentName component) {
        ShortcutInfo info = null;
        for (ShortcutInfo shortcutInfo : (List<ShortcutInfo>) shortcuts) {
            if (shortcutInfo.componentName.equals(component)) {
                info = shortcutInfo;
                break;
            }
        }
        if (info == null) {
            return null;
        }
        View view = null;
        new StringBuilder().append("modle==").append(model);
        switch (model) {
            case 0:
                view = View.inflate(context, R.layout.freestyle_app_item, null);
                break;
            case 1:
                view = View.inflate(context, R.layout.freestyle_app_item_alt, null);
                break;

            default:
                break;
        }
        ImageView imageview = (ImageView) view.findViewById(R.id.app_icon);
        TextView textview = (TextView) view.findViewById(R.id.app_title);
        // The icon goes through the inherited roundBitmap with 30.0F before display, unlike the
        // ring template.
        imageview.setImageBitmap(roundBitmap(info.icon,30.0F));
        view.setOnTouchListener(touchListener);
        if (showLabels) {
            textview.setText(info.title);
        } else {
            textview.setVisibility(View.GONE);
        }
        view.setTag(component);
        return view;
    }

}
