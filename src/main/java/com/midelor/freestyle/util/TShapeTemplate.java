/*
 * Arranges eight shortcut slots as a T on a grid measured in eighths of screenWidth. Setters
 * supply items, count, model and labels. getPointPosition then turns a slot index into a pixel
 * offset, and getItem builds that slot's view. getItem looks up the slot's app entry and its
 * shortcut by component, or returns an empty placeholder.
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

public class TShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {

    FreeStyleWidgetView widgetView;

    private int selectedIndex;
    /**
     * Matches offsets.length; a larger count makes getPointPosition throw for index 8 and up.
     */
    private int itemCount = 8;
    private boolean showLabels = false;
    /**
     * The four y=-4 entries form the top bar, left to right; the four x=0 entries form the stem,
     * from y=-2 down to y=4.
     */
    private int[][] offsets = {
            {-3, -4}, {-1, -4}, {1, -4}, {3, -4}, {0, -2}, {0, 0}, {0, 2}, {0, 4}
    };

    public TShapeTemplate(Context context) {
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
        // Entry 19 of the shared settingValues table.
        return FreeStyleSettingData.settingValues[19];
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

        // With screenWidth 1080, index 0 {-3,-4} gives x = -405 and y = (int) (-4.5 * 135) = (int)
        // -607.5 = -607, since the cast truncates toward zero; index 5 {0,0} gives (0, -67).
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
                // Model 0 uses the freestyle_item_width dimension, model 1 the alt one, anything
                // else 0.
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
            // Slots are matched by position, and the first matching entry is used.
            if (info.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);
                View view = createShortcutView(info.getComponentName());
                // An app assigned here without a matching shortcut makes getItem return null.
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
        // An empty slot still gets the click listener and its index as id, so it can be tapped.
        View view = View.inflate(context, R.layout.freestyle_empty_item, null);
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
     * Searches shortcuts for an equal ComponentName and returns null if none is found. The item
     * layout depends on model. The title is set only when labels are on and is otherwise removed
     * from layout with GONE.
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
        // Icons are rounded through the inherited roundBitmap with 30.0F.
        imageview.setImageBitmap(roundBitmap(info.icon,30.0F));
        view.setOnTouchListener(touchListener);
        if (showLabels) {
            textview.setText(info.title);
        } else {
            textview.setVisibility(View.GONE);
        }
        // The component tag lets listeners identify the app behind the view.
        view.setTag(component);
        return view;
    }


}
