/*
 * Shows colour themes in a grid. When themes load, five built-in colour entries tagged "color" are
 * appended, and filterOnlineTheme is set to that same tag. Each refresh copies the shared themes
 * list, sorts it by name, moves installed themes to the front and drops every entry whose tag
 * differs from filterOnlineTheme. It then swaps the result into themes under a lock. The nested
 * adapter picks a bundled preview drawable from each package name and stretches each preview card
 * to a fixed aspect ratio.
 */
package com.velmero.launcher.theme

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.velmero.launcher.R
import com.welrovan.lib.theme.ThemeAdapter
import com.welrovan.lib.theme.ThemeInstalledView
import com.welrovan.lib.theme.beans.ThemeDataBeans

class MIneColorThemeInstallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ThemeInstalledView(context, attrs, defStyleAttr) {

    override fun setupAdapter() {
        super.setupAdapter()
        // Replaces the column count after the base setup runs, reading it from an integer
        // resource.
        recyclerView.setSpanCount(resources.getInteger(R.integer.P))
    }


    override fun onThemesLoaded(infoList: MutableList<ThemeDataBeans?>) {
        // Set before the entries are built so that each new entry's launcherTag is "color" and
        // isMyTag in refreshAdapter keeps them.
        filterOnlineTheme = "color"
        var newTheme: ThemeDataBeans?
        if (true) {
            newTheme = ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_surface_1)
                mThemePackageName = "com.welrovan.color.theme_surface_1"
                mIsApply = selectIfApplied(mThemePackageName, this)
                // mPosition is read before the add, so it equals the index the entry lands at.
                // With 3 loaded themes this entry gets 3 and the next four get 4 to 7.
                mPosition = infoList.size
                this.launcherTag = this@MIneColorThemeInstallView.filterOnlineTheme
            }
            infoList.add(newTheme)
            // Records the entry's index in mApplyMap under its package name.
            mApplyMap[newTheme.mThemePackageName] = newTheme.mPosition
        }


        // Each later block repeats these steps, so the entries appear in the order written and
        // their positions run one after another.
        if (true) {
            newTheme = ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_surface_2)
                mThemePackageName = "com.welrovan.color.theme_surface_2"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = infoList.size
                this.launcherTag = this@MIneColorThemeInstallView.filterOnlineTheme
            }
            infoList.add(newTheme)
            mApplyMap[newTheme.mThemePackageName] = newTheme.mPosition
        }

        if (true) {
            newTheme = ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_surface_3)
                mThemePackageName = "com.welrovan.color.theme_surface_3"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = infoList.size
                this.launcherTag = this@MIneColorThemeInstallView.filterOnlineTheme
            }
            infoList.add(newTheme)
            mApplyMap[newTheme.mThemePackageName] = newTheme.mPosition
        }

        if (true) {
            newTheme = ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_surface_4)
                mThemePackageName = "com.welrovan.color.theme_surface_4"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = infoList.size
                this.launcherTag = this@MIneColorThemeInstallView.filterOnlineTheme
            }
            infoList.add(newTheme)
            mApplyMap[newTheme.mThemePackageName] = newTheme.mPosition
        }

        if (true) {
            newTheme = ThemeDataBeans().apply {
                mThemeName = context.getString(R.string.theme_material_1)
                mThemePackageName = "com.welrovan.color.theme_material_1"
                mIsApply = selectIfApplied(mThemePackageName, this)
                mPosition = infoList.size
                this.launcherTag = this@MIneColorThemeInstallView.filterOnlineTheme
            }
            infoList.add(newTheme)
            mApplyMap[newTheme.mThemePackageName] = newTheme.mPosition
        }

    }


    //simple comparator
    private fun compareByName(a: ThemeDataBeans, b: ThemeDataBeans) = a.mThemeName.compareTo(b.mThemeName)

    //helper extension property to check for our own tag
    private val ThemeDataBeans.isMyTag: Boolean
        get() = TextUtils.equals(filterOnlineTheme, this.launcherTag)

    /**
     * Rebuilds themes in this order: sort by name, move internal themes to the front in
     * their own order, then drop every entry whose tag differs from filterOnlineTheme, internal
     * ones included.
     */
    override fun refreshAdapter() {
        // Works on a copy so that the shared themes list is only changed inside the synchronized
        // block below.
        val onlineList = ArrayList<ThemeDataBeans>()
        onlineList.addAll((themes as MutableList<ThemeDataBeans>))

        //sort it
        onlineList.sortWith(this::compareByName)

        // internal themes go first
        onlineList.removeAll(installedThemes as List<ThemeDataBeans>)
        // Removing entries equal to installed themes before inserting all installed themes at
        // index 0 keeps each one once, ahead of the name-sorted rest and in installedThemes' own
        // order. For example, sorted [A, B, C] with installed [C, X] gives [C, X, A, B].
        onlineList.addAll(0, installedThemes as List<ThemeDataBeans>)

        // isMyTag uses TextUtils.equals, so a null tag survives only when filterOnlineTheme is
        // also null. With "color" set, only entries tagged "color" remain.
        onlineList.removeIf { !it.isMyTag }

        onlineList.forEach {
            // Only previews with exactly three entries change, and the third one becomes mImgUrl.
            // Any other size leaves the existing URL as it was.
            if (it.mThemePreview.size == 3) {
                it.mImgUrl = it.mThemePreview[2]
            }
        }
        // Clears and refills the list while holding its lock, so code that synchronizes on the
        // same list never sees it half filled.
        synchronized((themes as MutableList<ThemeDataBeans>)) {
            (themes as MutableList<ThemeDataBeans>).clear()
            (themes as MutableList<ThemeDataBeans>).addAll(onlineList)
        }
        // Called last, once themes holds the filtered list.
        super.refreshAdapter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getAdapter(): ThemeAdapter {
        // Builds a fresh adapter on each call and marks it as ONLINE source, so cards use
        // OnlineThemeAdapter's preview and sizing rules.
        return OnlineThemeAdapter(context).apply {
            setThemeSource(ThemeAdapter.ThemeSource.ONLINE)
        }
    }

    class OnlineThemeAdapter(private val context: Context) : ThemeAdapter(context) {

        /**
         * Maps each known package name to a bundled drawable name, stores that name on the bean,
         * then looks it up by name in this app's package. Unmatched packages use "", for which
         * getIdentifier returns 0.
         */
        override fun getDefaultPreviewResId(themeDataBeans: ThemeDataBeans): Int {
            val defaultThemePreviewName: String
            if (themeDataBeans.mThemePackageName == "native") {
                defaultThemePreviewName = "theme_preview_native"
            } else if (themeDataBeans.mThemePackageName == context.packageName + "androidL") {
                defaultThemePreviewName = "theme_preview_default"
            } else if (themeDataBeans.mThemePackageName == "com.galaxysn.launcher") {
                defaultThemePreviewName = "theme_preview_s7"
            } else if (themeDataBeans.mThemePackageName == "com.galaxysn.launcher.s8") {
                defaultThemePreviewName = "theme_preview_s8"
            } else if (themeDataBeans.mThemePackageName == "com.galaxysn.launcher_unity") {
                defaultThemePreviewName = "theme_preview_s7_unity"
            } else if (themeDataBeans.mThemePackageName == "com.galaxysn.launcher.s8_unity") {
                defaultThemePreviewName = "theme_preview_s8_unity"
            } else if (themeDataBeans.mThemePackageName == "com.galaxysn.launcher.s20") {
                defaultThemePreviewName = "theme_preview_s20"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.color.theme_surface_1") {
                defaultThemePreviewName = "theme_preview_sf_1_low"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.color.theme_surface_2") {
                defaultThemePreviewName = "theme_preview_sf_2_low"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.color.theme_surface_3") {
                defaultThemePreviewName = "theme_preview_sf_3_low"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.color.theme_surface_4") {
                defaultThemePreviewName = "theme_preview_sf_4_low"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.color.theme_material_1") {
                defaultThemePreviewName = "theme_preview_mt_1_low"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.flower_theme_1") {
                defaultThemePreviewName = "theme_preview_flower_1"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.flower_theme_2") {
                defaultThemePreviewName = "theme_preview_flower_2"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.flower_theme_3") {
                defaultThemePreviewName = "theme_preview_flower_3"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.flower_theme_4") {
                defaultThemePreviewName = "theme_preview_flower_4"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.flower_theme_5") {
                defaultThemePreviewName = "theme_preview_flower_5"
            } else if (themeDataBeans.mThemePackageName == "com.welrovan.theme.wallpaper_adapter") {
                defaultThemePreviewName = "theme_preview_wallpaper_adapter"
            } else {
                defaultThemePreviewName = ""
            }
            // Written even when empty, which replaces any earlier value on the bean.
            themeDataBeans.mPreviewDrawableName = defaultThemePreviewName
            return context.resources.getIdentifier(
                defaultThemePreviewName,
                "drawable",
                context.packageName
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
            val createViewHolder = super.onCreateViewHolder(parent, viewType)
            // The preview child may be missing, and then the card keeps its inflated size.
            val previewView = createViewHolder.itemView.findViewById<View?>(R.id.g2)
            val layoutParams = createViewHolder.itemView.layoutParams
            previewView?.layoutParams?.let {
                it.width = layoutParams.width
                // Height is the item width times 2.167, truncated. A 300 px wide item gives a 650
                // px tall preview.
                it.height = (layoutParams.width * 2.167f).toInt()
            }

            return createViewHolder
        }
    }
}
