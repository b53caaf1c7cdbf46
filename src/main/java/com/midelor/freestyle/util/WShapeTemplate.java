/*
 * Places up to thirteen app shortcuts on fixed offsets: columns at x = -3 and x = 3 each run from
 * y = -4 to 4 in steps of 2, joined through (-1, 2), (0, 0) and (1, 2). A host asks
 * getPointPosition for each slot's offset and getItem for its view. getItem matches the slot
 * against appInfos and builds a shortcut view or an empty placeholder. The model set through
 * setModel picks both the slot width and the item layout.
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

public class WShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {
    FreeStyleWidgetView widgetView;
    /**
     * Starts equal to the positions table length; setItemCount can change it, but getPointPosition
     * only accepts indexes below thirteen.
     */
    private int itemCount = 13;
    private boolean showTitle = false;
    private int spacing;
    // Slot offsets from the center, in eighths of the width
    private int[][] positions = new int[][]{{-3, -4}, {-3, -2}, {-3, 0}, {-3, 2}, {-3, 4}, {-1, 2}, {0, 0}, {1, 2}, {3, 4}, {3, 2}, {3, 0}, {3, -2}, {3, -4}};

    public WShapeTemplate(Context context) {
        super(context);
    }

    /**
     * Returns the first entry in the inherited shortcuts list whose componentName equals the
     * argument, or null when none matches.
     */
    private View createShortcutView(ComponentName componentName) {
        ShortcutInfo info = null;

        for (Object item : shortcuts) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) item;
            if (shortcutInfo.componentName.equals(componentName)) {
                info = shortcutInfo;
                break;
            }
        }

        if (info == null) {
            return null;
        }

        View rootView = null;
        new StringBuilder().append("modle==").append(model);
        // Model 0 uses the small slot layout and model 1 the large one, the same split getItem
        // uses for the slot width.
        switch (model) {
            case 0:
                rootView = View.inflate(context, R.layout.freestyle_slot_item, null);
                break;
            case 1:
                rootView = View.inflate(context, R.layout.freestyle_slot_item_large, null);
                break;
        }

        ImageView icon = (ImageView) rootView.findViewById(R.id.d);
        TextView title = (TextView) rootView.findViewById(R.id.m);
        // The icon is rounded by the inherited roundBitmap; the root gets the shared touchListener
        // here, while getItem adds the click listener.
        icon.setImageBitmap(roundBitmap(info.icon, 30f));
        rootView.setOnTouchListener(touchListener);
        if (showTitle) {
            title.setText(info.title);
        } else {
            title.setVisibility(View.GONE);
        }

        // The component name tag lets code holding only the view recover which app it shows.
        rootView.setTag(componentName);
        return rootView;
    }

    @Override
    public void setAppInfos(List appInfos) {
        this.appInfos = appInfos;
    }

    @Override
    public int getSelectedId() {
        return selectedId;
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
    public int getShapeSetting() {
        // Each shape template reads its own entry of the shared shapeSettings array; this one
        // reads index 22.
        return FreeStyleSettingData.shapeSettings[22];
    }

    @Override
    public ShapeView.PointPosition getPointPosition(int position) {
        // The eighth of the width is truncated before multiplying: with screenWidth 1020 the step
        // is 127, so slot 5 at (-1, 2) gets x = -127.
        int x = positions[position][0] * (screenWidth / 8);
        // y is shifted half a step toward negative and divided in float: slot 5 at width 1020
        // gives (2 - 0.5) * 1020 / 8 = 191.25, cast to 191.
        int y = (int) ((positions[position][1] - 0.5f) * screenWidth / 8);
        new StringBuilder().append("x==").append(x).append("y==").append(y);
        return new ShapeView.PointPosition(x, y);

    }

    @Override
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        // Model 0 takes the small width, model 1 the regular width, and any other value leaves
        // size at 0.
        int size = 0;
        switch (model) {
            case 0:
                size = context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width_small);
                break;
            case 1:
                size = context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width);
                break;

        }
        View itemView = null;
        boolean hasShortcutInPosition = false;
        // Only the first appInfo whose position equals this slot is used; later entries for the
        // same slot are skipped.
        for (FreeStyleAppInfo appInfo : (List<FreeStyleAppInfo>) appInfos) {
            if (appInfo.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(appInfo.getPosition());
                new StringBuilder().append("Position==").append(position);
                hasShortcutInPosition = true;
                itemView = createShortcutView(appInfo.getComponentName());
                // An appInfo whose component is absent from shortcuts yields null rather than a
                // placeholder, so callers must handle a null item.
                if (itemView == null) {
                    return null;
                }
                itemView.setScaleY(scale);
                itemView.setScaleX(scale);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(clickListener);
                itemView.setId(position);
                break;
            }
        }

        if (hasShortcutInPosition) {
            return itemView;
        } else {
            // No appInfo claimed this slot, so a square placeholder of size by size gets the same
            // click listener, id and scale as a shortcut.
            itemView = View.inflate(context, R.layout.a, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            itemView.setOnClickListener(clickListener);
            itemView.setId(position);
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            return itemView;
        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void applyShape(ImageView view) {
        ShapeHelper.applyShape(this, view);
    }

    @Override
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getShapeSpacing() {
        return ShapeHelper.getShapeSpacing(this);
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


}
