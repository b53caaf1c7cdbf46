/*
 * Bottom sheet that edits a Logo in place: its seekbars write rotation, offset and size straight
 * into the Logo object that show hands over, and its button opens a picker whose chosen icon pack
 * is extracted to app storage and then published through MainActivity's iconConfigState. The logo
 * must be set through show before the view is created, because onCreateView and the seekbar setup
 * read it.
 */
package app.jalrovik.ui

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.Logo
import com.galnerel.edit.studio.views.SeekbarContainerView
import com.midelor.util.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialog2.IconFileHelper
import ui.binding.SeekbarPanelBinding

class LogoBottomSheet : DimmedBottomSheetFragment() {
    lateinit var binding: SeekbarPanelBinding
    /**
     * Holds the caller's Logo reference, so every seekbar change mutates the caller's object
     * directly.
     */
    lateinit var logo: Logo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SeekbarPanelBinding.inflate(inflater, container, false)
        // A sheet the system recreates (rotation, process restore) has no logo to edit and closes.
        if (::logo.isInitialized) setupViews() else dismiss()
        return binding.root
    }

    private fun setupViews() {
        setupSeekbars()
        binding.label.text = "当前IconPack: Default"
        binding.button.setOnClickListener {
            openIconPackPicker(it)
        }
    }

    private fun openIconPackPicker(view: View) {
        IconPackSelectFragment.show2(
            parentFragmentManager
        ) { documentFile: DocumentFile ->
            applyIconPack(
                documentFile
            )
        }
    }

    private fun applyIconPack(documentFile: DocumentFile) {
        // The !! throws if the picked document has no name.
        val packName: String = documentFile.name!!

        // Only the text before the first dot is shown, so "Neon.zip" is labelled "Neon".
        binding.label.text = "当前IconPack: ${packName.substringBefore(".")}"

        // The "Default" entry clears iconPack to an empty string and skips copying and extraction.
        if (documentFile.name == "Default") {
            (context as MainActivity).iconConfigState.value =
                (context as MainActivity).iconConfigState.value!!.copy(iconPack = "")
            return
        }
        val identifier = packName.substringBefore(".")
        // The zip copy sits beside the extraction directory, at the same path with ".zip"
        // appended.
        val iconZip =
            File(IconFileHelper.getIconPackDir(requireContext(), identifier) + ".zip")
        val iconPackDir =
            File(IconFileHelper.getIconPackDir(requireContext(), identifier))
        // The dialog is indeterminate and not cancelable, so it stays up until the coroutine
        // reaches the main-thread block below.
        val dialog =
            ProgressDialog.show(requireContext(), "请稍候", "正在加载图标包...", true, false)
        // Extract the pack on first use, then apply it on the main thread
        lifecycleScope.launch(Dispatchers.IO) {
            // An existing directory counts as an already extracted pack and is reused without
            // copying or unzipping.
            if (!iconPackDir.exists()) {
                FileUtils.copyDocument(requireContext(), documentFile, iconZip)
                FileUtils.unzip(iconZip, iconPackDir.absolutePath)
            }
            // iconConfigState is updated on the main thread, after the files are in place.
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                (context as MainActivity).iconConfigState.value =
                    (context as MainActivity).iconConfigState.value!!.copy(iconPack = identifier)
            }
        }
    }

    private fun setupSeekbars() {
        val listener: SeekbarContainerView.OnSeekbarChangeListener = object : SeekbarContainerView.OnSeekbarChangeListener {
            override fun onSeekChanged(type: String, value: Float) {
                // Slider values map to logo fields: angle 90 gives rotation -90; horizon_dist 75
                // gives dx 0.25; scale 5 gives 0.05, which is raised to 0.1, while scale 150 gives
                // 1.5. The threshold types are accepted but change nothing.
                when (type) {
                    "angle" -> logo.rotation = value - 180
                    "horizon_dist" -> logo.offset.dx = (value - 50) / 100f
                    "vertical_dist" -> logo.offset.dy = (value - 50) / 100f
                    "scale" -> logo.size = (value / 100).coerceAtLeast(0.1f)
                    "threshold_min" -> {}
                    "threshold_max" -> {}
                }
                "onSeekbarChange: $logo"
            }
        }
        // These lines invert the listener's mapping so each slider opens at the logo's current
        // value, e.g. dx 0.25 puts the slider at 75.
        binding.seekBarOne.binding.seekBar.progress = (logo.rotation.toInt() + 180)
        binding.seekBarTwo.binding.seekBar.progress = (logo.offset.dx * 100f + 50f).toInt()
        // The horizontal and vertical sliders run from 0 to 100, which limits dx and dy to the
        // range -0.5 to 0.5.
        binding.seekBarTwo.binding.seekBar.max = 100
        binding.seekBarThree.binding.seekBar.progress = (logo.offset.dy * 100f + 50f).toInt()
        binding.seekBarThree.binding.seekBar.max = 100
        binding.seekBarFour.binding.seekBar.progress = (logo.size * 100f).toInt()
        // Listeners are attached only after the initial positions are written, so those writes
        // reach no listener from this sheet.
        binding.seekBarOne.onSeekbarChangeListener = listener
        binding.seekBarFour.onSeekbarChangeListener = listener
        binding.seekBarTwo.onSeekbarChangeListener = listener
        binding.seekBarThree.onSeekbarChangeListener = listener
        binding.seekBarSix.onSeekbarChangeListener = listener
        binding.seekBarFive.onSeekbarChangeListener = listener
    }

    companion object {
        fun show(fragmentManager: FragmentManager, logo: Logo) {
            val bottomSheetFragment = LogoBottomSheet()
            bottomSheetFragment.logo = logo
            bottomSheetFragment.show(fragmentManager, "LogoDisplayBottomSheetFragment")
        }
    }
}
