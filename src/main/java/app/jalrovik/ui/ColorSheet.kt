/*
 * Shows a bottom sheet that edits one ColorInfo in place. A spinner picks the fill type, one or
 * two swatches pick colour codes, and six seekbars set the angle, gradient positions, radius and
 * offsets. show() hands in the object before the view exists, and onCreateView then wires the
 * spinner, the seekbars and the swatches. Every edit writes straight into that same ColorInfo.
 * Type changes and colour picks send MainActivity.launcher.sendUpdateBroadcast, while seekbar
 * moves only change fields. TypeSpinnerListener resizes the hexCode and colorSource lists to the
 * length the chosen type needs, then redraws the swatches through updateColorViews.
 */
package app.jalrovik.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentManager
import app.resources2.LayoutIds
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.ColorInfo
import com.galnerel.edit.studio.views.SeekbarContainerView.OnSeekbarChangeListener
import ui.binding.SpinnerSeekbarBinding

class ColorSheet : DimmedBottomSheetFragment() {
    private val TAG = "ColorEditBottomSheet"

    companion object {
        /**
         * Assigns colorInfo on the new instance before show(), so onCreateView finds it
         * initialized and builds the views instead of dismissing.
         */
        fun show(fragmentManager: FragmentManager, info: ColorInfo) {
            val dialogFragment = ColorSheet().apply { colorInfo = info }
            dialogFragment.show (fragmentManager, "ColorEditBottomSheetFragment")
        }
    }
    
    lateinit var binding: SpinnerSeekbarBinding

    /**
     * The same object the caller passed to show(); the spinner, the seekbars and the colour
     * pickers all mutate it directly.
     */
    lateinit var colorInfo: ColorInfo


    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        val view = layoutInflater.inflate(LayoutIds.spinner_seekbar, container, false)
        binding = SpinnerSeekbarBinding.bind(view)

