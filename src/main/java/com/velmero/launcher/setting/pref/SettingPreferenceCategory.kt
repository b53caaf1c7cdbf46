/*
 * Shows preference category headers whose title text is recoloured to the theme accent colour on
 * each bind, but only while FeatureFlags.UI_COMPOSE_UPDATE is on.
 */
package com.velmero.launcher.setting.pref

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import app.theme3.ThemeColors
import com.velmero.launcher.FeatureFlags

/**
 * 代码中用 FeatureFlags.UI_COMPOSE_UPDATE 使用不同色
 */
class SettingPreferenceCategory : PreferenceCategory {

    /**
     * Holds the title from the latest bind. It stays null until the first bind, so setTitleColor
     * does nothing before then.
     */
    private var titleView: TextView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Changes only the currently bound title, and the next bind resets it to the accent colour.
     */
    fun setTitleColor(@ColorInt color: Int) {
        if (FeatureFlags.UI_COMPOSE_UPDATE) {
            titleView?.setTextColor(color)
        }
    }


    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // If the title is not a TextView, the earlier reference (or null) is kept.
        if (holder.findViewById(android.R.id.title) is TextView) {
            titleView = holder.findViewById(android.R.id.title) as TextView
        }
        setTitleColor(ThemeColors.getAccentColor())
    }
}
