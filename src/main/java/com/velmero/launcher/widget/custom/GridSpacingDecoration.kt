/*
 * Spaces a two-column grid of fixed-width cells so the three horizontal gaps are equal and rows
 * sit one gap apart, with a full gap above the first row and below the last item.
 */
package com.velmero.launcher.widget.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midelor.util.ScreenUtils

class GridSpacingDecoration(private val widgets: ArrayList<Any>) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemWidth = ScreenUtils.dpToPx(120)
        val parentWidth = parent.measuredWidth
        val position = parent.getChildAdapterPosition(view)

        // 两列之外的剩余宽度均分为三份间距
        val horizontalSpace = (parentWidth - itemWidth * 2) / 3
        // For a 1080 px parent and 360 px items, the space is 120 and the offset 60, so even
        // positions get a left inset of 120 and odd positions 60, which gives three 120 px gaps.
        val horizontalOffset = parentWidth / 2 - itemWidth - horizontalSpace

        val verticalSpace = horizontalSpace / 2

        val leftAndRightDiff = horizontalOffset
        outRect.left = horizontalSpace - leftAndRightDiff * (position % 2)

        if (position < 2) {
            outRect.top = horizontalSpace
        } else {
            outRect.top = verticalSpace
        }

        if (position > widgets.size - 2) {
            outRect.bottom = horizontalSpace
        } else {
            outRect.bottom = verticalSpace
        }
    }
}
