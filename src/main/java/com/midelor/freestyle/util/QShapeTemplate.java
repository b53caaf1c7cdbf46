/*
 * Lays out up to 12 app slots in a Q pattern for the freestyle widget and builds the view for each
 * slot. getPointPosition turns a slot index into a pixel offset taken from gridOffsets. getItem
 * finds the app placed at that slot in appInfos, and createShortcutView matches that app's
 * shortcut by component name and inflates an icon view. A slot with no app gets a square
 * placeholder. getItem reads appInfos, model and showLabels when it runs, so set them before
 * building views.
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

/**
 * Q形状
 */
public class QShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate {

    private int itemCount = 12;
    private int currentPosition;
    private boolean showLabels = false;
    /**
     * One {x, y} grid cell per slot index, in units of screenWidth / 8. Slots 0 to 9 go round the
     * ring: the top pair, the column at x = 3, the bottom pair, then the column at x = -3. Slots
     * 10 and 11 form the tail running from inside the ring out past its corner. Reordering rows
     * moves apps to other cells, because app infos are matched by slot index.
     */
    private int[][] gridOffsets = {
            {-1, -4},
            {1, -4},
            {3, -2},
            {3, 0},
            {3, 2},
            {1, 4},
            {-1, 4},
            {-3, 2},
            {-3, 0},
            {-3, -2},
            {1, 1},
            {4,4}
    };
    FreeStyleWidgetView widgetView;
    public QShapeTemplate(Context context) {
        super(context);
    }

    /**
     * Takes the first shortcut whose componentName equals cn, or returns null when none matches,
     * and getItem passes that null on. Model 0 inflates the regular slot layout and model 1 the
     * large one.
     */
    private View createShortcutView(ComponentName cn){
        ShortcutInfo ts = null;
        for(ShortcutInfo temp : (List<ShortcutInfo>) shortcuts){
            if(temp.componentName.equals(cn)){
                ts = temp;
                break;
            }
        }
        if(ts == null)
            return null;
        new StringBuilder().append("modle==").append(model);
        View testView = null;
        switch (model){
            case 0:
                testView = View.inflate(context, R.layout.freestyle_slot_item, null);
                break;
            case 1:
                testView = View.inflate(context, R.layout.freestyle_slot_item_large, null);
                break;
        }
        ImageView img = (ImageView)testView.findViewById(R.id.d);
        TextView textView = (TextView)testView.findViewById(R.id.m);
        img.setImageBitmap(roundBitmap(ts.icon,30f));
        testView.setOnTouchListener(touchListener);
        if(showLabels){
            textView.setText(ts.title);
        } else{
            textView.setVisibility(View.GONE);
        }
        // The ComponentName is kept as the tag, so code holding the view can read back which app
        // it shows.
        testView.setTag(cn);
        return testView;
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
    public void setItemCount(int itemCount) {
        // Keep this at most 12, the row count of gridOffsets, which getPointPosition indexes by
        // slot.
        this.itemCount = itemCount;
    }

    @Override
    public void setWidgetView(FreeStyleWidgetView view) {
        widgetView = view;
    }

    @Override
    public int getSettingValue(){
        return FreeStyleSettingData.shapeValues[16];
    }


    @Override
    public ShapeView.PointPosition getPointPosition(int position) {
        // x is worked in integer math, so the remainder of screenWidth / 8 drops first. y is
        // worked in float after a half-unit shift and then truncated toward zero. With screenWidth
        // 1080, slot 10 {1, 1} gives x = 135 and y = 0.5 * 1080 / 8 = 67.5, cast to 67.
        int x = gridOffsets[position][0] * (screenWidth / 8);
        int y = (int) ((gridOffsets[position][1] - 0.5f) * screenWidth / 8);
        new StringBuilder().append("x==").append(x).append("y==").append(y);
        return new ShapeView.PointPosition(x,y);
    }


    @Override
    public void setModel(int model){
        this.model = model;
    }

    @Override
    public View getItem(int position) {
        int viewWidth = 0;
        // Model 0 reads the freestyle_slot_width_small dimension and model 1 reads
        // freestyle_slot_width. Any other model leaves the width at 0.
        switch (model){
            case 0:
                viewWidth = context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width_small);
                break;
            case 1:
                viewWidth = context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width);
                break;
        }
        // The first app info at this position wins. Its null view is returned as is, not replaced by
        // the placeholder.
        for (FreeStyleAppInfo info : (List<FreeStyleAppInfo>) appInfos) {
            if (info.getPosition() == position) {
                new StringBuilder().append("info.getPosition()==").append(info.getPosition());
                new StringBuilder().append("Position==").append(position);
                View view = createShortcutView(info.getComponentName());
                if (view == null) {
                    return null;
                }
                view.setScaleY(scale);
                view.setScaleX(scale);
                view.setLayoutParams(new ViewGroup.LayoutParams(viewWidth
                        , ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(clickListener);
                // The id carries the slot index, position.
                view.setId(position);
                return view;
            }
        }
        // No app at this position: a square placeholder of viewWidth.
        View view = View.inflate(context, R.layout.a, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewWidth));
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
    public void setShapeImage(ImageView shapeIcon){
        ShapeHelper.setShapeImage(this, shapeIcon);
    }

    @Override
    public void setCurrentPosition(int position){
        currentPosition = position;
    }

    @Override
    public int getCurrentPosition(){
        return ShapeHelper.getCurrentPosition(this);
    }

    @Override
    public void setShowLabels(boolean labels) {
        showLabels = labels;
    }
}
