/*
 * Edits a Glossy object in place through a bottom sheet with an enable switch, a switch for one
 * bit of the target mask, and three seekbars for angle, radius and opacity. show() sets glossy
 * before the view exists, and onCreateView wires the views only when it is set. Switch changes
 * send an update through MainActivity.launcher, while seekbar moves only write the fields.
 */
package app.jalrovik.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Glossy
import com.galnerel.edit.studio.views.SeekbarContainerView.OnSeekbarChangeListener
import ui.binding.SwitchSeekbarsBinding

class GlossySheet : DimmedBottomSheetFragment() {


    companion object {
        fun show(fragmentManager: FragmentManager, glossy: Glossy) {
            val dialogFragment = GlossySheet().apply { this.glossy = glossy }
            dialogFragment.show (fragmentManager, "GlossyBottomSheetFragment")
        }
    }
    
    lateinit var binding: SwitchSeekbarsBinding

    lateinit var glossy: Glossy


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        binding = SwitchSeekbarsBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no glossy to edit and closes.
        if (::glossy.isInitialized) setupViews() else dismiss()
        return binding.root
    }

    fun setupViews() {
        binding.firstSwitch.isChecked = glossy.enabled
        binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            glossy.enabled = isChecked
            MainActivity.launcher.sendUpdateBroadcast(requireContext())
        }
        initSeekBars()
    }

    fun initSeekBars() {
        // Progress 200 on the angle bar gives 20. Radius is centred at progress 100, so 150 gives
        // 0.5 and 50 gives -0.5. Opacity stores progress unchanged.
        val listener = OnSeekbarChangeListener { type, progress ->
            when (type) {
                "angle" -> glossy.angle = progress - 180
                "radius" -> glossy.radius = (progress - 100) / 100f
                "opacity" -> glossy.opacity = progress
            }
            val strA = glossy.angle
            val strR = glossy.radius
            val strO = glossy.opacity
            "initSeek: $strA $strR $strO"
        }
        // the angle seekbar is offset by 180, the radius seekbar by 100
        binding.firstSeekbar.binding.seekBar.progress = glossy.angle.toInt() + 180
        binding.thirdSeekbar.binding.seekBar.progress = (100 + glossy.radius * 100).toInt()
        binding.secondSeekbar.binding.seekBar.progress = glossy.opacity.toInt()
        // Reads only bit 0x100 of target, so a target of 0x101 shows as checked.
        binding.secondSwitch.isChecked = glossy.target and 0x100 > 0
        // Sets or clears bit 0x100 and leaves every other bit of target as it was.
        binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            glossy.target = if (isChecked) glossy.target or 0x100
                            else glossy.target and 0x100.inv()
            MainActivity.launcher.sendUpdateBroadcast(requireContext())
        }
        // Attached after the bars are primed, so the initial values do not pass through the
        // listener.
        binding.firstSeekbar.setOnSeekbarChangeListener(listener)
        binding.thirdSeekbar.setOnSeekbarChangeListener(listener)
        binding.secondSeekbar.setOnSeekbarChangeListener(listener)
    }
}
