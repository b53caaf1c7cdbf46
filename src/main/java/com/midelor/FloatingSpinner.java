/*
 * A floating action button that doubles as a spinner: clicking it opens a modal ListPopupWindow
 * listing a SimpleDropDownAdapter's items, and picking one stores the position and reports the
 * item through OnDropDownListener. The adapter must be set before the popup is shown, since the
 * popup's width and rows come from it. The button also shows and hides itself as a fast-scroll
 * callback reports the list position, guarded by the shown flag. Animated changes are posted as
 * Runnables, using a scale animation when the app's package matches the launcher package and a
 * fade-and-slide otherwise. Opening and dismissing the popup also animate the spinner icon.
 */
package com.midelor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.material.widget.FloatingActionButton;
import com.velmero.launcher.BaseRecyclerViewFastScrollBar;

public class FloatingSpinner extends FloatingActionButton implements View.OnClickListener,
        BaseRecyclerViewFastScrollBar.IGetDraggingThumbState {
    /**
     * Throwaway parent created lazily so adapter views can be inflated and measured without being
     * attached anywhere.
     */
    private ViewGroup dropDownParent;
    private int selectedPosition = AdapterView.INVALID_POSITION;
    private ListAdapter adapter;
    private OnDropDownListener dropDownListener = null;
    private DropdownPopup popup;
    private Rect dropDownPadding = new Rect();
    private int dropDownWidth;
    private int iconDuration = 300;
    private View.OnClickListener userClickListener = null;
    private int popupThemeResId;
    private String packageName;
    /**
     * True when the button is shown or a show is pending; show4 and hide return early when it
     * already matches, so repeated calls do not queue duplicate animations.
     */
    private boolean shown = true;

    public FloatingSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers this class itself, so every click passes through onClick before the popup is
        // toggled.
        super.setOnClickListener(this);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FloatingSpinner,
                defStyleAttr, 0);
        dropDownWidth = array.getLayoutDimension(R.styleable.FloatingSpinner_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupThemeResId = array.getResourceId(R.styleable.FloatingSpinner_popupTheme, 0);
        // The popup inflates with its own theme when one is configured, independently of the
        // button's theme.
        Context popupContext = popupThemeResId != 0 ? new ContextThemeWrapper(context, popupThemeResId) : context;
        DropdownPopup popup = new DropdownPopup(popupContext, attrs, defStyleAttr);
        popup.setBackgroundDrawable(array.getDrawable(R.styleable.FloatingSpinner_popupBackground));
        array.recycle();
        this.popup = popup;
        // Every dismissal, whether from an item pick or a touch outside the modal popup, animates
        // the icon back to its closed state.
        this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final Drawable icon = getIcon();
                if (icon instanceof icons.SpinnerIconDrawable) {
                    ((icons.SpinnerIconDrawable) icon).animateClose(iconDuration);
                }
            }
        });
        packageName = context.getPackageName();
    }

    private boolean isLauncherApp() {
        // Chooses between the scale animations with an 800 ms show delay and the plain
        // fade-and-slide animations.
        return packageName != null && TextUtils.equals(packageName, "com.inew.launcher");
    }

    @Override
    public void onDraggingThumbStateChanged(RecyclerView recyclerView, boolean isScroll) {
        // The RecyclerView must use a LinearLayoutManager, or this cast throws.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Near the top of the list (first visible item 0 or 1) the button is shown; otherwise it
        // is hidden.
        if (linearLayoutManager.findFirstVisibleItemPosition() == 0 ||
                (linearLayoutManager.findFirstVisibleItemPosition() == 1)) {
            show4(true);
        } else {
            if (isLauncherApp() && (linearLayoutManager.findFirstVisibleItemPosition() != 0 ||
                    linearLayoutManager.findFirstVisibleItemPosition() != 1) && this.isEnabled()) {
                // Setting shown back to true keeps the following hide from returning early, so the
                // hide animation runs again even if the flag was already cleared.
                shown = true;
            }
            hide(true);
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public void onClick(View v) {
        // A selected view, or one with no user listener, falls through to toggling the dropdown.
        if (!v.isSelected() && userClickListener != null) {
            userClickListener.onClick(v);
        } else {
            toggleDropDown(v);
        }
    }

    public void setFloatSpinnerAdapter(SimpleDropDownAdapter adapter) {
        FloatingSpinner.this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    void setNextSelectedPositionInt(int position) {
        selectedPosition = position;
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        dropDownListener = listener;
    }

    /**
     * Only records the position; the popup reads it when it next shows, to highlight that row.
     */
    public void setSelection(int position) {
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    public void hide(boolean animation) {
        if (!shown) {
            return;
        }
        if (animation) {
            // The flag is cleared before the runnable runs, so a second call in the meantime
            // returns early. The view stays VISIBLE and is only faded or scaled away.
            shown = false;
            post(hideAnimation);
        } else {
            shown = false;
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Measures the widest of at most 15 adapter rows near the selected position, then adds the
     * background's horizontal padding.
     */
    int measureContentWidth(ListAdapter listadapter, Drawable d) {
        if (listadapter == null) {
            return 0;
        }
        int width = 0;
        View itemView = null;
        int i, itemType = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int start = Math.max(0, getSelectedItemPosition());
        final int end = Math.min(listadapter.getCount(), start + 15);
        final int count = end - start;
        // Shifts the window back so it still covers 15 rows near the end. With 40 items and
        // selection 30: start 30, end 40, count 10, so start becomes 25 and rows 25 to 39 are
        // measured. With 8 items the window is 0 to 7.
        start = Math.max(0, start - (15 - count));
        for (i = start; i < end; i++) {
            int positionType = listadapter.getItemViewType(i);
            // A recycled view is reused only while the view type stays the same, so the adapter
            // never receives a convertView of another type.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (dropDownParent == null) {
                dropDownParent = new FrameLayout(getContext());
            }
            itemView = listadapter.getView(i, itemView, dropDownParent);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // UNSPECIFIED specs let each row report its natural width.
            itemView.measure(widthSpec, heightSpec);
            width = Math.max(width, itemView.getMeasuredWidth());
        }
        if (d != null) {
            d.getPadding(dropDownPadding);
            width += dropDownPadding.left + dropDownPadding.right;
        }
        return width;
    }

    public void show4(boolean animation) {
        if (shown) {
            return;
        }
        if (animation) {
            shown = true;
            if (isLauncherApp()) {
                // The 800 ms delay applies only in the launcher case; there the show runnable also
                // clears queued callbacks when it runs.
                postDelayed(showAnimation, 800);
            } else {
                post(showAnimation);
            }
        } else {
            shown = true;
            setVisibility(VISIBLE);
        }
    }

    public void toggleDropDown(View v) {
        // The popup anchors to whichever view was clicked, which is this button when called from
        // onClick.
        if (!popup.isShowing()) {
            popup.setAnchorView(v);
            popup.show();
            final Drawable icon = getIcon();
            if (icon instanceof icons.SpinnerIconDrawable) {
                ((icons.SpinnerIconDrawable) icon).animateOpen(iconDuration);
            }
        } else {
            popup.dismiss();
        }
    }

    public interface OnDropDownListener {
        void onItemSelected(FloatingSpinner parent, SimpleDropDownAdapter.DropDownItem item);
    }

    private class DropdownPopup extends ListPopupWindow {

        public DropdownPopup(Context context, AttributeSet attributeset, int defStyleAttr) {
            super(context, attributeset, 0, defStyleAttr);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The position is stored before the listener runs, so getSelectedItemPosition
                    // already returns the new value inside the callback.
                    FloatingSpinner.this.setSelection(position);
                    if (dropDownListener != null && adapter != null) {
                        dropDownListener.onItemSelected(FloatingSpinner.this,
                                (SimpleDropDownAdapter.DropDownItem) adapter.getItem(position));
                    }
                    // Dismissing fires the outer dismiss listener, which closes the icon.
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            int paddingStart = FloatingSpinner.this.getPaddingLeft();
            // WRAP_CONTENT width is at least the button's inner width. With a 200 px button and 16
            // px padding on each side the limit is 168, so content measured at 120 still gets 168.
            if (dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                final int spinnerWidth = FloatingSpinner.this.getWidth();
                final int paddingEnd = FloatingSpinner.this.getPaddingRight();
                int contentWidth = measureContentWidth(adapter, getBackground());
                final int contentWidthLimit = spinnerWidth - paddingStart - paddingEnd;
                setContentWidth(Math.max(contentWidth, contentWidthLimit));
            } else if (dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                final int spinnerWidth = FloatingSpinner.this.getWidth();
                final int paddingEnd = FloatingSpinner.this.getPaddingRight();
                setContentWidth(spinnerWidth - paddingStart - paddingEnd);
            } else {
                setContentWidth(dropDownWidth);
            }
            setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            // The list view exists only after super.show(), so choice mode and divider are set
            // afterward.
            super.show();
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            try {
                // A failure to load the divider is swallowed, leaving the default divider.
                getListView().setDivider(FloatingSpinner.this.getResources().getDrawable(R.drawable.floating_spinner_divider));
            } catch (Exception e) {
            }
            // Resolves to ListPopupWindow.setSelection, which highlights the stored row in the
            // list, not to the outer FloatingSpinner.setSelection.
            setSelection(FloatingSpinner.this.getSelectedItemPosition());
        }
    }

    private Runnable showAnimation = new Runnable() {
        @Override
        public void run() {
            // Scale animation when running inside the launcher app
            if (isLauncherApp()) {
                if (getHandler() != null) {
                    // Drops a queued hide or delayed show so it cannot run after this animation
                    // starts.
                    removeCallbacks(showAnimation);
                    removeCallbacks(hideAnimation);
                }
                // Scales up from nothing over 300 ms and re-enables the button once the scale
                // completes.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(FloatingSpinner.this, "scaleX", 0f, 1f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(FloatingSpinner.this, "scaleY", 0f, 1f);
                AnimatorSet animatorPlus = new AnimatorSet();
                animatorPlus.playTogether(scaleXAnim, scaleYAnim);
                animatorPlus.setInterpolator(new DecelerateInterpolator(1.0f));
                animatorPlus.setDuration(300);
                animatorPlus.start();
                animatorPlus.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setEnabled(true);
                    }
                });
            } else {
                // Returns from wherever a hide left off, fading to full alpha and sliding back to
                // zero offset.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(FloatingSpinner.this,
                        View.ALPHA, getAlpha(), 1);
                ObjectAnimator transY = ObjectAnimator.ofFloat(FloatingSpinner.this,
                        View.TRANSLATION_Y, getTranslationY(), 0);
                AnimatorSet animatorPlus = new AnimatorSet();
                animatorPlus.playTogether(alpha, transY);
                animatorPlus.setInterpolator(new DecelerateInterpolator(1.0f));
                animatorPlus.setDuration(100);
                animatorPlus.start();
            }
        }
    };

    private Runnable hideAnimation = new Runnable() {
        @Override
        public void run() {
            // Scale animation when running inside the launcher app
            if (isLauncherApp()) {
                if (getHandler() != null) {
                    removeCallbacks(showAnimation);
                    removeCallbacks(hideAnimation);
                }
                // Shrinks to zero over 150 ms, then disables the button so it cannot be clicked
                // while invisible.
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(FloatingSpinner.this, "scaleX", 1f, 0f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(FloatingSpinner.this, "scaleY", 1f, 0f);
                AnimatorSet animatorPlus = new AnimatorSet();
                animatorPlus.playTogether(scaleXAnim, scaleYAnim);
                animatorPlus.setDuration(150);
                animatorPlus.start();
                animatorPlus.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setEnabled(false);
                    }
                });
            } else {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(FloatingSpinner.this,
                        View.ALPHA, getAlpha(), 0);
                // Slides down by the button's own height while fading out.
                ObjectAnimator transY = ObjectAnimator.ofFloat(FloatingSpinner.this,
                        View.TRANSLATION_Y, getTranslationY(), getHeight());
                AnimatorSet animatorPlus = new AnimatorSet();
                animatorPlus.playTogether(alpha, transY);
                animatorPlus.setDuration(100);
                animatorPlus.start();
            }
        }
    };
}
