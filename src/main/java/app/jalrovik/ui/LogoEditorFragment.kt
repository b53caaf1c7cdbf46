/*
 * Editor page that routes each selected item title to a bottom sheet for the matching part of
 * iconConfig's logo. It hands that sheet the live sub-object, so edits land directly in the
 * config. The "第三方前景图" entry instead opens a mode list whose choice sets logo.mode and sends an
 * update broadcast.
 */
package app.jalrovik.ui

import android.content.DialogInterface
import app.insets.DialogBuilder
import com.galnerel.edit.studio.MainActivity
import com.galnerel.edit.studio.bean.ColorInfo

class LogoEditorFragment : BaseEditorFragment(), BaseEditorFragment.ItemListener {
    init {
        // Registering itself as the listener makes the base class deliver item selections to
        // onItemSelected.
        this.listener = this
    }

    override fun onItemSelected(page: BaseEditorFragment.Item) {
        when (page.title) {
            "Logo" -> LogoBottomSheet.show(childFragmentManager, iconConfig!!.logo)
            "Blur" -> BlurBottomSheetFragment.show(childFragmentManager, iconConfig!!.logo.blur)
            "Color" -> {
                // An empty colour list gets one default ColorInfo first, so the sheet can always
                // edit the first entry.
                if (iconConfig!!.logo.colors.isEmpty()) {
                    val colorInfo = ColorInfo()
                    iconConfig!!.logo.colors.add(colorInfo)
                }
                ColorSheet.show(childFragmentManager, iconConfig!!.logo.colors[0])
            }

            "Stroke" -> {
                // Opening the stroke or a shadow sheet turns that effect on before editing, and it
                // stays on even if the sheet is closed without changes.
                iconConfig!!.logo.stroke.enabled = true
                StrokeSheet.show(childFragmentManager, iconConfig!!.logo.stroke)
            }

            "InnerShadow" -> {
                iconConfig!!.logo.innerShadow.enabled = true
                ShadowBottomSheetFragment.show(childFragmentManager, iconConfig!!.logo.innerShadow)
            }

            "Shadow" -> {
                iconConfig!!.logo.shadow.enabled = true
                ShadowBottomSheetFragment.show(childFragmentManager, iconConfig!!.logo.shadow)
            }

            "LongShadow" -> {
                iconConfig!!.logo.longShadow.enabled = true
                ShadowBottomSheetFragment2.show(childFragmentManager, iconConfig!!.logo.longShadow)
            }

            "第三方前景图" -> {
                showLogoModeDialog()
            }
        }
    }

    fun showLogoModeDialog() {
        val logoMode =
            arrayOf<CharSequence>(
                "只有描边",
                "轮廓提取前景图",
                "原图灰阶图上色",
                "Sobel白色背景线条",
                "Sobel提取描边",
                "第三方图标延伸裁剪",
                "第三方图标延伸裁剪，不取前景图"
            )
        // Each position maps to the same number, so picking the third entry sets mode 2.
        val levels = intArrayOf(0, 1, 2, 3, 4, 5, 6)
        DialogBuilder(
            requireContext()
        )
            .setTitle("Select " + "Logo Mode")
            .setItems(
                logoMode
            ) { dialog: DialogInterface?, which: Int ->
                this.onLogoModeSelected(
                    levels,
                    dialog!!,
                    which
                )
            }
            .show()
    }

    private fun onLogoModeSelected(levels: IntArray, dialog: DialogInterface, which: Int) {
        iconConfig!!.logo.mode = levels[which]
        dialog.dismiss()
        val ctx = requireContext()

        // The broadcast is sent as soon as the mode is stored.
        MainActivity.launcher.sendUpdateBroadcast(ctx)
    }
}
