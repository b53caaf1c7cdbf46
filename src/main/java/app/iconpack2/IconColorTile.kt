/*
 * Presents one icon color option as a thumbnail tile, backed by an IconColorOptionBean. Binding
 * picks one of two paths. If the bean holds any color options, every foreground and background
 * color from those options and their children goes to a CircleColorGroupView. Otherwise four
 * swatch ImageViews are tinted from a short preview list. Equality and isActive both treat two
 * beans with the same id as the same option, except for id "0".
 */
package app.iconpack2

import android.content.res.Resources
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.res2.DimenIds
import app.res2.LayoutIds
import app.res2.ViewIds
import com.android.customization.model.color.CircleColorGroupView
import com.android.customization.model.color.ColorCustomOption
import com.android.customization.model.color.ColorOption
import com.android.wallpaper.util.IconColorOptionBean
import iconpack.IconPackController
import iconpack.IconPackOptionItem

open class IconColorTile(
    val bean: IconColorOptionBean,
    private val title: String
) : IconPackOptionItem {
    private val pendingColors: MutableList<Any> = mutableListOf<Any>()
    private val selectedColors: MutableList<Any> = mutableListOf<Any>()
    private var extraColors: MutableList<Any> = mutableListOf<Any>()

    override fun getTitle(): String = title

    override fun getLayoutResId(): Int = LayoutIds.iconColorOption

    /**
     * Returns either an empty list, when the bean has no options, or exactly four colors. It takes
     * the first background color of the first option, then the first color of each non-empty
     * foreground entry, and pads with 0. Example: background [A], foregrounds [[B], [], [C, D]]
     * gives [A, B, C, 0].
     */
    private fun getPreviewColors(): List<Int> {
        val previewColors: MutableList<Int> = mutableListOf<Int>()
        if (bean.icon_colors.isEmpty()) return previewColors

        // The first option must be a ColorCustomOption, otherwise this cast throws
        // ClassCastException.
        val customOption: ColorCustomOption = bean.icon_colors[0] as ColorCustomOption
        if (customOption.backgroundColors.isNotEmpty()) {
            val background = customOption.backgroundColors[0]
            if (background.colors.isNotEmpty()) {
                previewColors.add(background.colors[0])
            }
        }
        for (info in customOption.foregroundColors) {
            if (info.colors.isEmpty()) continue
            previewColors.add(info.colors[0])
            if (previewColors.size >= 4) break
        }
        while (previewColors.size < 4) {
            previewColors.add(0)
        }
        return previewColors.take(4)
    }

    override fun bindThumbnailTile(view: View) {
        val resources: Resources = view.context.getResources()
        val previewColors: List<Int> = this.getPreviewColors()

        // Padding differs for an activated tile and is only applied to the swatches in the
        // no-options branch.
        val padding = if (view.isActivated) {
                        resources.getDimensionPixelSize(DimenIds.tilePaddingActive)
                } else {
                        resources.getDimensionPixelSize(DimenIds.tilePadding)
            }
        val circleColorGroupView: CircleColorGroupView = view.findViewById<CircleColorGroupView>(ViewIds.circleColorGroup)
        // The circle group starts hidden and is made visible again only when there are colors to
        // show.
        circleColorGroupView.visibility = View.GONE

        // Flattens one level deep: each top-level option is followed by its direct
        // colorOptionsChilds.
        var flattenedColors: MutableList<ColorOption> = mutableListOf<ColorOption>()
        for (colorOption in bean.icon_colors) {
            flattenedColors.add(colorOption)
            flattenedColors.addAll(colorOption.colorOptionsChilds)
        }

        if (!flattenedColors.isEmpty()) {
            // LinkedHashSet drops duplicate colors but keeps first-seen order. Foreground lists
            // [1, 2] and [2, 3] yield {1, 2, 3}.
            val background = LinkedHashSet<Int>()
            val foreground = LinkedHashSet<Int>()
            for (colorOption in flattenedColors) {
                // Every flattened option, children included, must be a ColorCustomOption or the
                // cast throws.
                val customOption = colorOption as ColorCustomOption
                for (info in customOption.foregroundColors) {
                    foreground.addAll(info.colors.toList())
                }
                for (info in customOption.backgroundColors) {
                    background.addAll(info.colors.toList())
                }
            }

            // INVISIBLE rather than GONE keeps the swatches' layout space while the circle group
            // is drawn.
            for (id in ICON_COLOR_IDS) {
                val iconView: ImageView? = view.findViewById<ImageView?>(id)
                iconView?.visibility = View.INVISIBLE
            }

            val disableView: View? = view.findViewById<View?>(ViewIds.noColorMark)
            disableView?.visibility = View.GONE

            circleColorGroupView.visibility = View.VISIBLE
            circleColorGroupView.setColors(foreground, background)
        } else {
            // flattenedColors is empty only when bean.icon_colors is empty. In that case
            // getPreviewColors returned an empty list and each swatch falls back to color 0.
            val size = ICON_COLOR_IDS.size
            for (i in 0..<size) {
                val iconColorImageView = view.findViewById<ImageView?>(ICON_COLOR_IDS[i])
                if (iconColorImageView != null) {
                    val color = if ((i < previewColors.size)) previewColors[i] else 0
                    val drawable = iconColorImageView.getDrawable()
                    drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    iconColorImageView.setPadding(padding, padding, padding, padding)
                }
            }
            // The marker is shown only when the first preview color is -1.
            val spView: View? = view.findViewById<View?>(ViewIds.noColorMark)
            spView?.visibility = if ((!previewColors.isEmpty() && previewColors[0] == -1) )
                View.VISIBLE
            else
                View.GONE
            view.setContentDescription(title)
        }
    }

    /**
     * Tiles match when their beans share an id other than "0". Ids "5" and "5" are equal even if
     * other bean fields differ, while two "0" ids fall through to full bean equality.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is IconColorTile) return false
        if (bean != null
            && o.bean != null
            && bean.id == o.bean.id
            && !TextUtils.equals("0", bean.id)
        ) return true
        return bean == o.bean
    }

    override fun hashCode(): Int = bean.hashCode()

    /**
     * A pending bean takes precedence over the applied one. Controllers that are not an
     * IconPackManager never count as active.
     */
    override fun isActive(manager: IconPackController): Boolean {
        if (manager !is IconPackManager) return false
        val selectedBean = if (manager.hasPendingBean()) manager.pendingBean() else manager.appliedBean()
        return selectedBean != null &&
            (selectedBean == bean ||
             (selectedBean.id == bean.id
                    && !TextUtils.equals("0", bean.id)))
    }

    companion object {
        /**
         * Array order maps swatch index i to previewColors[i] during binding.
         */
        private val ICON_COLOR_IDS: IntArray = intArrayOf(
            ViewIds.iconColor1, ViewIds.iconColor2, ViewIds.iconColor3, ViewIds.iconColor4
        )
    }
}
