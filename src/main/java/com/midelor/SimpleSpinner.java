/*
 * Image button that opens a list popup of DropDownItem rows. A click goes to the listener set with
 * setOnClickListener while the view is not selected; when the view is selected, or no listener is
 * set, the click toggles the popup instead. Choosing a row stores its position, reports the item
 * to the OnDropDownListener and closes the popup. setSpinnerAdapter must run before the popup is
 * shown, and the popup's width follows the dropDownWidth attribute.
 */
package com.midelor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import blur.BlurDrawable2;

public class SimpleSpinner extends ImageView implements View.OnClickListener {
    private DropdownPopup  popup;
    private int dropDownWidth;
    private int popupStyleRes;
    private ViewGroup measureParent;
    private Rect padding;
    /**
     * Listener from the caller; the view's own click listener stays this spinner, see the
     * constructor.
     */
    private OnClickListener userClickListener;
    private OnDropDownListener dropDownListener;
    private ListAdapter adapter;
    /**
     * Starts as INVALID_POSITION (-1); measureContentWidth treats that as 0, and show passes the
     * value to the popup list.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    public interface OnDropDownListener {
        public void onDropDownItemSelected(SimpleSpinner parent, SimpleDropDownAdapter.DropDownItem data);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = new Rect();
        userClickListener = null;
        dropDownListener = null;
        // Registered on super because setOnClickListener is overridden to store the caller's
        // listener; every click therefore passes through onClick.
        super.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSpinner, defStyleAttr, 0);
        dropDownWidth = a.getLayoutDimension(R.styleable.SimpleSpinner_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupStyleRes = a.getResourceId(R.styleable.SimpleSpinner_popupTheme, 0);
        // A popupTheme attribute styles only the popup, through a wrapped context.
        Context popupContext = popupStyleRes != 0 ? new ContextThemeWrapper(context, popupStyleRes) : context;
        DropdownPopup popup = new DropdownPopup(popupContext, attrs, defStyleAttr);
        BlurDrawable2 blurDrawable2 = new BlurDrawable2();
        blurDrawable2.setCornerRadius(context.getResources().getDimension(R.dimen.dropdown_corner_radius));
        blurDrawable2.setFillColor(ColorStateList.valueOf(0xFFF1F1F1));
        popup.setBackgroundDrawable(blurDrawable2);
        a.recycle();
        this.popup = popup;
    }

    /**
     * Widest row among at most 15 rows near the selection, plus the background's side padding. For
     * 20 items and selection 12: end = min(20, 27) = 20, then start = max(0, 12 - (15 - 8)) = 5,
     * so rows 5 to 19 are measured. One row view is reused while the view type stays the same, and
     * rows are measured without limits inside a FrameLayout kept as parent.
     */
    int measureContentWidth(ListAdapter adapter, Drawable background) {
        if (adapter == null) {
            return 0;
        } else {
            int width = 0;
            View itemView = null;
            int itemType = 0;
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int start = Math.max(0, this.getSelectedItemPosition());
            int end = Math.min(adapter.getCount(), start + 15);
            start = Math.max(0, start - (15 - (end - start)));

            for(int i = start; i < end; ++i) {
                int positionType = adapter.getItemViewType(i);
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }

                if (this.measureParent == null) {
                    this.measureParent = new FrameLayout(this.getContext());
                }

                itemView = adapter.getView(i, itemView, this.measureParent);
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, itemView.getMeasuredWidth());
            }

            if (background != null) {
                background.getPadding(this.padding);
                width += this.padding.left + this.padding.right;
            }

