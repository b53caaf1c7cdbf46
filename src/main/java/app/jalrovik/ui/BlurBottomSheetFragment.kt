/*
 * Edits one Blur object in place from a dimmed bottom sheet, with a switch for enabled and four
 * seekbars for angle, horizontal offset, vertical offset and size. The companion show() must be
 * used, because it assigns the blur before the view is created. Every control writes straight into
 * that shared Blur, and only the switch also sends MainActivity's update broadcast.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Blur
import com.galnerel.edit.studio.views.SeekbarContainerView
import ui.binding.ColorEditBinding

class BlurBottomSheetFragment : DimmedBottomSheetFragment() {
    /**
     * Assigned by show() before the sheet is shown and never copied, so every edit lands on the
     * caller's object.
     */
    lateinit var blur: Blur
    lateinit var binding: ColorEditBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ColorEditBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no blur to edit and closes.
        if (::blur.isInitialized) setupViews() else dismiss()
        return binding.root
    }

    fun setupViews() {
        binding.toggleSwitch.apply {
            isChecked = blur.enabled
            setOnCheckedChangeListener { _, isChecked ->
                blur.enabled = isChecked
                MainActivity.sendUpdateBroadcast(requireContext())
            }
        }
        setupSeekbars()
    }

    // Seekbar progress is non-negative, so offsets are shifted by 50 and the angle by 180.
    fun setupSeekbars() {
        // One listener serves all four seekbars and dispatches on the option string passed with
        // each change; any other string is ignored. For scale, progress 150 gives size 1.5, and
        // progress 5 gives 0.05, which is raised to the 0.1 floor.
        val seekbarChangeListener = object : SeekbarContainerView.OnSeekbarChangeListener {
            override fun onSeekChanged(adjustOption: String, incoming: Float) {
                when (adjustOption) {
                    "horizon_dist" -> blur.offsetX = incoming - 50
                    "vertical_dist" -> blur.offsetY = incoming - 50
                    "angle" -> blur.angle = incoming - 180
                    "scale" -> blur.size = (incoming.toFloat() / 100f).coerceAtLeast(0.1f).toFloat()
                }
            }
        }
        with(binding) {
            // These lines reverse the listener's mapping. Angle -90 becomes progress 90, offsetX 0
            // becomes 50, and size 0.1 becomes 10; toInt() drops any fraction.
            seekbarFirst.binding.seekBar.setProgress((blur.angle + 180).toInt())
            seekbarSecond.binding.seekBar.progress = (blur.offsetX + 50).toInt()
            seekbarThird.binding.seekBar.progress = (blur.offsetY + 50).toInt()
            seekbarFourth.binding.seekBar.progress =
                (blur.size * 100).toInt()

            // Listeners are attached only after the initial progress values are set.
            arrayOf(seekbarFirst, seekbarSecond, seekbarThird, seekbarFourth).forEach {
                it.setOnSeekbarChangeListener(
                    seekbarChangeListener
                )
            }
        }
    }

    companion object {
        /**
         * Sets the blur before show(), so onCreateView finds it initialized and builds the
         * controls.
         */
        fun show(fragmentManager: FragmentManager, blur: Blur) {
            BlurBottomSheetFragment().run {
                this.blur = blur
                show(fragmentManager, "BlurBottomSheetFragment")
            }
        }
    }
}
