/*
 * Sets gaps around grid items per column, the column being adapter position modulo spanCount, with
 * one layout for three columns and another for any other count.
 */
package app.effect;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position gives -1, so its column is -1 and it gets no side gaps.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        new StringBuilder().append("column==").append(column).append(" ").append(position);
        // Spacing 20 gives every item a bottom gap of 30, column 0 a right gap of 20, column 1
        // left and right gaps of 10, and column 2 a left gap of 20.
        if (spanCount == 3) {
            outRect.bottom = (int) (spacing * 1.5d);
            if (column == 0) {
                outRect.right = spacing;
            }
            if (column == 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
            if (column == 2) {
                outRect.left = spacing;
                return;
            }
            return;
        }
        // For other span counts the vertical gap goes on top, and only columns 0 and 1 get side
        // gaps, so column 2 and beyond get none.
        outRect.top = (int) (spacing * 1.5d);
        if (column == 0) {
            outRect.right = spacing;
        }
        if (column == 1) {
            outRect.left = spacing / 2;
        }
    }
}
