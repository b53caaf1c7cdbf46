/*
 * Bottom sheet that edits a LongShadow in place through one toggle and three seekbars. show()
 * hands it the shadow before display, and onCreateView reads the shadow to set the controls, then
 * wires listeners that write back into the same object. Toggle changes also send an update
 * broadcast through MainActivity.launcher, while seekbar edits only write the fields.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.LongShadow
import com.galnerel.edit.studio.views.SeekbarContainerView
import ui.binding.SwitchPanelBinding

class ShadowBottomSheetFragment2 : DimmedBottomSheetFragment() {
    lateinit var shadow: LongShadow
    lateinit var binding: SwitchPanelBinding

    companion object {
        fun show(fragmentManager: FragmentManager, shadow: LongShadow) {
            // The shadow is assigned before show() so it is already set when onCreateView checks
            // it.
            ShadowBottomSheetFragment2().also { f ->
                f.shadow = shadow
            }.also { fragment ->
                fragment.show(fragmentManager, "ShadowBottomSheetFragment")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SwitchPanelBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no shadow to edit and closes.
        if (::shadow.isInitialized) setupListeners() else dismiss()

        return binding.root
    }

    private fun setupListeners() {
        binding.toggle.apply {
            isChecked = shadow.enabled
            setOnCheckedChangeListener { _, b ->
                shadow.enabled = b
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
        }

        setupSeekbars()
    }

    private fun setupSeekbars() {
        // One listener serves all three seekbars and dispatches on the type string each container
        // reports.
        val seekbarChangeListener = SeekbarContainerView.OnSeekbarChangeListener { type, value ->
            when (type) {
                "angle" -> shadow.angle = value - 180
                "radius" -> shadow.radius = value
                "opacity" -> shadow.opacity = value
            }
        }

        // Angle is shifted by 180 so it fits a non-negative progress: angle -45 shows as 135, and
        // the listener subtracts 180 to get -45 back.
        binding.seekBarOne.binding.seekBar.progress = (shadow.angle + 180).toInt()
        binding.seekBarTwo.binding.seekBar.progress = shadow.opacity.toInt()
        binding.seekBarThree.binding.seekBar.progress = shadow.radius.toInt()

        // Attached after the progress values are set, so those initial positions cannot reach this
        // listener.
        binding.seekBarThree.setOnSeekbarChangeListener(seekbarChangeListener)
        binding.seekBarOne.setOnSeekbarChangeListener(seekbarChangeListener)
        binding.seekBarTwo.setOnSeekbarChangeListener(seekbarChangeListener)
    }
}
