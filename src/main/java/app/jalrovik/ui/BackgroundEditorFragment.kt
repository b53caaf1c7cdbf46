/*
 * Routes taps on background editor items to bottom sheets that each edit one part of
 * iconConfig.background, picking the sheet by the item's title string. A title matching none of
 * the five branches does nothing. Every branch requires iconConfig to be set before a tap, because
 * `!!` throws otherwise.
 */
package app.jalrovik.ui

import com.galnerel.edit.studio.bean.ColorInfo

class BackgroundEditorFragment : BaseEditorFragment(), BaseEditorFragment.ItemListener {

    init {
        // Registers itself with the base class, so its adapter's item clicks arrive in
        // onItemSelected.
        listener = this
    }

    override fun onItemSelected(item: BaseEditorFragment.Item) {
        when (item.title) {
            "Color" -> {
                // The sheet is handed the ColorInfo that the background holds, so a null fill is
                // replaced first to give the sheet an object to edit.
                if (iconConfig!!.background.fill == null) {
                    iconConfig!!.background.fill = ColorInfo()
                }
                ColorSheet.show(childFragmentManager, iconConfig!!.background.fill)
            }

            "Shape" -> {
                BackgroundShapeSheet.show(childFragmentManager, iconConfig!!.background)
            }

            "Shadow" -> {
                // Opening the sheet switches the effect on, even if the user then changes nothing.
                iconConfig!!.background.shadow.enabled = true
                ShadowBottomSheetFragment.show(childFragmentManager, iconConfig!!.background.shadow)
            }

            "InnerShadow" -> {
                iconConfig!!.background.innerShadow.enabled = true
                val sheetFragment = ShadowBottomSheetFragment.show(childFragmentManager, iconConfig!!.background.innerShadow)
                // setupViews reads this flag when the view is created, which comes after show()
                // commits its transaction. The inner shadow sheet therefore shows the row that
                // toggles inStroke.
                sheetFragment.setStrokeVisible(true)
            }

            "Stroke" -> {
                iconConfig!!.background.stroke.enabled = true
                StrokeSheet.show(childFragmentManager, iconConfig!!.background.stroke)
            }
        }
    }
}
