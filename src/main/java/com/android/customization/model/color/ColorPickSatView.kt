/*
 * Saturation slider whose track fades from the current hue at full saturation to 0.3 saturation,
 * with a thumb placed by a 0 to 100 percent value. hsv is supplied from outside, and draw rebuilds
 * the gradient from its hue and value each time. Touches set the percent and redraw, and only the
 * end of a gesture reports the resulting color through colorHueCallback.
 */
package com.android.customization.model.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.midelor.util.ScreenUtils

class ColorPickSatView : View {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path: Path = Path()
    var colorHueCallback: ColorPickerBottomSheet.ColorChangeCallback? = null
    var shader: LinearGradient? = null

    val positions = floatArrayOf(0f, 1f)
    val colors = IntArray(2)

    /**
     * Only hsv[0] (hue) and hsv[2] (value) are read here; hsv[1] is ignored and the saturation
     * comes from selected.
     */
    var hsv = floatArrayOf(200f, 0.8f, 1.0f)

    /**
     * Percent along the track: 0 is the left end at full saturation, 100 the right end.
     */
    var selected = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        colors[0] = Color.HSVToColor(floatArrayOf(hsv[0], 1f, hsv[2]))
        colors[1] = Color.HSVToColor(floatArrayOf(hsv[0], 0.3f, hsv[2]))
        // Rebuilt on every draw so the gradient follows any new hsv.
        shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors, positions, Shader.TileMode.CLAMP)

        paint.style = Paint.Style.FILL

        path.reset()

        val round = height / 2f

        path.addRect(round, 0f, width - round, height.toFloat(), Path.Direction.CCW)

        path.addCircle(width - round, round, round, Path.Direction.CCW)
        path.addCircle(round, round, round, Path.Direction.CCW)

        paint.shader = shader

        canvas.drawPath(path, paint)

        paint.shader = null

        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ScreenUtils.dpToPxFloat(2)

        val w = width - round * 2

        // With width 240 and height 40, round is 20 and w is 200, so 25 percent puts the thumb at
        // 0.25 * 200 + 20 = 70.
        val c = (selected * 1f / 100) * w + round

        // The ring is drawn first and the fill of radius round - 2dp covers its inner half,
        // leaving a white rim.
        canvas.drawCircle(c, round, round - ScreenUtils.dpToPxFloat(1), paint)

        paint.color = Color.HSVToColor(floatArrayOf(hsv[0], 1f - (selected * 1f / 100) * 0.7f, hsv[2]))
        paint.style = Paint.Style.FILL
        canvas.drawCircle(c, round, round - ScreenUtils.dpToPxFloat(2), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val round = height / 2f

        // The picked color is reported only when the touch ends.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Inverse of the thumb mapping: with the sizes above, x = 70 gives (50 / 200) *
                // 100 = 25; out-of-range touches clamp to 0 or 100.
                selected = (((event.x - round) / (width - round * 2)) * 100).toInt()
                selected = selected.coerceAtLeast(0).coerceAtMost(100)
                invalidate()
                // The reported saturation runs from 1.0 at 0 percent to 0.3 at 100 percent. For
                // example, 50 percent gives 0.65.
                colorHueCallback?.onColorChanged(Color.HSVToColor(floatArrayOf(hsv[0], 1f - (selected * 1f / 100) * 0.7f, hsv[2])))
                return true
            }

            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // A drag only moves the thumb; the color is reported on release or cancel.
                selected = (((event.x - round) / (width - round * 2)) * 100).toInt()
                selected = selected.coerceAtLeast(0).coerceAtMost(100)
                invalidate()
                return true
            }

            else -> {
                return super.onTouchEvent(event)
            }
        }
    }

}
