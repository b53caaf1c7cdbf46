/*
 * Places shortcut slots evenly around a circle of radius screenWidth / 2.5, with index 0 at angle
 * -90 degrees, offset (0, -r). getPointPosition derives every slot's offset from getItemCount(),
 * so changing the count re-spaces all slots. getItem builds each slot's view from the inherited
 * appInfos and shortcuts lists and falls back to an empty placeholder. Icons are shown without
 * rounding.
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

public class RingShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {

    FreeStyleWidgetView widgetView;

    private int selectedIndex;
    /**
     * There is no offsets table, so any positive count works; zero makes the integer 360 /
     * getItemCount() throw ArithmeticException.
     */
    private int itemCount = 8;
    private boolean showLabels = false;
   
    public RingShapeTemplate(Context context) {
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
        return 127;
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
        float density = context.getResources().getDisplayMetrics().density;

        // With screenWidth 1080, r = (int) 432.0 = 432.
        int r = (int) (screenWidth / 2.5f);
        // Integer division happens before widening to double: 8 items give 45 degrees, but 7 give
        // 51 rather than 51.43, so the gap from the last slot back to the first is 360 - 6 * 51 =
        // 54 degrees.
        double angdelta = 360 / getItemCount();
        // degrees to radians
        double angle = (angdelta * index - 90) * 0.017453292519943295;
        // With 8 items and r 432, index 0 sits at -90 degrees, giving (0, -432), and index 2 at 0
        // degrees, giving (432, 0).
        x = (int) (r * Math.cos(angle));
        y = (int) (r * Math.sin(angle));

        return new ShapeView.PointPosition(x, y);
    }

    @Override
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        // Width is one eighth of the screen in model 0, the alt dimension in model 1, otherwise 0.
        int width = 0;
        switch (model) {
            case 0:
                width = screenWidth / 8;
                break;
            case 1:
                width = context.getResources().getDimensionPixelSize(R.dimen.freestyle_alt_item_width);
                break;

            default:
                width = 0;
                break;
        }
        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            if (info.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);
                View view = createShortcutView(info.getComponentName());
                // A slot assigned to an app with no matching shortcut returns null instead of a
                // placeholder.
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
        // The placeholder gets no layout params here; inflated without a parent, it carries none
        // until it is added to one.
        View view = View.inflate(context, R.layout.freestyle_empty_item, null);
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
     * Finds the shortcut by ComponentName equality, or returns null when none matches. It inflates
     * the layout for the current model and sets the icon as is. It shows or hides the title per
     * showLabels and tags the view with its component.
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
