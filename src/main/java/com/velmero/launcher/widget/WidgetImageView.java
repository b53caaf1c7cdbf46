/*
 * Draws one bitmap at the top of the view. A bitmap wider than the view is scaled down to fit the
 * width; otherwise it is centered horizontally at its own size. getBitmapBounds returns the same
 * rectangle rounded to whole pixels.
 */
package com.velmero.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WidgetImageView extends View
{
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private final RectF bitmapRect = new RectF();
	private Bitmap bitmap;

	public WidgetImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WidgetImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean hasOverlappingRendering() {
		return false;
	}

	private void updateBitmapRect() {
		// Example: a 400 by 200 bitmap in a 200-wide view maps to (0,0,200,100); a 100-wide bitmap
		// is placed from x 50 to 150.
		if (bitmap.getWidth() > getWidth()) {
			float ratio = (float) getWidth() / bitmap.getWidth();
			bitmapRect.set(0, 0, getWidth(), ratio * bitmap.getHeight());
		} else {
			bitmapRect.set(0.5f * (getWidth() - bitmap.getWidth()), 0,
					0.5f * (getWidth() + bitmap.getWidth()), bitmap.getHeight());
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Rect getBitmapBounds() {
		// Reads bitmap sizes, so a bitmap must already be set.
		updateBitmapRect();
		Rect rect = new Rect();
		bitmapRect.round(rect);
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			updateBitmapRect();
			canvas.drawBitmap(bitmap, null, bitmapRect, paint);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

}
