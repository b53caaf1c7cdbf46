/*
 * Lays out app shortcuts as a hollow square of twelve slots. A caller configures the template
 * through its setters (items, count, model, labels). It then asks getPointPosition for each slot's
 * pixel offset and getItem for the view to place there. getItem finds the app assigned to a slot
 * in the inherited appInfos list and matches it against the inherited shortcuts list by component.
 * A slot with no app gets an empty placeholder.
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

public class RectangleShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
    private int currentIndex;
    private boolean selected;
    /**
     * Defaults to offsets.length; getPointPosition indexes offsets directly, so a count above 12
     * makes indices 12 and up throw ArrayIndexOutOfBoundsException.
     */
    private int itemCount = 12;
    private int selectedIndex;
    private boolean showLabels;
    private int extraCount = 0;
    FreeStyleWidgetView widgetView;

    /**
     * Grid cells in units of one eighth of screenWidth, walking the perimeter from the (-3,-3)
     * corner: the y=-3 row, the x=3 column, the y=3 row, then the x=-3 column, so consecutive
     * indices are neighbours.
     */
    private int[][] offsets = {
            {-3, -3}, {-1, -3}, {1, -3}, {3, -3},
            {3, -1}, {3, 1},
            {3, 3}, {1, 3}, {-1, 3}, {-3, 3},
            {-3, 1}, {-3, -1}
    };

    public RectangleShapeTemplate(Context context) {
        super(context);

        currentIndex = -1;
        selected = false;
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
        return 129;
    }


    @Override
    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    @Override
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public ShapeView.PointPosition getPointPosition(int index) {
        int x, y;
        int[] offset = offsets[index];
        // x divides screenWidth by 8 as an int first, while y multiplies as float before dividing
        // and subtracts half a cell; with screenWidth 1080, index 0 gives x = -3 * 135 = -405 and
        // y = (int) (-3.5 * 1080 / 8) = (int) -472.5 = -472, as the cast truncates toward zero.
        x = (int) ((offset[0]) * (screenWidth / 8));
        y = (int) ((offset[1] - 0.5f) * screenWidth / 8 );

        new StringBuilder().append("x==").append(x).append("y==").append(y);

        return new ShapeView.PointPosition(x, y);
    }

    @Override
    public void setModel(int model) {
        this.model=model;
    }

    @Override
    public View getItem(int position) {
        // Slot width: one grid cell in model 0, the alt dimension in model 1, and 0 for any other
        // model.
        int width = 0;
        switch (model) {
            case 0:
                width = screenWidth / 8;
                break;
            case 1:
                width = context.getResources().getDimensionPixelSize(R.dimen.freestyle_alt_item_width);
                break;

            default:
                break;
        }
        // The first entry whose position equals the slot wins; later entries for the same slot are
        // ignored.
        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            if (info.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);
                View view = createShortcutView(info.getComponentName());
                // An assigned app with no matching shortcut yields null rather than the
                // placeholder, so callers must handle a null slot.
                if (view == null) {
                    return null;
                }
                view.setScaleY(scale);
                view.setScaleX(scale);
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(clickListener);
                // The slot index doubles as the view id, letting the shared click listener tell
                // slots apart.
                view.setId(position);
                return view;
            }
        }
        // Unassigned slot: a square placeholder of the same width that still takes clicks.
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
     * Linear search of shortcuts by ComponentName equality, returning null on no match. The icon
     * is used unmodified, the title shows only when showLabels is set, and the component is stored
     * as the tag so listeners can recover the app.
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
        imageview.setImageBitmap(info.icon);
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
