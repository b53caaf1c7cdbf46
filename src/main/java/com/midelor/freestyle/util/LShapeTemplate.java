/*
 * Places app icons on eight grid cells that trace an L, a left stem plus a bottom bar.
 * getPointPosition reads a position's cell from gridOffsets and scales it to pixels, and getItem
 * builds the matching view. For each position getItem looks for an item from setItems with that
 * position and then for a shortcut with the same component; a position with no item becomes an
 * empty placeholder. The model and showLabel flags only affect views built after they are set.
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

//使用格子数组设置图标坐标的方法
public class LShapeTemplate extends BaseShapeTemplate implements ShapeView.ShapeTemplate{
	private int itemCount=8;
	FreeStyleWidgetView widgetView;
	private boolean showLabel=false;
	private int offset;
	/**
	 * Positions 0 to 4 run down the stem at x -3 from y -4 to 4, and positions 5 to 7 run right
	 * along the bottom at y 4. The index must stay below eight.
	 */
	private int[][] gridOffsets={{-3,-4},{-3,-2},{-3,0},{-3,2},{-3,4},{-1,4},{1,4},{3,4}};
	public LShapeTemplate (Context context)
	{
		super(context);
	}
	@Override
	public void setItems(List items)
	{
		this.appInfos = items;
	}
	@Override
	public int getSpacing()
	{
		return selectedId;
	}
	@Override
	public void setItemCount(int itemCount)
	{
		this.itemCount=itemCount;
		
	}
	@Override
	public void setWidgetView(FreeStyleWidgetView mWidget)
	{
		this.widgetView=mWidget;
	}
	@Override
	public int getShapeSetting()
	{
		// Index 11 of the shared shape settings belongs to this template.
		return FreeStyleSettingData.g_shape[11];
	}
	
	@Override
	public View getItem(final int position)
	{
		int width=0;
		// Model 0 selects the small slot width and model 1 the regular one; other values leave the
		// width at zero.
		switch (model) {
			case 0:
				width=(int)context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width_small);
				break;
			case 1:
				width=(int)context.getResources().getDimensionPixelSize(R.dimen.freestyle_slot_width);
				break;
		}
		// Only the first item with this position is used; any duplicate after it is skipped.
		for(FreeStyleAppInfo info:(List<FreeStyleAppInfo>)appInfos)
		{
			if(info.getPosition()==position)
			{
				new StringBuilder().append("info.getPosition()==").append(info.getPosition());
				new StringBuilder().append("Position==").append(position);
				View v=createItemView(info.getComponentName());
				if (v==null) {
					// Returns null when the item's component has no matching shortcut, so callers
					// must handle a missing view.
					return null;
				}
				v.setScaleY(scale);
				v.setScaleX(scale);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
				//设置图标视图
				v.setLayoutParams(lp);
				v.setOnClickListener(clickListener);
				v.setId(position);
				return v;
			}
		}
		
		// Empty positions get a square view of the slot width, keeping the L's outline intact.
		View v=(View)View.inflate(context, R.layout.a, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(width, width));
		v.setOnClickListener(clickListener);
		v.setId(position);
		v.setScaleX(scale);
		v.setScaleY(scale);
		return v;
	}
	
	@Override
	public ShapeView.PointPosition getPointPosition(int position)
	{
		int[] g=gridOffsets[position];
		int x=g[0] * (screenWidth / 8);
		// The cell size for x is an integer division done first, while y is computed in float and
		// then truncated. With screenWidth 720, position 7 {3,4} gives x = 3 * 90 = 270 and y =
		// (int)(3.5 * 720 / 8) = 315.
		int y=(int)((g[1] - 0.5f) * screenWidth / 8);
		new StringBuilder().append("x==").append(x).append("y==").append(y);
		return new ShapeView.PointPosition(x, y);
	}
	@Override
	public void setModel(int model)
	{
		this.model = model;
	}

	@Override
	public int getItemCount()
	{
		return this.itemCount;
	}
	private View createItemView(ComponentName componentName) {

		View item=null;
		ShortcutInfo info=null;
		for(ShortcutInfo i: (List<ShortcutInfo>)shortcuts)
		{
			if(i.componentName.equals(componentName))
			{
				info=i;
				break;
			}
		}
		if(info==null)return null;
		
		new StringBuilder().append("modle==").append(model);
		// An inflated layout exists only for models 0 and 1, and the ImageView and TextView
		// lookups below require it.
		switch (model)
		{
		case 0:
			item = View.inflate(context, R.layout.freestyle_slot_item, null);
			break;
		case 1:
			item = View.inflate(context, R.layout.freestyle_slot_item_large, null);
			break;
		}

		ImageView img = (ImageView) item.findViewById(R.id.d);
		TextView label = (TextView) item.findViewById(R.id.m);

		img.setImageBitmap(roundBitmap(info.icon, 30f));
		item.setOnTouchListener(touchListener);

		if (showLabel)
		{
			label.setText(info.title);
		}
		else
		{
			// With the label GONE the WRAP_CONTENT height from getItem covers only the icon.
			label.setVisibility(View.GONE);
		}
		// The tag holds the component name, and the position is set as the view id by getItem.
		item.setTag(componentName);
		return item;
	}
	@Override
	public void applyIconStyle(ImageView imageView)
	{
		ShapeHelper.applyIconStyle(this, imageView);
	}

	@Override
	public void setOffset(int offset)
	{
		this.offset = offset;
	}



	@Override
	public int getIconStyle()
	{
		return ShapeHelper.getIconStyle(this);
	}

	@Override
	public void setShowLabel(boolean show)
	{
		this.showLabel = show;
	}

}
