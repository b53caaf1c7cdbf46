/*
 * Shows one labeled seek-bar row whose range, displayed value and reset value depend on a type
 * string. init reads the XML attributes before it calls setupViews, which applies the title, icon
 * and max, so those fields must be set first. Each progress change updates the value text, passes
 * the raw progress to the optional listener and calls MainActivity.launcher.sendUpdateBroadcast.
 * The end icon resets the bar to a default for its type.
 */
package com.galnerel.edit.studio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.SeekBarRowBinding
import com.galnerel.edit.studio.MainActivity
import resources.DragController
import app.resources2.DrawableIds

class SeekbarContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener {

    /**
     * type selects the max, the text offset and the reset value in the when blocks. A type not
     * listed there leaves the bar's existing max, text and progress untouched.
     */
    var type: String = "angle"
    var seekTitle = "ANGLE"
    var seekIcon: Int = DrawableIds.ic_seek_default
    /**
     * In seekMax, seekOffset and seekDefault, 0 or -1 means "unset"; any other value overrides the
     * per-type choice.
     */
    var seekMax: Int = 0
    var seekOffset: Int = -1
    var seekDefault: Int = -1
    /**
     * The renamed setter keeps the property's generated JVM setter from clashing with the explicit
     * setOnSeekbarChangeListener, which has the same signature.
     */
    @set:JvmName("assignOnSeekbarChangeListener")
    var onSeekbarChangeListener: OnSeekbarChangeListener? = null

    fun setOnSeekbarChangeListener(listener: OnSeekbarChangeListener?) {
        onSeekbarChangeListener = listener
    }

    /**
     * Property initializers and init blocks run in declaration order, so binding must stay above
     * init, which uses it.
     */
    final val binding = SeekBarRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (null != attrs) {
            val typeArray = context.obtainStyledAttributes(
                attrs, DragController.SeekbarContainerView, defStyleAttr, 0
            )
            // When an attribute is missing, type and title become empty strings rather than the
            // defaults above, so no per-type max applies.
            type = typeArray.getString(DragController.SeekbarContainerView_type) ?: ""
            seekTitle = typeArray.getString(DragController.SeekbarContainerView_seekTitle) ?: ""
            seekIcon = typeArray.getResourceId(DragController.SeekbarContainerView_seekIcon, DrawableIds.ic_seek_default)
            seekMax = typeArray.getInt(DragController.SeekbarContainerView_seekMax, 0)
            seekOffset = typeArray.getInt(DragController.SeekbarContainerView_seekOffset, -1)
            seekDefault = typeArray.getInt(DragController.SeekbarContainerView_seekDefault, -1)
            typeArray.recycle()

        }

        binding.seekBar.setOnSeekBarChangeListener(this)
        setupViews()
    }


    fun interface OnSeekbarChangeListener {
        fun onSeekChanged(type: String, progress: Float)
    }


    fun setupViews() {

        binding.titleText.setText(seekTitle)
        binding.iconStart.setImageResource(seekIcon)
        when (type) {
            "opacity" -> {
                binding.seekBar.setMax(255)
            }

            "vertical_dist" -> {
                binding.seekBar.setMax(32)
            }

            "move_x" -> {
                binding.seekBar.setMax(200)
            }

            "move_y" -> {
                binding.seekBar.setMax(200)
            }

            "radius" -> {
                binding.seekBar.setMax(200)
            }

            "angle" -> {
                binding.seekBar.setMax(360)
            }

            "scale" -> {
                binding.seekBar.setMax(100)
            }

            "width" -> {
                binding.seekBar.setMax(100)
            }

            "position_1" -> {
                binding.seekBar.setMax(200)
            }

            "position_2" -> {
                binding.seekBar.setMax(200)
            }

            "horizon_dist" -> {
                binding.seekBar.setMax(32)
            }
        }
        // A non-zero seekMax replaces the per-type max; for example, type angle with seekMax 90
        // gets max 90 instead of 360.
        if (seekMax != 0) {
            binding.seekBar.setMax(seekMax)
        }
        // setProgress inside resetSeekbar fires onProgressChanged when the value actually changes,
        // so a reset also updates the text, notifies the listener and broadcasts.
        binding.iconEnd.setOnClickListener {
            resetSeekbar(this, it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * The text shows progress minus a centre for the type. For angle (max 360), progress 0 reads
     * -180 and 360 reads 180. For vertical_dist (max 32), the text runs from -16 to 16.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        when (type) {
            "opacity" -> {
                binding.valueText.setText("${progress.toString()}")
            }

            "vertical_dist" -> {
                binding.valueText.setText("${progress - 16}")
            }

            "move_x" -> {
                binding.valueText.setText("${progress - 50}")
            }

            "move_y" -> {
                binding.valueText.setText("${progress - 50}")
            }

            "radius" -> {
                binding.valueText.setText("${progress.toString()}")
            }

            "angle" -> {
                binding.valueText.setText("${progress - 180}")
            }

            "scale" -> {
                binding.valueText.setText("${progress.toString()}")
            }

            "width" -> {
                binding.valueText.setText("${progress.toString()}")
            }

            "position_1" -> {
                binding.valueText.setText("${progress - 50}")
            }

            "position_2" -> {
                binding.valueText.setText("${progress - 50}")
            }

            "horizon_dist" -> {
                binding.valueText.setText("${progress - 16}")
            }
        }
        // seekOffset overrides the per-type text; with seekOffset 100 and progress 40, the text
        // reads -60.
        if (seekOffset != -1) {
            binding.valueText.setText("${progress - seekOffset}")
        }

        // The listener gets the unshifted progress as a Float. The broadcast runs on every change,
        // whether it came from the user or from code.
        onSeekbarChangeListener?.onSeekChanged(type, progress.toFloat())
        MainActivity.launcher.sendUpdateBroadcast(context)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    companion object {
        /**
         * Sets a default progress for each listed type. For example, angle resets to 180, which
         * the text shows as 0.
         */
        private fun resetSeekbar(view: SeekbarContainerView, it: View) {
            when (view.type) {
                "opacity" -> view.binding.seekBar.setProgress(255)
                "vertical_dist" -> view.binding.seekBar.setProgress(2)
                "move_x" -> view.binding.seekBar.setProgress(50)
                "move_y" -> view.binding.seekBar.setProgress(50)
                "radius" -> view.binding.seekBar.setProgress(50)
                "angle" -> view.binding.seekBar.setProgress(180)
                "scale" -> view.binding.seekBar.setProgress(100)
                "width" -> view.binding.seekBar.setProgress(18)
                "position_1" -> view.binding.seekBar.setProgress(50)
                "position_2" -> view.binding.seekBar.setProgress(50)
                "horizon_dist" -> view.binding.seekBar.setProgress(0)
            }
            // A set seekDefault is applied after the per-type value, so it wins; with seekDefault
            // 30 on an angle bar, the bar resets to 30, which reads -150.
            if (view.seekDefault != -1) {
                view.binding.seekBar.setProgress(view.seekDefault)
            }
        }

    }

}
