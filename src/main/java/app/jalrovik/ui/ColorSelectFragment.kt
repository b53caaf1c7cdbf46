/*
 * A dialog for choosing the colour at one index of a ColorInfo. A radio group switches between a
 * custom colour and an automatic source, and a picker panel with a hex field edits the custom
 * colour. The companion show() must set position, colorInfo and the change callback first, because
 * setupViews and the handlers read all three. Picker moves and hex entries both go through
 * onColorChanged, which stores the colour, refreshes the new-colour swatch and hex text, then
 * calls the callback. Tapping the new swatch or the button dismisses the dialog and calls the
 * callback once more.
 */
package app.jalrovik.ui

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources2.ViewIds
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPanelView
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference
import com.extra.preferencelib.preferences.colorpicker.ColorPickerView
import com.galnerel.edit.studio.bean.ColorInfo
import com.midelor.util.ScreenUtils
import java.util.Locale
import ui.binding.RadioPanelBinding

class ColorSelectFragment : DialogFragment(),
    ColorPickerView.OnColorChangedListener,
    View.OnClickListener {
    /**
     * Index into both colorInfo.hexCode and colorInfo.colorSource, so it must be in range for both
     * arrays.
     */
    var position = 0
    lateinit var colorInfo: ColorInfo
    lateinit var binding: RadioPanelBinding
    lateinit var mOldColor: ColorPickerPanelView
    lateinit var mNewColor: ColorPickerPanelView
    /**
     * Captured from the hex field in setupViews, so updateHexText can restore the normal colour
     * after the text was turned red.
     */
    private var defaultTextColor: Int = -1
    lateinit var mHexVal: EditText
    lateinit var onColorChangeListener: () -> Unit

    private fun updateHexText(color: Int) {
        // Shows eight digits including alpha, uppercased: opaque red -65536 (0xFFFF0000) appears
        // as "#FFFF0000".
        mHexVal.setText(String.format("#%08x", color).uppercase(Locale.getDefault()))
        mHexVal.setTextColor(defaultTextColor)
    }

    override fun onColorChanged(color: Int) {
        // Stored in lowercase form, for example "#ffff0000", unlike the uppercased text shown in
        // the field.
        colorInfo.hexCode[position] = String.format("#%08x", color)
        mNewColor.setColor(color)
        updateHexText(color)
        onColorChangeListener.invoke()
    }

    /**
     * Shared by the new-colour swatch and the button; the callback runs after dismiss().
     */
    override fun onClick(view: View?) {
        dismiss()
        onColorChangeListener.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // Nothing is dimmed behind the dialog, and the window background becomes a filled
            // shape with 24 dp corners.
            setDimAmount(0f)

            setBackgroundDrawable(com.google.android.material.shape.MaterialShapeDrawable().apply {
                setCornerSize(ScreenUtils.dpToPx(24).toFloat())
                fillColor = ColorStateList.valueOf(-13619152)
            })
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RadioPanelBinding.inflate(inflater, container, false)

        // A dialog the system recreates (rotation, process restore) has no colorInfo or listener
        // and closes.
        if (::colorInfo.isInitialized) setupViews() else dismiss()

        return binding.root
    }

    fun setupViews() {
        binding.apply {
            // The picker panel is only shown for a custom colour source.
            if (colorInfo.colorSource[position] == ColorInfo.getFixed() || colorInfo.colorSource[position] == "normal") {
                // Both the fixed marker and the literal "normal" count as a custom colour here.
                pickerPanel.visibility = View.VISIBLE
                radioGroup.check(ViewIds.radio_custom_color)
            } else {
                pickerPanel.visibility = View.INVISIBLE
                radioGroup.check(ViewIds.radio_auto_color)
            }
            // Attached after the initial check() calls, so the starting selection does not rewrite
            // colorSource or fire the callback. Later switches rewrite only colorSource at
            // position; hexCode keeps its last colour.
            radioGroup.setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == ViewIds.radio_custom_color) {
                    pickerPanel.visibility = View.VISIBLE
                    colorInfo.colorSource[position] = ColorInfo.getFixed()
                } else if (checkedId == ViewIds.radio_auto_color) {
                    pickerPanel.visibility = View.INVISIBLE
                    colorInfo.colorSource[position] = ColorInfo.getSource()
                }
                onColorChangeListener.invoke()
            }
            val colorPicker = pickerPanel.findViewById<ColorPickerView>(ViewIds.color_picker_view)
            mOldColor = pickerPanel.findViewById(ViewIds.old_color_panel)
            mNewColor = pickerPanel.findViewById(ViewIds.new_color_panel)

            mHexVal = pickerPanel.findViewById(ViewIds.hex_val)
            mHexVal.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            defaultTextColor = mHexVal.textColors.defaultColor
            mHexVal.visibility = View.VISIBLE
            // On Done, the keyboard is hidden and the text is parsed. An IllegalArgumentException
            // from parsing turns the text red, and a valid colour goes through onColorChanged and
            // moves the picker. Only Done returns true, so other editor actions keep their default
            // handling.
            mHexVal.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    var update = false
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)

                        val hex = mHexVal.text.toString()
                        if (hex.length <= 5 && hex.length >= 10) {
                            mHexVal.setTextColor(Color.RED)
                        } else {
                            try {
                                val c = ColorPickerPreference.hexToColor(hex.toString())
                                this@ColorSelectFragment.onColorChanged(c)
                                colorPicker.setColor(c, true)
                            } catch (e: IllegalArgumentException) {
                                mHexVal.setTextColor(Color.RED)
                            }
                        }
                        update = true
                    }
                    return update
                }
            })

            colorPicker.setAlphaSliderVisible(true)
            // Nine characters fit "#" plus eight hex digits.
            mHexVal.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(9)))
            mNewColor.setOnClickListener(this@ColorSelectFragment)
            button.setOnClickListener(this@ColorSelectFragment)

            colorPicker.setOnColorChangedListener(this@ColorSelectFragment)
            // The old swatch keeps the starting colour for comparison with the new one.
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws on any other form.
            colorInfo.hexCode[position].let {
                val color = Color.parseColor(it)
                mOldColor.setColor(color)
                colorPicker.setColor(color, true)
            }
        }
    }

    companion object {
        /**
         * Builds the dialog with its index, target and callback already set, before the fragment
         * manager shows it.
         */
        fun show(fragmentManager: FragmentManager, colorInfo: ColorInfo, position: Int, onColorChangeListener: () -> Unit) {
            ColorSelectFragment().apply {
                this.position = position
                this.colorInfo = colorInfo
                this.onColorChangeListener = onColorChangeListener
            }.show(fragmentManager, "ColorSelectFragment")
        }
    }
}
