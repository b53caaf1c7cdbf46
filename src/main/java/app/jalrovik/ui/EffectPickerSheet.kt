package app.jalrovik.ui

import app.icon.IconRenderer
import com.galnerel.edit.studio.MainActivity

class EffectPickerSheet: BaseEditorFragment(), BaseEditorFragment.ItemListener {

    init {
        setListener(this)
    }

    /**
     * Glossy and Texture are switched on before their sheet opens, so its toggle starts checked.
     * Decoration changes no flag.
     */
    override fun onItemSelected(item: Item) {
        when (item.title) {
            "Glossy" -> {
                getIconConfig()!!.global.glossy.enabled = true
                GlossySheet.show(childFragmentManager, getIconConfig()!!.global.glossy)
            }
            "Texture" -> {
                getIconConfig()!!.global.texture.enabled = true
                TextureBottomSheetFragment.show(childFragmentManager, getIconConfig()!!.global.texture)
            }
            "Decoration" -> {
                // The casts throw unless the host is MainActivity and iconPackFlow currently holds
                // an IconRenderer.
                DecorationSheetFragment.show(childFragmentManager, getIconConfig()!!.global, getIconConfig()!!.global.decorations,
                    (context as MainActivity).iconPackFlow.value as IconRenderer
                )
            }
        }
    }
}
