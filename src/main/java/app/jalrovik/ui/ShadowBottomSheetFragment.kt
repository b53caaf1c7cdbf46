/*
 * Bottom sheet editing a Shadow that the caller passes to show(), with changes written directly to
 * that object. onCreateView sets the toggles and four seekbars from the shadow's current values.
 * It shows the inStroke toggle only when setStrokeVisible(true) was called before the view was
 * created. Toggle changes send an update broadcast. Tapping the title opens a color sheet on the
 * shadow's color.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Shadow
import com.galnerel.edit.studio.views.SeekbarContainerView
import kotlin.math.max
import ui.binding.TitleRowBinding

class ShadowBottomSheetFragment : DimmedBottomSheetFragment() {

    lateinit var shadow: Shadow
    lateinit var binding: TitleRowBinding

    /**
     * Read once in setupViews, so changing it after the view exists has no effect.
     */
    private var strokeVisible: Boolean = false

    companion object {

        /**
         * Returns the sheet so the caller can still configure it before its view is created.
         */
        fun show(fragmentManager: FragmentManager, shadow: Shadow): ShadowBottomSheetFragment {
            return ShadowBottomSheetFragment().apply {
                this.shadow = shadow
            }.apply {
                this.show(fragmentManager, "ShadowBottomSheetFragment")
            }
        }
    }

    fun setStrokeVisible(visible: Boolean) {
        this.strokeVisible = visible
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TitleRowBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no shadow to edit and closes.
        if (::shadow.isInitialized) setupViews() else dismiss()
        return binding.root
    }

    fun setupViews() {

        binding.toggleOne.isChecked = shadow.enabled
        binding.toggleOne.setOnCheckedChangeListener { buttonView, isChecked ->
            shadow.enabled = isChecked
            MainActivity.launcher.sendUpdateBroadcast(requireContext())
        }

        // When the row is hidden, no listener is attached, so inStroke is left unchanged.
        if (strokeVisible) {
            binding.rowTwo.visibility = View.VISIBLE
            binding.toggleTwo.isChecked = shadow.inStroke
            binding.toggleTwo.setOnCheckedChangeListener { buttonView, isChecked ->
                shadow.inStroke = isChecked
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
        } else {
            binding.rowTwo.visibility = View.GONE
        }

        binding.titleText.setOnClickListener {

            // The color sheet edits shadow.color in place.
            ColorSheet.show(childFragmentManager, shadow.color)
        }
        setupSeekbars()
    }

    fun setupSeekbars() {
        val listener = object : SeekbarContainerView.OnSeekbarChangeListener {
            override fun onSeekChanged(type: String, value: Float) {
                // Offsets map value 16 to 0, lower values to positive and higher to negative: 0
                // gives 0.16 and 32 gives -0.16. The radius is floored at 1, and opacity is stored
                // as the raw value.
                when (type) {
                    ("horizon_dist") -> shadow.offsetX = (16 - value) / 100f
                    ("vertical_dist") -> shadow.offsetY = (16 - value) / 100f
                    ("radius") -> shadow.radius = max(value, 1f)
                    ("opacity") -> shadow.opacity = value
                }
            }
        }
        binding.apply {
            // Inverse of the listener's (16 - value) / 100 mapping
            seekBarOne.binding.seekBar.progress = (16 - shadow.offsetX * 100).toInt()
            seekBarFour.binding.seekBar.progress = (16 - shadow.offsetY * 100).toInt()
            seekBarTwo.binding.seekBar.progress = (shadow.opacity).toInt()
            seekBarThree.binding.seekBar.progress = shadow.radius.toInt()
            seekBarThree.setOnSeekbarChangeListener(listener)
            seekBarOne.setOnSeekbarChangeListener(listener)
            seekBarFour.setOnSeekbarChangeListener(listener)
            seekBarTwo.setOnSeekbarChangeListener(listener)
        }
    }
}
