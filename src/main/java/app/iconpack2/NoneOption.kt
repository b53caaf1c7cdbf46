/*
 * Tile for the option with no icon color. Its bean comes from createBean with default stroke and
 * shadow options. Binding ignores that bean: it clears the four swatches, hides the circle group
 * and marker, and shows the none icon. The tile counts as active whenever the manager reports no
 * icon color.
 */
package app.iconpack2

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import app.res2.DrawableIds
import app.res2.ViewIds
import com.android.customization.model.color.CircleColorGroupView
import com.android.customization.model.shadow.IconShadowOption
import com.android.customization.model.stroke.IconStrokeOption
import com.android.wallpaper.util.IconColorOptionBean
import iconpack.IconPackController

/**
 * Tile for the "None" icon color option.
 */
class NoneOption : IconColorTile(
    createBean(),
    "None",
) {
    override fun bindThumbnailTile(view: View) {
        for (ICON_COLOR_ID in ICON_COLOR_IDS2) {
            val imageView = view.findViewById<ImageView?>(ICON_COLOR_ID)
            if (imageView != null) {
                var color = 0
                // Color 0 is fully transparent ARGB, so tinting with SRC_IN leaves each swatch
                // drawable invisible.
                imageView.drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
        val circleView = view.findViewById<CircleColorGroupView?>(ViewIds.circleColorGroup)
        circleView?.visibility = View.GONE
        val spView: View? = view.findViewById<View?>(ViewIds.noColorMark)
        spView?.visibility = View.GONE
        // The none icon is shown only if the layout contains it. A missing view is skipped without
        // error.
        val shieldView: ImageView? = view.findViewById<ImageView?>(ViewIds.noneIcon)
        if (shieldView != null) {
            shieldView.visibility = View.VISIBLE
            shieldView.setImageResource(DrawableIds.iconColorNone)
        }
        view.contentDescription = title
    }

    /**
     * Unlike the parent's id match, this state depends only on the manager, never on this tile's
     * bean.
     */
    override fun isActive(manager: IconPackController): Boolean {
        if (manager !is IconPackManager) return false
        return !manager.hasIconColor()
    }

    companion object {
        private val ICON_COLOR_IDS2: IntArray = intArrayOf(
            ViewIds.iconColor1,
            ViewIds.iconColor2,
            ViewIds.iconColor3,
            ViewIds.iconColor4,
        )

        private fun createBean(): IconColorOptionBean {
            return IconColorOptionBean(
                1,
                icon_stroke = IconStrokeOption(),
                icon_shadow = IconShadowOption(),
            )
        }
    }
}
