/*
 * A TextView that always reports itself focused, so text set to marquee ellipsizing can scroll
 * without the view holding real focus.
 */
package com.velmero.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class MarqueeTextView extends TextView
{

	public MarqueeTextView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public boolean isFocused()
	{
		return true;
	}

}
