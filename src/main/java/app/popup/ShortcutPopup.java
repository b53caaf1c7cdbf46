/*
 * Shows a menu of icon-and-text items in a PopupWindow beside an anchor rectangle, with a
 * triangular arrow pointing at the anchor's center. addItem tags each item's text view with its
 * id, and a click schedules dismissal and passes that id to the listener. show measures the
 * content and clamps x to the screen. It places the popup above the anchor when there is room,
 * below it otherwise, or centered on very tall anchors, then inserts a fresh arrow and the
 * matching animation. Releasing back or lifting a touch outside the content also schedules
 * dismissal.
 */
package app.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.res.DimenIds;
import app.res.MiscIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class ShortcutPopup implements View.OnClickListener,
		View.OnKeyListener, View.OnTouchListener {

	/**
	 * Same coordinate space as the offsets passed to showAtLocation, since x and y are computed
	 * straight from it.
	 */
	private Rect anchorRect;
	private View anchorView;
	private final Context context;
	private final LayoutInflater inflater;
	private PopupWindow popupWindow;
    protected ViewGroup contentView;
    private LinearLayout itemContainer;
    
	/**
	 * Read once in the constructor; later display size changes are not picked up.
	 */
	private int screenHeight;
	private int screenWidth;
	private OnItemClickListener listener;
	private final Rect hitRect = new Rect();
	/**
	 * Arrow inserted by the previous show and removed at the next one, so only one arrow is
	 * present.
	 */
	private View shownArrowView;
	
	/**
	 * Minimum gap kept between the arrow and each side of the popup.
	 */
	private int marginLeft = 0;
	private int marginRight = 0;

	public ShortcutPopup(Context context, Rect rect, View view,
			OnItemClickListener listener) {
		this.listener = listener;
		anchorRect = rect;
		this.context = context;
		this.anchorView = view;
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	
		inflater = LayoutInflater.from(context);
		contentView = (ViewGroup) inflater.inflate(
				MiscIds.popupLayout, null);
		contentView.setOnKeyListener(this);
		contentView.setOnTouchListener(this);

		popupWindow = new PopupWindow(contentView);
		itemContainer = (LinearLayout) contentView.findViewById(ViewIds.popupItemContainer);
		
		Resources res = context.getResources();
		ViewCompat.setElevation(itemContainer,
				res.getDimension(DimenIds.popupElevation));

		marginLeft = res.getDimensionPixelOffset(DimenIds.popupArrowMarginLeft);
		marginRight = res.getDimensionPixelOffset(DimenIds.popupArrowMarginRight);
	}

	private void applyAnimationStyle(boolean isOnTop) {
		if (isOnTop) {
			popupWindow.setAnimationStyle(StyleIds.popupAnimationAbove);
		} else {
			popupWindow.setAnimationStyle(StyleIds.popupAnimationBelow);
		}
	}

	/**
	 * x arrives as the anchor center relative to the popup's left edge and becomes the arrow's
	 * left margin, clamped between the two margins. With arrow width 20, margins 8 and width 200:
	 * x 15 gives 5, raised to 8; x 195 gives 185, whose right edge passes 192, so the margin
	 * becomes 172.
	 */
	private void addArrowView(boolean isOnTop, int x, int width) {
		View arrowView = new View(context);
		int aW = context.getResources().getDimensionPixelSize(
				DimenIds.popupArrowWidth);
		int aH = context.getResources().getDimensionPixelSize(
				DimenIds.popupArrowHeight);
		context.getResources().getDimensionPixelSize(
				DimenIds.popupArrowSpacing);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(aW, aH);
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			// Zeroes the bottom margin of every item, except the last one when the popup sits
			// above the anchor.
			if (!isOnTop || i != itemContainer.getChildCount() - 1) {				
				((LinearLayout.LayoutParams) itemContainer.getChildAt(i)
						.getLayoutParams()).bottomMargin = 0;
			}
		}

		// The triangle is drawn aW by aW, while the view is aW by aH.
		ShapeDrawable d = new ShapeDrawable(ArrowShape.createArrowShape(aW, aW,
				isOnTop));
		d.getPaint().setColor(0xff333333);
		arrowView.setBackgroundDrawable(d);
		x -= aW / 2;
		x = Math.max(marginLeft, x);
		lp.leftMargin = x + aW > width - marginRight ? width
				- marginRight - aW : x;
		lp.width = aW;
		lp.height = aH;

		shownArrowView = arrowView;
		// Above the anchor the arrow goes at index 1, after the first child; below it, at index 0,
		// ahead of every child.
		contentView.addView(arrowView, isOnTop ? 1 : 0, lp);
	}

	/**
	 * The id is stored as the text view's tag, which onClick reads back; an OutOfMemoryError while
	 * inflating or loading the drawable skips the item.
	 */
	public void addItem(int id, int drawableRes, int strRes) {		
		try {
			ViewGroup item = (ViewGroup) inflater.inflate(
					MiscIds.popupItemLayout, itemContainer,
					false);
			TextView txtView = (TextView) item.findViewById(ViewIds.popupItemText);
			txtView.setTag(Integer.valueOf(id));
			txtView.setFocusable(true);
			Drawable drawable = context.getResources().getDrawable(drawableRes);
			txtView.setText(strRes);
			txtView.setOnClickListener(this);
			View divider =  item.findViewById(ViewIds.popupItemIcon);
			divider.setBackgroundDrawable(drawable);
			
			itemContainer.addView(item);
			// Item id 102 has its separator hidden.
			if(id == 102) {
				View sep = item.findViewById(ViewIds.popupItemSeparator);
				sep.setVisibility(View.GONE);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public void dismiss3() {
		dismissWithDelay();
	}

	/**
	 * Does nothing when the popup is not showing; otherwise dismisses 50 ms later through
	 * contentView's message queue.
	 */
	public void dismissWithDelay() {
		if(!isShowing())
			return;

		contentView.postDelayed(new Runnable() {
			public void run() {
				getPopupWindow(ShortcutPopup.this).dismiss();
			}
		}, 50L);
	}

	public boolean isShowing() {

	return popupWindow.isShowing();
	}

	protected void onPreShow() {

	}

	/**
	 * Throws when contentView is null; onPreShow runs before the window is sized to wrap its
	 * content and made focusable, which lets key events reach onKey.
	 */
	protected void prepareWindow() {
		if (null == contentView) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		onPreShow();
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void show() {
		if (isShowing())
			dismissWithDelay();
		
		prepareWindow();
		if (shownArrowView != null)
			contentView.removeView(shownArrowView);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		this.contentView.setFocusableInTouchMode(true);
		this.contentView.setFocusable(true);
		this.contentView.requestFocus();
		// These measured sizes drive every placement choice below.
		int containerHeight = contentView.getMeasuredHeight();
		int containerWidth = contentView.getMeasuredWidth();

		// Centers the popup on the anchor, then clamps it: with screen width 1080, width 400 and
		// center 1000, x is 800, but 1000 + 200 exceeds 1080 so x becomes 680; a center of 100
		// gives -100, clamped to 0.
		int x = anchorRect.centerX() - containerWidth / 2;
		int y = 0;
		
		if(containerWidth > screenWidth) {
			x = 0;
		}

		if(anchorRect.centerX() + containerWidth/2 > screenWidth)
			x = screenWidth - containerWidth;
		
		if(x < 0)
			x = 0;
		// An anchor taller than 80% of the screen, say 1700 of 2000, gets the popup centered
		// vertically on it, with the arrow placed as for a popup below. Otherwise the popup goes
		// above only when the anchor's top exceeds the popup height, and below if not.
		boolean isOnTop = false;
		// Very tall anchors get the popup centered on them
		if ((float) anchorRect.height() / screenHeight > 0.8f) {
			y = anchorRect.centerY() - containerHeight / 2;
		} else if (anchorRect.top > containerHeight) {
			y = anchorRect.top - containerHeight;
			isOnTop = true;
		} else {
			y = anchorRect.bottom;
		}

		// Arrow position is passed relative to the popup's left edge.
		addArrowView(isOnTop, anchorRect.centerX() - x, containerWidth);
		applyAnimationStyle(isOnTop);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Dismissal is scheduled before the listener runs; views whose tag is not an Integer are
	 * ignored.
	 */
	public void onClick(View view) {
		dismissWithDelay();

		Object tag = view.getTag();

		if (tag == null || !(tag instanceof Integer))
			return;
		
		int i = ((Integer) tag).intValue();

		if (this.listener != null) {
			this.listener.onItemClick(this, i, anchorView);
		}
	}

	public boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		// Key-down events are let through, so back acts on release; back is consumed even when the
		// popup is already hidden.
		if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
			return false;
		
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			if (isShowing())
				dismiss3();    
			return true;
		}
		return false;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) paramMotionEvent.getX();
			int y = (int) paramMotionEvent.getY();
			// An ACTION_UP outside contentView's hit rect dismisses and consumes the event; all
			// other touches pass on.
			contentView.getHitRect(hitRect);
			if (isShowing() && !hitRect.contains(x, y)) {
				dismiss3();
				return true;
			}
		}
		return false;
	}

	/**
	 * Lets the delayed runnable in dismissWithDelay reach the window.
	 */
	static PopupWindow getPopupWindow(ShortcutPopup shortcutPopup) {
		return shortcutPopup.popupWindow;
	}

	/**
	 * Receives the id given to addItem together with the anchor view.
	 */
	public static interface OnItemClickListener {
		public abstract void onItemClick(ShortcutPopup shortcutPopup, int id,
				View view);
	}
	
}