        // updateColorViews runs here for the current codes and runs again from the type listener
        // whenever a type is selected.
        // A sheet the system recreates (rotation, process restore) has no colorInfo to edit and
        // closes.
        if (::colorInfo.isInitialized) setupViews() else dismiss()
        return view
    }

    /**
     * The spinner is set up first, so its type listener is in place before setSelection applies
     * the stored type.
     */
    fun setupViews() {
        initTypeSpinner()
        initSeekBars()
        updateColorViews()
    }

    /**
     * Picks swatch colours by the length of hexCode. With no codes, valueText gets a fixed
     * background and titleText is hidden. With one code, valueText is coloured and titleText is
     * hidden. With two or more, entries 0 and 1 colour the two swatches and titleText is shown.
     * Color.parseColor throws on a malformed code. Each call rebinds both click listeners.
     */
    fun updateColorViews() {
        if (colorInfo.hexCode.isEmpty()) {
            binding.valueText.setBackgroundColor(0xFFFFFF)
            binding.titleText.visibility = View.GONE
        } else if (colorInfo.hexCode.size == 1) {
            binding.valueText.setBackgroundColor(Color.parseColor(colorInfo.hexCode[0]))
            binding.titleText.visibility = View.GONE
        } else {
            binding.valueText.setBackgroundColor(Color.parseColor(colorInfo.hexCode[0]))
            binding.titleText.setBackgroundColor(Color.parseColor(colorInfo.hexCode[1]))
            binding.titleText.visibility = View.VISIBLE
        }
        // Index 0 tells the picker which code to edit; the callback reads hexCode[0] back from
        // colorInfo, so the swatch shows whatever the picker stored there.
        binding.valueText.setOnClickListener {
            ColorSelectFragment.show(parentFragmentManager, colorInfo, 0) {
                binding.valueText.setBackgroundColor(Color.parseColor(colorInfo.hexCode[0]))
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
        }
        // Reads hexCode[1], so it relies on titleText being visible only when updateColorViews has
        // found at least two codes.
        binding.titleText.setOnClickListener {
            ColorSelectFragment.show(parentFragmentManager, colorInfo, 1) {
                binding.titleText.setBackgroundColor(Color.parseColor(colorInfo.hexCode[1]))
                MainActivity.launcher.sendUpdateBroadcast(requireContext())
            }
        }
    }

    fun initSeekBars() {
        val listener = object : OnSeekbarChangeListener {
            override fun onSeekChanged(type: String, progress: Float) {
                // Offsets and positions map progress to a range centred at 0. For example,
                // progress 75 gives 0.25 and progress 0 gives -0.5. Angle is shifted by 180, so
                // progress 0 gives -180. Radius stores progress unchanged.
                when (type) {
                    "move_x" -> colorInfo.offsetX = (progress - 50) / 100f
                    "move_y" -> colorInfo.offsetY = (progress - 50) / 100f
                    "radius" -> colorInfo.radius = progress
                    "angle" -> colorInfo.angle = progress - 180
                    "position_1" -> {
                        // Any startPoints whose length is not two is replaced by two zeros, so the
                        // other position resets. Starting from an empty array, moving position_1
                        // to 80 leaves [0.3, 0.0].
                        if (colorInfo.startPoints.size != 2) colorInfo.startPoints = FloatArray(2)
                        colorInfo.startPoints[0] = (progress - 50) / 100f
                    }
                    "position_2" -> {
                        if (colorInfo.startPoints.size != 2) colorInfo.startPoints = FloatArray(2)
                        colorInfo.startPoints[1] = (progress - 50) / 100f
                    }
                }
                "onSeekbarChange: $colorInfo"
            }
        }
        val info = colorInfo
        // offsets and gradient positions are centred at progress 50
        binding.seekbarTop.binding.seekBar.progress = info.angle.toInt() + 180
        // Without two stored points, the bars rest at 50 and 100, which the listener would read
        // back as 0.0 and 0.5.
        if (info.startPoints.size == 2) {
            binding.seekbarMid.binding.seekBar.progress = (50 + info.startPoints[0] * 100).toInt()
            binding.seekbarBottom.binding.seekBar.progress = (50 + info.startPoints[1] * 100).toInt()
        } else {
            binding.seekbarMid.binding.seekBar.progress = 50
            binding.seekbarBottom.binding.seekBar.progress = 100
        }
        // The radius is truncated to an integer progress, so 12.7 shows as 12.
        binding.seekbarExtra.binding.seekBar.progress = info.radius.toInt()
        // An offsetX of -0.2 gives progress 30; the result is truncated toward zero.
        binding.seekbarLeft.binding.seekBar.progress = (50 + info.offsetX * 100).toInt()
        binding.seekbarRight.binding.seekBar.progress = (50 + info.offsetY * 100).toInt()
        // Listeners are attached only after the bars are primed, so the initial progress values
        // cannot reach colorInfo through this listener.
        binding.seekbarTop.setOnSeekbarChangeListener(listener)
        binding.seekbarMid.setOnSeekbarChangeListener(listener)
        binding.seekbarBottom.setOnSeekbarChangeListener(listener)
        binding.seekbarExtra.setOnSeekbarChangeListener(listener)
        binding.seekbarLeft.setOnSeekbarChangeListener(listener)
        binding.seekbarRight.setOnSeekbarChangeListener(listener)
    }

    /**
     * The list order fixes the positions: 0 is Normal, 1 is Linear and 2 is Radius. colorInfo.type
     * stores that position, which setSelection restores.
     */
    fun initTypeSpinner() {
        val featureList = "Normal, Linear, Radius".split(", ")
        val adapter = ArrayAdapter(requireContext(), LayoutIds.spinner_item, featureList)
        binding.spinner.adapter = adapter
        val linear = binding.seekbarMid
        binding.spinner.onItemSelectedListener = TypeSpinnerListener(featureList, this)
        binding.spinner.setSelection(colorInfo.type)
    }

    /**
     * Turns the selected position into its name, reshapes the sheet's colorInfo for that type and
     * toggles the sheet's views, so it needs the sheet's binding to be set.
     */
    class TypeSpinnerListener(private val list: List<String>, private val sheet: ColorSheet) : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val selected = list[position];
            when (selected) {
                "Normal" -> {
                    sheet.binding.titleText.visibility = View.GONE
                    sheet.binding.footer.visibility = View.GONE
                    // Normal needs one code. An empty list gets a white default, and a two-entry
                    // list keeps only its first entry. Lists of any other length stay as they are.
                    if (sheet.colorInfo.hexCode.isEmpty()) {
                        sheet.colorInfo.hexCode = arrayListOf("#FFFFFFFF")
                    } else if (sheet.colorInfo.hexCode.size == 2) {
                        sheet.colorInfo.hexCode = arrayListOf(sheet.colorInfo.hexCode[0])
                    }
                    // colorSource is trimmed the same way, with ColorInfo.getFixed() filling an
                    // empty list.
                    if (sheet.colorInfo.colorSource.isEmpty()) {
                        sheet.colorInfo.colorSource = arrayListOf(ColorInfo.getFixed())
                    } else if (sheet.colorInfo.colorSource.size == 2) {
                        sheet.colorInfo.colorSource = arrayListOf(sheet.colorInfo.colorSource[0])
                    }
                }
                "Linear" -> {
                    // Linear shows the angle bar and the two position bars, and hides the radius
                    // and offset bars.
                    sheet.binding.titleText.visibility = View.VISIBLE
                    sheet.binding.footer.visibility = View.VISIBLE
                    sheet.binding.seekbarTop.visibility = View.VISIBLE
                    sheet.binding.seekbarMid.visibility = View.VISIBLE
                    sheet.binding.seekbarBottom.visibility = View.VISIBLE
                    sheet.binding.seekbarExtra.visibility = View.GONE
                    sheet.binding.seekbarLeft.visibility = View.GONE
                    sheet.binding.seekbarRight.visibility = View.GONE
                    // Only a one-entry list grows, with black as the second code; an empty list
                    // stays empty, so updateColorViews hides titleText again.
                    if (sheet.colorInfo.hexCode.isNotEmpty() && sheet.colorInfo.hexCode.size == 1) {
                        sheet.colorInfo.hexCode = arrayListOf(sheet.colorInfo.hexCode[0], "#FF000000")
                    }
                    if (sheet.colorInfo.colorSource.isNotEmpty() && sheet.colorInfo.colorSource.size == 1) {
                        sheet.colorInfo.colorSource = arrayListOf(sheet.colorInfo.colorSource[0], ColorInfo.getFixed())
                    }
                }
                "Radius" -> {
                    // Radius shows the radius and offset bars and hides the angle and position
                    // bars.
                    sheet.binding.titleText.visibility = View.VISIBLE
                    sheet.binding.footer.visibility = View.VISIBLE
                    sheet.binding.seekbarTop.visibility = View.GONE
                    sheet.binding.seekbarMid.visibility = View.GONE
                    sheet.binding.seekbarBottom.visibility = View.GONE
                    sheet.binding.seekbarExtra.visibility = View.VISIBLE
                    sheet.binding.seekbarLeft.visibility = View.VISIBLE
                    sheet.binding.seekbarRight.visibility = View.VISIBLE
                    if (sheet.colorInfo.hexCode.isNotEmpty() && sheet.colorInfo.hexCode.size == 1) {
                        sheet.colorInfo.hexCode = arrayListOf(sheet.colorInfo.hexCode[0], "#FF000000")
                    }
                    if (sheet.colorInfo.colorSource.isNotEmpty() && sheet.colorInfo.colorSource.size == 1) {
                        sheet.colorInfo.colorSource = arrayListOf(sheet.colorInfo.colorSource[0], ColorInfo.getFixed())
                    }
                }
            }
            // The type is stored after the lists are reshaped, so the update broadcast and the
            // redraw both see the final shape.
            sheet.colorInfo.type = position
            MainActivity.launcher.sendUpdateBroadcast(sheet.requireContext())
            sheet.updateColorViews()
        }

        /**
         * No selection leaves colorInfo untouched.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }
}
