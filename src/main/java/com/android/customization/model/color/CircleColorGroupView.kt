/*
 * Draws a circle-clipped disc whose upper half is split into equal wedges of the foreground colors
 * and whose lower half holds the background colors, with a black line along the diameter.
 * setColors stores the colors and requests a redraw, and onDraw paints everything from those two
 * lists.
 */
package com.android.customization.model.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class CircleColorGroupView : AppCompatImageView {
    private val fillPaint: Paint
    private val strokePaint: Paint
    private var foregroundColors: List<Int> = emptyList()
    private var backgroundColors: List<Int> = emptyList()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        fillPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        strokePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.BLACK
            strokeWidth = 4f
        }
    }

    /**
     * Sets rule out duplicate colors, and the set's iteration order decides the order of the
     * wedges.
     */
    fun setColors(fgs: Set<Int>, bgs: Set<Int>) {
        foregroundColors = fgs.toList()
        backgroundColors = bgs.toList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()

        val cx = w / 2.0f
        val cy = h / 2.0f

        // The shorter side sets the radius so the circle fits; a 200 by 100 view gives radius 50
        // centred at (100, 50).
        val radius = min(w, h) / 2.0f

        val left = cx - radius
        val right = cx + radius
        val top = cy - radius
        val bottom = cy + radius
        val bounds = RectF(left, top, right, bottom)

        // The save/restore pair keeps the circular clip from leaking into later drawing on this
        // canvas.
        canvas.save()

        val path = Path()
        path.addCircle(cx, cy, radius, Path.Direction.CW)

        canvas.clipPath(path)

        if (foregroundColors.isNotEmpty()) {
            // Canvas angles run clockwise from the positive x axis, so 180 to 360 is the top half;
            // three colors give 60-degree wedges starting at 180, 240 and 300.
            val fgSweepAngle = 180.0f / foregroundColors.size
            for (i in foregroundColors.indices) {
                val startAngle = 180.0f + i * fgSweepAngle
                fillPaint.color = foregroundColors[i]
                canvas.drawArc(bounds, startAngle, fgSweepAngle, true, fillPaint)
            }
        }

        // An empty list leaves that half unpainted, so only what super.onDraw drew shows there.
        if (backgroundColors.isNotEmpty()) {
            val bgSweepAngle = 180.0f / backgroundColors.size
            for (i in backgroundColors.indices) {
                val startAngle = 0.0f + i * bgSweepAngle
                fillPaint.color = backgroundColors[i]
                canvas.drawArc(bounds, startAngle, bgSweepAngle, true, fillPaint)
            }
        }

        // Drawn after the wedges so the 4-pixel black divider sits on top of them.
        canvas.drawLine(left, cy, right, cy, strokePaint)

        canvas.restore()
    }
}
