/*
 * Hosts the theme store's tabbed pager and extends the base store host with extra wallpaper and
 * font tabs. The adapter's initTabs appends two wallpaper tab entries after the base tabs when
 * SHOW_3D_WALLPAPER_TABS is set. addTabButtons appends the S2 and F1 radio buttons unless
 * HIDE_WALLPAPER_FONT_TABS is set. Checking a radio button moves the pager to the matching page
 * and plays a short scale bounce on that button. Lifecycle callbacks set
 * wallpaper3dStoreMain.isEmbedded to true on create and resume, and to false on pause and destroy.
 */
package com.velmero.launcher.theme

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.velmero.launcher.FeatureFlags
import com.velmero.launcher.R
import com.welrovan.lib.theme.KKStoreTabHostActivity
import com.midelor.util.ScreenUtils
import com.evmeria.store.wallpaper3dStoreMain
import theme.pager.ThemePagerAdapter
import app.tabs.TabFragmentUtils
import wallpaperstore.GeometryFragment
import app.theme3.WallpaperFragment

class MyStoreTabHostActivity : KKStoreTabHostActivity() {
    /**
     * Returns the subclass adapter so the pager gets the extra tab entries on top of the base
     * ones.
     */
    override fun createPagerAdapter(): ThemePagerAdapter {
        return TabsAdapter(this)
    }

    class TabsAdapter(activity: FragmentActivity) : ThemePagerAdapter(activity) {
        override fun initTabs() {
            super.initTabs()
            // Both entries are appended after whatever super.initTabs added, so their pager
            // positions depend on the base tab count.
            if (FeatureFlags.SHOW_3D_WALLPAPER_TABS) {
                tabs.add(
                    ThemePagerAdapter.TabInfo(
                        "parallax_wallpaper",
                        WallpaperFragment::class.java, "Wallpaper3dStoreFragment"
                    )
                )
                tabs.add(ThemePagerAdapter.TabInfo("geometry_wallpaper", GeometryFragment::class.java, "GeometryFragment"))
            }
        }
    }

