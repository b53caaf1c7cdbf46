package com.midelor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of section letters under the paged drawer; the letters of the sections on the current page
 * are shown bold.
 */
public class BaseRecyclerViewScrubber extends LinearLayout {

    private final List<BaseRecyclerViewScrubberSection> sections = new ArrayList<>();
    private int rangeStart = -1;
    private int rangeEnd = -1;

    public BaseRecyclerViewScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public List<BaseRecyclerViewScrubberSection> getSections() {
        return sections;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public void setSections(List<BaseRecyclerViewScrubberSection> newSections) {
        sections.clear();
        sections.addAll(newSections);
        refresh();
    }

    /** Marks sections start..end (indices into getSections) as the ones in view. */
    public void setSectionRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null,
                    i >= rangeStart && i <= rangeEnd ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Rebuilds the letters from the sections. */
    public void refresh() {
        removeAllViews();
        for (BaseRecyclerViewScrubberSection section : sections) {
            TextView letter = new TextView(getContext());
            letter.setText(section.getText());
            letter.setGravity(Gravity.CENTER);
            addView(letter, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSectionRange(rangeStart, rangeEnd);
    }
}
