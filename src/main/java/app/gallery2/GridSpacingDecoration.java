/*
 * Gives each grid item left, right, top and bottom insets so that every column loses the same
 * total horizontal space. The column comes from position modulo spanCount, or from the span index
 * when the layout manager is a staggered grid. The first row gets a full top gap and later rows
 * get half.
 */
package app.gallery2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // A view with no adapter position keeps the rect that super set.
        if (childAdapterPosition == -1) {
            return;
        }
        int column = childAdapterPosition % this.spanCount;
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        int measuredWidth = (recyclerView.getMeasuredWidth() - this.spacing) / this.spanCount;
        int offsetStep = (recyclerView.getMeasuredWidth() / this.spanCount) - measuredWidth;
        int space = this.spacing;
        // Example: width 1000, spacing 20 and two spans give step = 500 - 490 = 10, so column 0
        // gets left 20 and right 0, and column 1 gets left 10 and right 10; each column loses 20.
        int left = space - (column * offsetStep);
        int halfSpace = space / 2;
        rect.set(left, childAdapterPosition >= this.spanCount ? halfSpace : space, space - left, space / 2);
    }
}
