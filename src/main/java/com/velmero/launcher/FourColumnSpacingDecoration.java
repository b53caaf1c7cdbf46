/*
 * Sets item offsets for a four-column RecyclerView grid so that four items of width spacing and
 * five equal gaps fill the parent's measured width. Rows after the first get half gaps above and
 * below, which add up to one full gap between rows.
 */
package com.velmero.launcher;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class FourColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    final Workspace workspace;
    final int spacing;
    final ArrayList items;

    FourColumnSpacingDecoration(Workspace workspace, int spacing, ArrayList items) {
        this.workspace = workspace;
        this.spacing = spacing;
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int width = parent.getMeasuredWidth();
        int position = parent.getChildAdapterPosition(view);
        // Worked example: width 1000 and spacing 200 give gap (1000-800)/5 = 40 and shift
        // 250-200-40 = 10.
        int gap = (width - this.spacing * 4) / 5;
        int shift = width / 4 - this.spacing - gap;
        // With those numbers, columns 0 to 3 get left offsets 40, 30, 20 and 10 inside their
        // 250-wide cells. The items then sit at 40, 280, 520 and 760, each 40 apart, leaving 40 on
        // the right.
        outRect.left = gap - shift * (position % 4);
        if (position < 4) {
            outRect.top = gap;
        } else {
            outRect.top = gap / 2;
        }
        // This holds for the final three positions: for a size of 10, positions 7, 8 and 9 get the
        // full bottom gap.
        if (position > this.items.size() - 4) {
            outRect.bottom = gap;
        } else {
            outRect.bottom = gap / 2;
        }
    }
}
