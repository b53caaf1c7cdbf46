/*
 * Sets item offsets for a three-column RecyclerView grid so that three items of width spacing and
 * four equal gaps fill the parent's measured width. Rows after the first get half gaps above and
 * below, which add up to one full gap between rows.
 */
package com.velmero.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class ThreeColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    final Workspace workspace;
    final int spacing;
    final ArrayList items;

    ThreeColumnSpacingDecoration(Workspace workspace, int spacing, ArrayList items) {
        this.workspace = workspace;
        this.spacing = spacing;
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int width = parent.getMeasuredWidth();
        int position = parent.getChildAdapterPosition(view);
        // Worked example: width 900 and spacing 200 give gap (900-600)/4 = 75 and shift 300-200-75
        // = 25.
        int gap = (width - this.spacing * 3) / 4;
        int shift = width / 3 - this.spacing - gap;
        // With those numbers, columns 0 to 2 get left offsets 75, 50 and 25 inside their 300-wide
        // cells. The items then sit at 75, 350 and 625, each 75 apart, leaving 75 on the right.
        outRect.left = gap - shift * (position % 3);
        if (position < 3) {
            outRect.top = gap;
        } else {
            outRect.top = gap / 2;
        }
        // This holds for the final two positions: for a size of 7, positions 5 and 6 get the full
        // bottom gap.
        if (position > this.items.size() - 3) {
            outRect.bottom = gap;
        } else {
            outRect.bottom = gap / 2;
        }
    }
}
