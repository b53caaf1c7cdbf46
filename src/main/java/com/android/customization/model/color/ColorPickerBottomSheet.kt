/*
 * Bottom sheet holding a hue slider and a saturation slider that keep each other in step. One
 * shared callback receives each picked color from either slider, converts it to HSV and pushes the
 * saturation into the hue view and the whole HSV into the saturation view. It then redraws both
 * and forwards the color to the external callback set by show.
 */
package com.android.customization.model.color

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.res2.LayoutIds
import app.res2.ViewIds

class ColorPickerBottomSheet(layoutId: Int = LayoutIds.colorPickerSheet) : BottomSheetDialogFragment(layoutId) {
    var callback: ColorChangeCallback? = null
    lateinit var colorHubView: ColorPickHueView
    lateinit var colorSatView: ColorPickSatView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Dims whatever sits behind the sheet to 0.1.
        dialog.window!!.setDimAmount(0.1f)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout passed to the constructor; if it returns null, the
        // lateinit views and callbacks stay unset.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            colorHubView = view.findViewById(ViewIds.hueView)
            colorSatView = view.findViewById(ViewIds.satView)

            val c1 = object : ColorChangeCallback {
                override fun onColorChanged(color: Int) {
                    // A new array per call, handed straight to colorSatView.hsv.
                    var fs = floatArrayOf(0f, 0f, 0f)
                    Color.colorToHSV(color, fs)

                    colorHubView.sat = fs[1]
                    colorSatView.hsv = fs
                    colorHubView.invalidate()
                    colorSatView.invalidate()
                    callback?.onColorChanged(color)
                }
            }

            colorHubView.colorHueCallback = c1
            colorSatView.colorHueCallback = c1
        }

        return view
    }

    interface ColorChangeCallback {

        fun onColorChanged(color: Int)

    }

    companion object {

        /**
         * Creates the sheet, stores the listener and shows it under a fixed tag; a null manager
         * throws at the !!.
         */
        fun show(manager: FragmentManager?, callback: ColorChangeCallback?) {
            val b = ColorPickerBottomSheet(LayoutIds.colorPickerSheet)

            b.callback = callback

            b.show(manager!!, "ColorPickerBottomSheetFragment")
        }

    }

}
