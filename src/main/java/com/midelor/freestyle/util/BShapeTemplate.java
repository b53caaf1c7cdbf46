/*
 * Builds a thirteen-slot arrangement of app icons whose positions come from a fixed offset table
 * scaled by the screen width. Records and a mode are set before views are requested; getItem then
 * matches each slot to its record, looks up that record's shortcut and returns a view with a
 * rounded icon, or an empty square placeholder when the slot has no record. All slot views share
 * the base click listener, which reads the view id as the slot number.
 */
package com.midelor.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelor.ShortcutInfo;
import com.midelor.freestyle.FreeStyleWidgetView;
import com.midelor.freestyle.R;

import java.util.List;

public  class BShapeTemplate  extends BaseShapeTemplate implements ShapeView.ShapeTemplate {

    /**
     * Default slot count, matching the thirteen rows of offsets; a larger count set later would
     * index past the table in getPointPosition.
     */
    private int itemCount =13;

    private int spacing;
    private boolean showLabel=false;
    FreeStyleWidgetView widgetView;


    public BShapeTemplate(Context context) {
        super(context);

    }

    @Override
    public void setItems(List apps) {
        appInfos = apps;
    }

    @Override
    public int getSelectedId() {
        return selectedId;
    }

    @Override
    public void setItemCount(int count) {
        this.itemCount=count;
    }

    @Override
    public void setWidgetView(FreeStyleWidgetView view) {
        this.widgetView=view;
    }

    @Override
    public int getSettingValue() {
        // This template reads the second of the shared settings values.
        return FreeStyleSettingData.settingValues[1];
    }

    // Slot offsets, in eighths of the screen width, for each item position.
    private int[][] offsets = {
            {-3, -4},
            {-3, -2},
            {-3, 0},
            {-3, 2},
            {-3, 4},
            {-1, -4},
            {1, -4},
            {3, -2},
            {1, 0},
            {-1, 0},
            {3, 2},
            {1, 4},
            {-1, 4}
        };

     @Override
    public ShapeView.PointPosition getPointPosition(int num) {
        int x;
        int y;
        // The unit is screenWidth / 8 in integer arithmetic: at a width of 1080 it is 135, and
        // slot 0 at {-3, -4} gets x = -405.
        x = offsets[num][0] * (screenWidth / 8);
        // The float result is truncated toward zero: (-4 - 0.5) * 1080 / 8 = -607.5, so slot 0
        // gets y = -607.
        y = (int) ((offsets[num][1] - 0.5f) * screenWidth / 8f);
        new StringBuilder().append("x==").append(x).append("y==").append(y);

        return new ShapeView.PointPosition(x, y);
    }

    @Override
    public void setModel(int model) {
        this.model=model;
    }


    @Override
    public View getItem(int position) {
        // The width comes from the mode: an eighth of the screen width in edit mode, a fixed
        // dimension in launch mode, and 0 for any other value.
        int w = 0;
        switch (model) {
            case 0: {
                w = screenWidth / 8;

            }
            break;
            case 1: {
                w=context.getResources().getDimensionPixelSize(R.dimen.shape_item_width);

            }
            break;


        }

        // The loop stops at the first record for this slot, so duplicate positions leave later
        // records unused.
        for (FreeStyleAppInfo appInfo : (List<FreeStyleAppInfo>) appInfos) {
            if ( appInfo.getPosition() != position) {
                continue;
            }
            new StringBuilder().append("info.getPosition()==").append(appInfo.getPosition());
            new StringBuilder().append("Position==").append(position);
            ComponentName app = appInfo.getComponentName();
            View v = inflateItem(app);
            // A component with no shortcut in the snapshot returns null rather than falling back
            // to the placeholder.
            if (v == null) {
                return null;
            }
            v.setScaleY(scale);
            v.setScaleX(scale);
            // The width is fixed and the height wraps the content.
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(w, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
            v.setOnClickListener(clickListener);
            // The slot number becomes the view id, and the click listener copies it into
            // selectedId.
            v.setId(position);
            return v;
        }

        // No record matched: the placeholder is square and untagged, which makes clicks on it open
        // the chooser in both modes.
        final View ll = View.inflate(context, R.layout.shape_item_empty, null);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(w, w);
        ll.setLayoutParams(params);
        ll.setOnClickListener(clickListener);
        ll.setId(position);
        ll.setScaleX(scale);
        ll.setScaleY(scale);
        return ll;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public void applyShape(ImageView iconShapeView) {
        ShapeHelper.applyShape(this ,iconShapeView);
    }

    @Override
    public void setSpacing(int spacing) {
        this.spacing=spacing;
    }

    @Override
    public int getShapeStyle() {
        return ShapeHelper.getShapeStyle(this);
    }


    /**
     * Looks up the shortcut by linear search on the component name and inflates the layout for the
     * current mode.
     */
    private View inflateItem(ComponentName componentName) {
        ShortcutInfo info = null;
        for (ShortcutInfo s : (List<ShortcutInfo>) shortcuts) {
            if (s.componentName.equals(componentName)) {
                info = s;
                break;
            }
        }

        if (info == null)
            return null;

        View v = null;
        Bitmap bitmap = null;
        new StringBuilder().append("modle==").append(model);
        switch (model) {
            case 0: {

                v = View.inflate(context, R.layout.shape_item_edit, null);
            }
            break;
            case 1: {
                v = View.inflate(context, R.layout.shape_item_launch, null);
            }
            break;


        }
        // v is set only for modes 0 and 1 and is used here unchecked, so other modes cannot reach
        // this point safely.
        ImageView imageView = (ImageView) v.findViewById(R.id.item_icon);
        TextView text = (TextView) v.findViewById(R.id.item_label);
        bitmap = roundBitmap(info.icon, 30f);
        imageView.setImageBitmap(bitmap);
        v.setOnTouchListener(touchListener);
        if (showLabel){
            text.setText(info.title);
        }else {

            text.setVisibility(View.GONE);
        }

        // The tag holds the component the launch-mode click starts.
        v.setTag(componentName);

        return v;

    }



    @Override
    public void setShowLabel(boolean show) {
        showLabel=show;
    }


}
