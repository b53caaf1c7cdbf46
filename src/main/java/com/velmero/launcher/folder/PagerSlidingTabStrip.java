/*
 * Shows a horizontally scrolling row of title tabs kept in step with a ViewPager. setViewPager
 * must be called first: it registers the inner listener and builds one TextView per adapter page
 * through populateTabs, createTab and addTab, then styles them. As the pager scrolls, the inner
 * listener scrolls the strip so the current tab sits scrollOffset pixels from the left edge. It
 * also enlarges and brightens the tab being approached while shrinking and dimming the one being
 * left, and forwards every callback to the optional external listener. Tapping a tab switches
 * pages, or reports a title click if that tab is already current.
 */
package com.velmero.launcher.folder;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmero.launcher.R;
import com.velmero.launcher.FeatureFlags;

import java.util.ArrayList;
import java.util.Locale;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Written on each page selection by every strip's inner listener; because it is static, it
     * holds the last selection from any instance.
     */
    public static int selectedPage;
    /**
     * The order of this array fixes the TypedArray indices read in the constructor: 0 is text size
     * and 1 is text color.
     */
    private static final int[] textAttrs = {android.R.attr.textSize, android.R.attr.textColor};
    public static final TimeInterpolator fadeInterpolator = new AccelerateInterpolator();
    /**
     * Registered on the pager in setViewPager; it drives the strip and then forwards each event to
     * pageChangeListener.
     */
    private final ViewPagerPageListener internalPageListener = new ViewPagerPageListener();
    private Locale locale;
    private int pageCount;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pixel gap kept between the strip's left edge and the current tab's left edge after
     * scrolling; it starts as 40 dp.
     */
    private int scrollOffset;
    private boolean shouldExpand;
    private boolean allCaps;
    private int tabPaddingLeftRight;
    private LinearLayout tabsContainer;
    private LinearLayout.LayoutParams wrapTabParams;
    private LinearLayout.LayoutParams expandTabParams;
    private int textSize;
    private int textColor;
    private Typeface typeface;
    private int textStyle;
    private int currentPosition;
    /**
     * Tab index from the last appearance update, reset to the small dim look once scrolling goes
     * idle.
     */
    private int previousPosition;
    private ViewPager viewPager;
    /**
     * Titles are matched to pages by index; the list may be shorter than the page count.
     */
    private ArrayList titles;
    /**
     * Scale of non-current tabs; the current tab is drawn at scale 1.
     */
    private float tabScale;
    private float positionOffset;
    private int scrollState;
    /**
     * Last applied scroll X, so scrollTo is skipped when the target has not changed.
     */
    private int lastScrollX;
    private OnTitleClickListener titleClickListener;
    protected boolean tabsVisible;
    /**
     * Fade started by setTabsVisible, cancelled before a new fade begins.
     */
    private ViewPropertyAnimator alphaAnimator;

    private class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
        private ViewPagerPageListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            try {
                // The pixel offset is the fraction scrolled times the current tab's width, e.g.
                // 0.25 of a 200 px tab gives 50 px. If there is no tab at that position,
                // getChildAt returns null; the exception is caught, so the scroll is skipped but
                // the steps below still run.
                scrollToTab(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            } catch (NullPointerException e) {
            }
            PagerSlidingTabStrip.this.invalidate();


            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            // Runs after forwarding and uses the same position and offset, so the scaling follows
            // the finger.
            updateScrollAppearance(position, positionOffset);

        }

        public void onPageSelected(int position) {
            selectedPage = position;
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            // Once a swipe settles, the strip snaps to the current tab with no partial offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentPosition = 0;
        positionOffset = 0.0f;
        tabsVisible = true;
        shouldExpand = false;
        allCaps = false;
        // These defaults are in dp or sp and are converted to pixels further down.
        scrollOffset = 40;
        tabPaddingLeftRight = 5;
        textSize = 22;
        textColor = Color.WHITE;
        typeface = null;
        textStyle = Typeface.BOLD;
        tabScale = 0.7f;
        previousPosition = 0;
        scrollState = 0;
        lastScrollX = 0;
        titleClickListener = null;
        // The tab container is stretched to at least the strip's width, which weighted tabs need
        // to share the space.
        setFillViewport(true);
        // The strip draws nothing itself; only its children draw.
        setWillNotDraw(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // Both padding values go through FeatureFlags.pxFromDp. The large right padding adds room
        // after the last tab so it can still be scrolled toward the left edge.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        float padding = 30.0f;
        float end = 250.0f;
        int left = FeatureFlags.pxFromDp(padding, dm);
        int right = FeatureFlags.pxFromDp(end, dm);
        tabsContainer.setPadding(
                left,
                0,
                right,
                0
        );
        addView(tabsContainer);
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        // For example, at density 2 the 40 dp offset becomes 80 px; at font scale 1 the 22 sp text
        // size becomes 44 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                scrollOffset, dm2);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm2);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPaddingLeftRight, dm2);

        // Attributes set in XML override the converted defaults; any that are missing keep them.
        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

        textSize = a.getDimensionPixelSize(0, textSize);
        textColor = a.getColor(1, textColor);
        a.recycle();

        wrapTabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Zero width with weight 1 gives each tab an equal share of the width when shouldExpand is
        // set.
        expandTabParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f
        );

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Every tab gets the same horizontal padding and is inserted at its page index.
     */
    private void addTab(final int position, View tabView) {
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition != position) {
                    // Jumps to the page without smooth scrolling; the strip follows through the
                    // pager callbacks.
                    viewPager.setCurrentItem(position, false);
                } else {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(position);
                    }
                }
            }
        });
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        // shouldExpand is read only here, so a change affects only tabs added afterward.
        tabsContainer.addView(tabView, position, shouldExpand ? expandTabParams : wrapTabParams);
    }

    /**
     * Every tab starts dimmed to 0.5 alpha and shrunk to tabScale, like any non-current tab;
     * updateScrollAppearance enlarges the current one.
     */
    private void createTab(final int position, String title) {
        final TextView textView = (TextView) LayoutInflater.from(getContext()).
                inflate(R.layout.folder_tab_title, null);
        // The title must not be null; populateTabs passes "" for missing titles, and those are
        // shown as a fixed placeholder.
        if (title.equals("")) {
            textView.setText("Unnamed folder");
        } else {
            textView.setText(title);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        addTab(position, textView);
        textView.setAlpha(0.5f);
        textView.setScaleX(tabScale);
        textView.setScaleY(tabScale);
    }

    private void scrollToTab(int tabPosition, int positionOffset) {

        // With no pages, or no tab at the index, the scroll position is left unchanged.
        if (pageCount == 0) {
            return;
        }

        if (tabsContainer.getChildAt(tabPosition) == null) return;


        // Example: a tab whose left edge is at 300 px, offset 0 and scrollOffset 80 gives scrollX
        // 220.
        int newScrollX = tabsContainer.getChildAt(tabPosition).getLeft() + positionOffset;

        if (tabPosition >= 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Interpolates between the current and next tab. With tabScale 0.7 and offset 0.5, the next
     * tab gets scale 0.85 and alpha 0.75, and the current tab gets scale 0.85 and alpha 0.75.
     */
    private void updateScrollAppearance(int position, float positionOffset) {
        if (tabsContainer != null) {
            // The reset happens before the current tab is sized, so when idle on the same tab,
            // that tab is shrunk and then restored to full size at offset 0.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                setAlphaAndScaleOfTitle(previousPosition);
            }
            View next = tabsContainer.getChildAt(position + 1);
            if (next != null && next instanceof TextView) {
                float scale = tabScale + (1 - tabScale) * positionOffset;
                TextView nextTitle = (TextView) next;
                nextTitle.setScaleX(scale);
                nextTitle.setScaleY(scale);
                nextTitle.setAlpha(0.5f + positionOffset * 0.5f);
            }
            View current = tabsContainer.getChildAt(position);
            if (current != null && current instanceof TextView) {
                float scale = 1 - (1 - tabScale) * positionOffset;
                TextView currentTitle = (TextView) current;
                currentTitle.setScaleX(scale);
                currentTitle.setScaleY(scale);
                currentTitle.setAlpha(1 - positionOffset * 0.5f);
            }
        }
        // Recorded even when there is no container, so the next idle reset targets this tab.
        previousPosition = position;
    }

    /**
     * Styles only the first pageCount children. All-caps is only ever switched on here.
     */
    private void applyTextStyle() {
        for (int i = 0; i < pageCount; ++i) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(typeface, textStyle);
                tab.setTextColor(textColor);
                if (allCaps) {
                    tab.setAllCaps(true);
                }
            }
        }
    }

    private void setAlphaAndScaleOfTitle(int position) {
        View v = tabsContainer.getChildAt((position));
        if (v != null && v instanceof TextView) {
            TextView tab = (TextView) v;
            tab.setScaleX(tabScale);
            tab.setScaleY(tabScale);
            tab.setAlpha(0.5f);
        }
    }


    public int getScrollOffset() {
        return scrollOffset;
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Repeating the current visibility does nothing. Otherwise any running fade is cancelled, and
     * a 175 ms fade to alpha 1 or 0 starts.
     */
    public void setTabsVisible(boolean newVisibility) {
        if (tabsVisible == newVisibility)
            return;

        tabsVisible = newVisibility;
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        float toAlpha = tabsVisible ? 1f : 0f;
        // The animation is skipped when the alpha is already at the target.
        if (Float.compare(getAlpha(), toAlpha) != 0) {
            // Made visible before animating, so a fade-in from alpha 0 can be seen.
            setVisibility(VISIBLE);
            alphaAnimator = animate().alpha(toAlpha)
                    .setInterpolator(fadeInterpolator)
                    .setDuration(175);
        }
    }
    /**
     * Needs viewPager and titles from setViewPager. Existing tabs are discarded, and tabs are
     * rebuilt from the adapter's current count.
     */
    public void populateTabs() {
        tabsContainer.removeAllViews();

        pageCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < pageCount; ++i) {
            String title = "";
            // Missing or null titles become "", which createTab turns into the placeholder.
            if (i < titles.size() && titles.get(i) != null) {
                title = titles.get(i).toString();
            }
            createTab(i, title);
        }
        applyTextStyle();
    }

    public void setTabTitle(String title, int idx) {
        // Indices past the last tab are ignored. A negative index gives null from getChildAt,
        // which fails the instanceof check.
        if (idx < tabsContainer.getChildCount()) {
            View v = tabsContainer.getChildAt(idx);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setText(title);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState. Only the tab position is
        // restored, followed by a new layout.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * The pager is stored before the adapter check, so it stays assigned even when the
     * IllegalStateException is thrown.
     */
    public void setViewPager(ViewPager pager, ArrayList titles) {
        viewPager = pager;
        this.titles = titles;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(this.internalPageListener);
        populateTabs();
    }

    /**
     * Takes effect on existing tabs only when the text style is next applied, as in populateTabs
     * or another style setter.
     */
    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTitleTextClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setScrollOffset(int pixels) {
        scrollOffset = pixels;
        invalidate();
    }


    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        requestLayout();
    }

    /**
     * applyTextStyle does not touch padding, so the new value reaches only tabs added afterward.
     */
    public void setTabPaddingLeftRight(int paddingPixels) {
        tabPaddingLeftRight = paddingPixels;
        applyTextStyle();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        applyTextStyle();
    }

    /**
     * Resources.getColor(int) resolves the color without a theme.
     */
    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        applyTextStyle();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        applyTextStyle();
    }

    public interface OnTitleClickListener {
        public void onTitleClick(int position);
    }

    /**
     * Adds the current tab position to the scroll view's saved state.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read back in the same order it is written in writeToParcel, after the superclass
            // data.
            currentPosition = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
