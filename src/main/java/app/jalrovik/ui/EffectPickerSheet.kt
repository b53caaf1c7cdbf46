/*
 * Sends a chosen effect item to its editing sheet. The class registers itself as its own
 * ItemListener at construction. onItemSelected matches the item title against three names. For
 * glossy or texture, it enables that effect before opening the sheet. For decoration, it hands the
 * global config and the current IconRenderer to the decoration sheet.
 */
package app.jalrovik.ui

import app.icon.IconRenderer
import com.galnerel.edit.studio.MainActivity

class EffectPickerSheet: BaseEditorFragment(), BaseEditorFragment.ItemListener {

    init {
        listener = this
    }

    override fun onItemSelected(item: Item) {
        when (item.title) {
            "Glossy" -> {
                iconConfig!!.global.glossy.enabled = true
                GlossySheet.show(childFragmentManager, iconConfig!!.global.glossy)
            }
            "Texture" -> {
                iconConfig!!.global.texture.enabled = true
                TextureBottomSheetFragment.show(childFragmentManager, iconConfig!!.global.texture)
            }
            "Decoration" -> {
                // The cast assumes the host activity is MainActivity and that its iconPackFlow
                // currently holds an IconRenderer.
                DecorationSheetFragment.show(childFragmentManager, iconConfig!!.global, iconConfig!!.global.decorations,
                    (context as MainActivity).iconPackFlow.value as IconRenderer
                )
            }
        }
    }
}