    override fun initViews() {
        super.initViews()

        tabGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Button ids map to pager pages first_tab→0, second_tab→1, S2→2, F1→3. This must match the tab
                // order in the adapter. Any other id gives -1 and leaves the pager where it is.
                val page: Int = if (checkedId == R.id.first_tab) {
                    0
                } else if (checkedId == R.id.second_tab) {
                    1
                } else if (checkedId == R.id.S2) {
                    2
                } else if (checkedId == R.id.F1) {
                    3
                } else {
                    -1
                }
                if (page >= 0) {
                    TabFragmentUtils.selectPage(viewPager, page, true)
                }
                // When the group's check is cleared, RadioGroup reports -1, findViewById finds
                // nothing for that id, and no animation runs.
                val tabView = group.findViewById<View?>(checkedId)
                if (tabView != null) {
                    // Both axes scale from 1 down to 0.8 and back to 1 together over 500 ms,
                    // giving a quick press bounce on the checked button.
                    val s1: ObjectAnimator = ObjectAnimator.ofFloat(tabView, View.SCALE_X, 1f, 0.8f, 1f)
                    val s2: ObjectAnimator = ObjectAnimator.ofFloat(tabView, View.SCALE_Y, 1f, 0.8f, 1f)
                    val animatorSet: AnimatorSet = AnimatorSet()
                    animatorSet.playTogether(s1, s2)
                    animatorSet.setDuration(500).start()
                }
            }
        })
    }

    override fun addTabButtons() {
        super.addTabButtons()

        // With this flag set, the S2 and F1 buttons are never added, so the listener's pages 2 and
        // 3 can't be reached from a button.
        if (FeatureFlags.HIDE_WALLPAPER_FONT_TABS) return

        // A 28 dp size converted to pixels; every drawable and both state lists use these square
        // bounds.
        val iconSize: Int = ScreenUtils.dpToPx(28)
        val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN

        // A StateListDrawable uses the first entry whose states match. Pressed is tried before
        // checked, and the unchecked entry comes last as the fallback.
        val wallpaperBtnDrawables = StateListDrawable()
        var wallpaperDrawable = resources.getDrawable(R.drawable.b5)
        wallpaperDrawable.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.tab_selected), mode)
        wallpaperDrawable.setBounds(0, 0, iconSize, iconSize)
        wallpaperBtnDrawables.addState(intArrayOf(android.R.attr.state_pressed), wallpaperDrawable)
        wallpaperDrawable = wallpaperDrawable.mutate()
        wallpaperDrawable.colorFilter = PorterDuffColorFilter(
            resources.getColor(R.color.tab_selected),
            mode
        )
        wallpaperDrawable.setBounds(0, 0, iconSize, iconSize)
        wallpaperBtnDrawables.addState(intArrayOf(android.R.attr.state_checked), wallpaperDrawable)
        // The unchecked state uses a different drawable, a5, tinted with a fixed color value
        // instead of tab_selected.
        wallpaperDrawable = resources.getDrawable(R.drawable.a5)
        wallpaperDrawable.setBounds(0, 0, iconSize, iconSize)
        wallpaperDrawable.colorFilter = PorterDuffColorFilter(-0x939394, mode)
        wallpaperBtnDrawables.addState(
            intArrayOf(-android.R.attr.state_checked),
            wallpaperDrawable
        )
        wallpaperBtnDrawables.setBounds(0, 0, iconSize, iconSize)
        // Inflated with attachToRoot false, so the button gets its id and text before addView puts
        // it into the group.
        var btn = LayoutInflater.from(this).inflate(
            R.layout.tab_radio_button,
            tabGroup, false
        ) as RadioButton
        // This id is what the checked listener maps to pager page 2.
        btn.setId(R.id.S2)
        btn.setText(R.string.f2)
        tabGroup.addView(btn)
        setTabButtonIcon(btn, wallpaperBtnDrawables, 0, iconSize)


        // Same three-state construction as the wallpaper button: Z4 for pressed and checked, Y4
        // for unchecked.
        val fontBtnDrawables = StateListDrawable()
        var fontDrawable = resources.getDrawable(R.drawable.Z4)
        fontDrawable.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.tab_selected), mode)
        fontDrawable.setBounds(0, 0, iconSize, iconSize)
        fontBtnDrawables.addState(intArrayOf(android.R.attr.state_pressed), fontDrawable)
        fontDrawable = fontDrawable.mutate()
        fontDrawable.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.tab_selected), mode)
        fontDrawable.setBounds(0, 0, iconSize, iconSize)
        fontBtnDrawables.addState(intArrayOf(android.R.attr.state_checked), fontDrawable)

        fontDrawable = resources.getDrawable(R.drawable.Y4)
        fontDrawable.setBounds(0, 0, iconSize, iconSize)
        fontDrawable.colorFilter = PorterDuffColorFilter(-0x939394, mode)
        fontBtnDrawables.addState(intArrayOf(-android.R.attr.state_checked), fontDrawable)
        fontBtnDrawables.setBounds(0, 0, iconSize, iconSize)
        btn = LayoutInflater.from(this).inflate(
            R.layout.tab_radio_button,
            tabGroup, false
        ) as RadioButton
        // This id is what the checked listener maps to pager page 3.
        btn.setId(R.id.F1)
        btn.setText(R.string.c1)
        tabGroup.addView(btn)
        setTabButtonIcon(btn, fontBtnDrawables, 0, iconSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already true while the base class runs its
        // creation steps.
        wallpaper3dStoreMain.isEmbedded = true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        wallpaper3dStoreMain.isEmbedded = false
        super.onDestroy()
    }

    override fun onPause() {
        // Together with onResume, this clears the flag whenever the activity leaves the foreground
        // and sets it again on return.
        wallpaper3dStoreMain.isEmbedded = false
        super.onPause()
    }

    override fun onResume() {
        wallpaper3dStoreMain.isEmbedded = true
        super.onResume()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it. openOldIntent
         * goes under show_dialog_key and tabToOpen under EXTRA_TAB_STRING.
         */
        fun launch(context: Context, tabToOpen: String, openOldIntent: Boolean) {
            val storeIntent = Intent(context, MyStoreTabHostActivity::class.java)
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            storeIntent.putExtra("show_dialog_key", openOldIntent)
            storeIntent.putExtra("EXTRA_TAB_STRING", tabToOpen)
            context.startActivity(storeIntent)
        }
    }
}
