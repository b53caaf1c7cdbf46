/*
 * Edits a Stroke in place. A switch toggles it, tapping titleText opens a nested ColorSheet on
 * stroke.fill, and two seekbars set the width and the fill opacity. Only the switch sends an
 * update through MainActivity.launcher, while seekbar moves just write the fields.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Stroke
import com.galnerel.edit.studio.views.SeekbarContainerView.OnSeekbarChangeListener
import ui.binding.TextSwitchBinding

class StrokeSheet : DimmedBottomSheetFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, stroke: Stroke) {
            val dialogFragment = StrokeSheet().apply { this.stroke = stroke }
            dialogFragment.show (fragmentManager, "StrokeBottomSheetFragment")
        }
    }
    
    lateinit var binding: TextSwitchBinding

    lateinit var stroke: Stroke


    /**
     * stroke must be set before the view is created, as show() does, or the sheet closes.
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        binding = TextSwitchBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no stroke to edit and closes.
        if (::stroke.isInitialized) setupViews() else dismiss()
        return binding.root
    }

    fun setupViews() {
        with(binding) {
            toggleSwitch.isChecked = stroke.enabled
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                stroke.enabled = isChecked
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
            titleText.setOnClickListener {
                // Uses this sheet's childFragmentManager, so the colour sheet is nested here and
                // edits the same fill object this stroke holds.
                ColorSheet.show(childFragmentManager, stroke.fill)
            }
            initSeekBars()
        }
    }

    fun initSeekBars() {
        val listener = object : OnSeekbarChangeListener {
            // Width divides progress by 100, so progress 250 stores 2.5; opacity is written to the
            // fill unchanged.
            override fun onSeekChanged(type: String, progress: Float) {
                when (type) {
                    "width" -> stroke.width = progress / 100f
                    "opacity" -> stroke.fill.opacity = progress
                }
            }
        }
        // the width seekbar works in hundredths of the stored width
        binding.secondSeekbar.binding.seekBar.progress = (stroke.width * 100).toInt()
        // Opacity is truncated to an integer progress, so 80.6 shows as 80.
        binding.firstSeekbar.binding.seekBar.progress = stroke.fill.opacity.toInt()
        // Listeners are set after priming, so setting the initial progress does not write back
        // into stroke.
        binding.secondSeekbar.setOnSeekbarChangeListener(listener)
        binding.firstSeekbar.setOnSeekbarChangeListener(listener)
    }
}
