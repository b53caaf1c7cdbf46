/*
 * Hue slider drawn as a pill-shaped track holding a full-spectrum gradient, with a round thumb at
 * the chosen hue. Touches map the x position to a hue from 0 to 360 and redraw, and only the end
 * of a gesture reports the HSV color through colorHueCallback. The sat field comes from outside
 * and tints the thumb and the reported color, while the track stays at full saturation.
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

class ColorPickHueView : View {
    /**
     * One fully saturated, full-value color per whole degree, so an index equals its hue.
     */
    val hueColors = IntArray(361)
    var positions = FloatArray(hueColors.size)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path: Path = Path()
    var colorHueCallback: ColorPickerBottomSheet.ColorChangeCallback? = null
    var shader: LinearGradient? = null
    var selected = 0
    var sat = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        for (i in hueColors.indices) {
            hueColors[i] = Color.HSVToColor(
                floatArrayOf(
                    i.toFloat(), 1.0f, 1.0f
                )
            )
            // Spreads the 361 stops evenly from 0 to 1, index i at i / 360.
            positions[i] = i.toFloat() / (hueColors.size - 1)
        }
        sat = 1.0f
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Built once, from the size at the first draw, then reused.
        if (shader == null) {

            shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), hueColors, positions, Shader.TileMode.CLAMP)
        }

        paint.style = Paint.Style.FILL

        path.reset()

        // Half the height is the radius of both rounded ends, so the usable track runs from round
        // to width - round.
        val round = height / 2f

        path.addRect(round, 0f, width - round, height.toFloat(), Path.Direction.CCW)

        path.addCircle(width - round, round, round, Path.Direction.CCW)
        path.addCircle(round, round, round, Path.Direction.CCW)

        paint.shader = shader

        canvas.drawPath(path, paint)

        paint.shader = null
        val w = width - round * 2

        // With width 400 and height 40, round is 20 and w is 360, so hue 180 puts the thumb at 0.5
        // * 360 + 20 = 200.
        val c = (selected * 1f / (hueColors.size-1)) * w + round

        // The thumb fill covers radius round - 2dp, and the white ring over it spans from round -
        // 2dp out to round.
        paint.color = Color.HSVToColor(floatArrayOf(selected.toFloat(), sat, 1f))
        paint.style = Paint.Style.FILL
        canvas.drawCircle(c, round, round - ScreenUtils.dpToPxFloat(2), paint)
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ScreenUtils.dpToPxFloat(2)
        canvas.drawCircle(c, round, round - ScreenUtils.dpToPxFloat(1), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        val round = height / 2f

        // The picked color is reported only when the touch ends.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Inverse of the thumb mapping: with the sizes above, x = 200 gives 180; touches
                // past either end clamp to 0 or 360.
                selected = (((event.x - round) / (width - round * 2)) * 360).toInt()
                selected = selected.coerceAtLeast(0).coerceAtMost(360)
                invalidate()
                colorHueCallback?.onColorChanged(Color.HSVToColor(
                    floatArrayOf(
                        selected.toFloat(), sat, 1f
                    )
                ))
                return true
            }

            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // While the finger moves the thumb only redraws; no callback fires.
                selected = (((event.x - round) / (width - round * 2)) * 360).toInt()
                selected = selected.coerceAtLeast(0).coerceAtMost(360)
                invalidate()
                return true
            }

            else -> {
                return super.onTouchEvent(event)
            }
        }
    }

}
