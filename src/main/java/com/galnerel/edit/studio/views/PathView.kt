/*
 * Draws a white, antialiased, filled shape from a Path given through setPath, scaled to fit and
 * placed inside the view. The scaled copy is built lazily in draw and cached in drawPath. setPath
 * clears that cache and invalidates, so the next draw rebuilds it using the current width.
 */
package com.galnerel.edit.studio.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.midelor.util.ScreenUtils
import math.MathUtils

class PathView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var path = Path()
    val pathMatrix = Matrix()
    val paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
        isAntiAlias = true
    }

    var drawPath: Path? = null

    init {
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // px is the side of the square the shape is drawn into, taken from half the view width and
        // a 60dp value through MathUtils.limit. If px came out as 200 on a 400-wide view, the path
        // is scaled by 2 and shifted by 100 on each axis.
        val px = MathUtils.limit(width * 0.5f, ScreenUtils.dpToPxFloat(60))
        val re = Path()

        // The source path is laid out on a 100x100 grid; scale it to px and center it
        if (null == drawPath) {
            pathMatrix.reset()
            pathMatrix.postScale(px / 100, px / 100)
            pathMatrix.postTranslate((width - px) / 2, (width - px) / 2)
            re.addPath(path, pathMatrix)

            // The cached path stays in use until setPath clears it, so a later change in size
            // alone does not rebuild it.
            drawPath = re
        }

        canvas.drawPath(drawPath!!, paint)

    }

    fun setPath(path: Path) {
        this.path = path
        drawPath = null
        invalidate()
    }
}
