/*
 * Reads four inset dimensions from a styled attribute set, mirrors them for right-to-left layouts,
 * and wraps a drawable in an InsetDrawable; readInsetRect produces the Rect that
 * createInsetDrawable consumes.
 */
package app.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import com.google.android.material.internal.f0_2;

import app.resid.DimenIds;
import app.resid.StyleableIds;

public abstract class InsetUtils {
	public static Rect readInsetRect(Context context, int defStyleAttr, int defStyleRes) {
		// Each side falls back to its own dimen resource when the attribute is absent, and the
		// array is recycled only after all four values have been copied out.
		TypedArray attributes = f0_2.i(context, null, StyleableIds.insetAttrs, defStyleAttr, defStyleRes);
		int left = attributes.getDimensionPixelSize(StyleableIds.insetLeft, context.getResources().getDimensionPixelSize(DimenIds.defaultInsetLeft));
		int top = attributes.getDimensionPixelSize(StyleableIds.insetTop, context.getResources().getDimensionPixelSize(DimenIds.defaultInsetTop));
		int right = attributes.getDimensionPixelSize(StyleableIds.insetRight, context.getResources().getDimensionPixelSize(DimenIds.defaultInsetRight));
		int bottom = attributes.getDimensionPixelSize(StyleableIds.insetBottom, context.getResources().getDimensionPixelSize(DimenIds.defaultInsetBottom));
		attributes.recycle();
		// In RTL the horizontal sides swap, so left 8 and right 16 yield Rect(16, top, 8, bottom).
		if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			int start = right;
			right = left;
			left = start;
		}
		return new Rect(left, top, right, bottom);
	}

	public static InsetDrawable createInsetDrawable(Drawable maskDrawable, Rect insetRect) {
		return new InsetDrawable(maskDrawable, insetRect.left, insetRect.top, insetRect.right, insetRect.bottom);
	}
}
