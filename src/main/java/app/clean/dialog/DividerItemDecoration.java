/*
 * Draws a thin line in the given colour under each row of a RecyclerView. getItemOffsets reserves
 * 1dp below every item, and onDrawOver paints a 0.5dp rectangle into that gap for every laid-out
 * child except the last.
 */
package app.clean.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();

    public DividerItemDecoration(int dividerColor) {
        paint.setColor(dividerColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted from dp on each call: at density 2.0 this is 2 pixels, twice the 1-pixel line
        // drawn later, so the line fills the top half of the gap.
        int dividerSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                (float) 1,
                parent.getResources().getDisplayMetrics()
        );
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int dividerSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                parent.getResources().getDisplayMetrics()
        );

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int childCount = manager.getChildCount();

        Rect divider = new Rect();
        View child;
        // Stops before the last laid-out child, so the final visible row keeps its reserved gap
        // but gets no line.
        for (int i = 0; i < (childCount - 1); i++) {
            child = manager.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts at the child's bottom edge plus its bottom margin, and is inset
            // horizontally by both margins and both paddings.
            int size = child.getBottom() + params.bottomMargin;
            divider.set(
                    child.getLeft() + params.leftMargin + child.getPaddingLeft(),
                    size,
                    (child.getRight() - child.getPaddingRight()) - params.rightMargin,
                    size + dividerSize
            );
            c.drawRect(divider, paint);
        }
    }
}