            return width;
        }
    }


    /**
     * The popup is anchored to the clicked view each time before it shows.
     */
    public void togglePopup(View v) {
        if(!this.popup.isShowing()) {
            this.popup.setAnchorView(v);
            this.popup.show();
        } else {
            this.popup.dismiss();
        }

    }

    public int getDropDownCount() {
        return this.adapter != null?this.adapter.getCount():0;
    }

    public int getSelectedItemPosition() {
        return this.selectedPosition;
    }

    void setNextSelectedPositionInt(int position) {
        this.selectedPosition = position;
    }

    public void onClick(View v) {
        if(!v.isSelected() && this.userClickListener != null) {
            this.userClickListener.onClick(v);
        } else {
            this.togglePopup(v);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A showing popup is closed when the spinner leaves its window.
        if(this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.userClickListener = onClickListener;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.dropDownListener = onDropDownListener;
    }

    /**
     * Only stores the position; the popup list picks it up the next time it shows.
     */
    public void setSelection(int position) {
        this.setNextSelectedPositionInt(position);
        this.requestLayout();
        this.invalidate();
    }

    public void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
        this.adapter = adapter;
        this.popup.setAdapter(adapter);
    }

    private class DropdownPopup extends ListPopupWindow {

        public DropdownPopup(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, 0, defStyleAttr);
            // Modal popup with the prompt above the list. A chosen row updates the spinner before
            // the listener hears of it, so getSelectedItemPosition already returns the new
            // position inside the callback.
            this.setModal(true);
            this.setPromptPosition(0);
            this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    SimpleSpinner.this.setSelection(position);
                    if(SimpleSpinner.getDropDownListener(SimpleSpinner.this) != null && SimpleSpinner.getAdapter(SimpleSpinner.this) != null) {
                        SimpleSpinner.getDropDownListener(SimpleSpinner.this).onDropDownItemSelected(SimpleSpinner.this, (SimpleDropDownAdapter.DropDownItem)SimpleSpinner.getAdapter(SimpleSpinner.this).getItem(position));
                    }

                    DropdownPopup.this.dismiss();
                }
            });
        }

        /**
         * WRAP_CONTENT takes the measured content width but no less than the spinner's width minus
         * its side paddings (width 48 with 8 px each side gives at least 32); MATCH_PARENT takes
         * exactly that inner width; any other value is used as a fixed width.
         */
        public void show() {
            int listPadding = SimpleSpinner.this.getPaddingLeft();
            if (SimpleSpinner.getDropDownWidth(SimpleSpinner.this) == ViewGroup.LayoutParams.WRAP_CONTENT){
                int measuredW = SimpleSpinner.this.getWidth();
                int maxWidth = SimpleSpinner.this.getPaddingRight();
                int contentWidth = SimpleSpinner.this.measureContentWidth(SimpleSpinner.getAdapter(SimpleSpinner.this), this.getBackground());
                this.setContentWidth(Math.max(contentWidth, measuredW - listPadding - maxWidth));
            } else {
                if (SimpleSpinner.getDropDownWidth(SimpleSpinner.this) == ViewGroup.LayoutParams.MATCH_PARENT) {
                    this.setContentWidth(SimpleSpinner.this.getWidth() - SimpleSpinner.this.getPaddingLeft() - SimpleSpinner.this.getPaddingRight());
                } else {
                    this.setContentWidth(SimpleSpinner.getDropDownWidth(SimpleSpinner.this));
                }

            }
            this.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
            // The list view exists only after super.show, so choice mode, divider and selection
            // are set after it.
            super.show();
            this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            try {
                this.getListView().setDivider(null);
            } catch (Exception e) {}

            // This is the popup's setSelection, moving its list to the spinner's stored position.
            this.setSelection(SimpleSpinner.this.getSelectedItemPosition());
        }
    }

    /**
     * Static accessors through which the inner popup class reads the spinner's fields.
     */
    static OnDropDownListener getDropDownListener(SimpleSpinner s) {
        return s.dropDownListener;
    }

    static int getDropDownWidth(SimpleSpinner s) {
        return s.dropDownWidth;
    }

    static ListAdapter getAdapter(SimpleSpinner s) {
        return s.adapter;
    }
}
