/*
 * Vertical layout that wraps tags into rows. Each tag is prefixed with the separator, inflated
 * from the item layout and measured at its natural width. It joins the current row if it fits, or
 * starts a new row if not. Rows can be built only once the container width is known, so setTabs
 * builds at once or waits for the next global layout. Clicking a tag logs an event.
 */
package com.example.ramdomwallpapertest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.palette.LayoutIds;

import app.effect.MessageHelper;
import app.effect.FileUtils2;

public class AutoLineBreakLayout extends LinearLayout {
    private String[] tabs;
    private String separator = "#";
    private int itemLayout = LayoutIds.ITEM_LAYOUT;
    private int groupLayout = LayoutIds.GROUP_LAYOUT;
    private int containerWidth;
    public interface OnTabItemClickListener {
    }
    public AutoLineBreakLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLineBreakLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }
    public void setOnTabItemClickListener(OnTabItemClickListener listener){
    }
    private void buildTabs(){
        removeAllViews();
        // Views are cleared first, so a null or empty array, or a width not yet known, leaves the
        // layout empty.
        if(containerWidth == 0 || tabs == null || tabs.length <= 0) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The first row is added before any tab is placed. If the first tab does not fit, it goes
        // to a second row and this row stays empty.
        LinearLayout lineLayout = (LinearLayout) inflater.inflate(groupLayout, null);
        addView(lineLayout);
        //设置tab item间距
        int gap = FileUtils2.dpToPx(15, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, gap, 0);
        //校正containerWidth，去除衬距
        int lineWidth = containerWidth - getPaddingLeft() - getPaddingRight();
        int tempWidth = 0;
        for(String tabText : tabs){
            final TextView tab1 = (TextView) inflater.inflate(itemLayout, null);
            tab1.setText(separator+tabText);
            tab1.measure(0, 0);
            tab1.setLayoutParams(layoutParams);
            // The fit test counts the gap after the tab and uses strict less-than. With lineWidth
            // 300, gap 45 and 200 already used, a 60-wide tab needs 305, so it starts a new row
            // with 105 used. A tab wider than the line still gets a row of its own.
            if(tempWidth + tab1.getMeasuredWidth() + gap < lineWidth){
                tempWidth += tab1.getMeasuredWidth() + gap;
                lineLayout.addView(tab1);
            } else {//换行
                tempWidth = tab1.getMeasuredWidth() + gap;
                lineLayout = (LinearLayout) inflater.inflate(groupLayout, null);
                addView(lineLayout);
                lineLayout.addView(tab1);
            }
            tab1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageHelper.logMessage(getContext(), "label_area_click");
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is recorded. Rows built earlier keep their wrapping until setTabs is
        // called again.
        containerWidth = w;
    }

    public void setTabs(final String[] tabs){
        this.tabs = tabs;
        if(containerWidth != 0) {
            buildTabs();
        } else {
            // One-shot listener. It falls back to the measured width if no size change has arrived
            // yet, builds the tabs once, then removes itself.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (containerWidth == 0) {
                        containerWidth = getMeasuredWidth();
                    }
                    buildTabs();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }
}
