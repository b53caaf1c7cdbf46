/*
 * Base activity that finds a toolbar and its container, makes the toolbar the action bar with a
 * back arrow, colors and tints it, and fits the content around the system bars. Subclasses
 * register views in the four lists through the getters. The insets listener installed on the decor
 * view in onPostCreate reads those lists on every dispatch and moves the bars' space from the
 * root's padding onto those views. onPostCreate runs initToolbar before setupWindowInsets, so the
 * container is already in the top padding list when insets are applied.
 */
package com.midelor

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.ObservableArrayList
import com.midelor.util.MiuiUtil
import com.velmero.launcher.R
import com.midelor.util.Utilities
import java.util.ArrayList
import java.util.HashMap
import math.MathUtils
import app.startup.StartupUtils

abstract class ToolbarActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null

    private var toolbarContainer: View? = null

    /**
     * Views whose top margin is raised to the status bar or cutout inset; their layoutParams must
     * be MarginLayoutParams or the listener's cast throws.
     */
    private val topMarginViews: MutableList<View> = ArrayList()

    /**
     * Views whose bottom margin becomes their margin at registration plus the navigation bar
     * inset.
     */
    private val bottomViews = BottomObservableList<View>()

    /**
     * Views whose top padding is replaced by the status bar or cutout inset; initToolbar adds the
     * toolbar container here.
     */
    private val topPaddingViews: MutableList<View> = ArrayList()

    /**
     * Views whose bottom padding is replaced by the navigation bar inset, dropping any padding
     * they had.
     */
    private val bottomPaddingViews: MutableList<View> = ArrayList()

    /**
     * Returns the live list, so views callers add are read on the next insets dispatch.
     */
    fun getBottomViews(): BottomObservableList<View> {
        return bottomViews
    }

    fun getBottomPaddingViews(): MutableList<View> {
        return bottomPaddingViews
    }

    open fun getToolbar(): Toolbar? {
        return toolbar
    }

    open fun getToolbarColor(): Int {
        // 0 is fully transparent, so by default updateStatusBarColor takes the tint from
        // getDefaultBarColor but still paints the toolbar transparent.
        return 0
    }

    open fun getToolbarContainer(): View? {
        return toolbarContainer
    }

    fun getTopMarginViews(): MutableList<View> {
        return topMarginViews
    }

    /**
     * Needs the content view set, since both views are looked up by id; with no toolbar found, no
     * action bar is set and updateStatusBarColor is not called.
     */
    open fun initToolbar() {
        setToolbar(findViewById(R.id.q))
        setToolbarContainer(findViewById(R.id.r))
        getToolbarContainer()?.let { topPaddingViews.add(it) }
        getToolbar()?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setDisplayShowHomeEnabled(true)
            }
            // The arrow goes through navigateBack, which subclasses can override; by default it
            // calls onBackPressed.
            toolbar.setNavigationOnClickListener { view ->
                onNavigationClick(view)
            }
            updateStatusBarColor()
        }
    }

    open fun navigateBack() {
        onBackPressed()
    }

    open fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }

    open fun setToolbarContainer(view: View?) {
        this.toolbarContainer = view
    }

    /**
     * Under SRC_IN the icon keeps its shape but takes the color. Only an exact Color.WHITE passes
     * true to setActivityStatusBarLightMode; any other color, even near-white, passes false.
     */
    open fun setToolbarTint(color: Int) {
        getToolbar()?.setTitleTextColor(color)
        getToolbar()?.navigationIcon?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        if (color == Color.WHITE) {
            Utilities.setActivityStatusBarLightMode(this, true)
        } else {
            Utilities.setActivityStatusBarLightMode(this, false)
        }
    }

    // Pads the root view for the system bars, unless registered views take those insets themselves.
    open fun setupWindowInsets(rootView: View?, applyPaddingToViews: Boolean = true) {
        rootView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view: View, windowInsets: WindowInsetsCompat ->
                val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                val cutoutInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
                val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

                var leftPadding = 0
                // The top inset is the larger of status bar and cutout, e.g. a 63 px status bar
                // and an 80 px cutout give 80.
                var topPadding = MathUtils.max(statusBarInsets.top, cutoutInsets.top)
                var rightPadding = 0
                // With applyPaddingToViews false, the root gets no bottom inset even when no
                // bottom list has views.
                var bottomPadding = if (applyPaddingToViews) navBarInsets.bottom else 0

                // Each list that has views takes over its inset and zeroes the root's padding on
                // that side, so the space is not applied twice.
                if (getTopMarginViews().isNotEmpty()) {
                    for (topMarginView in getTopMarginViews()) {
                        val params = topMarginView.layoutParams as ViewGroup.MarginLayoutParams
                        // max keeps a larger margin set in layout: margin 100 with inset 80 stays
                        // 100, margin 20 becomes 80.
                        params.topMargin =
                            MathUtils.max(MathUtils.max(statusBarInsets.top, cutoutInsets.top), params.topMargin)
                    }
                    topPadding = 0
                }

                if (topPaddingViews.isNotEmpty()) {
                    for (paddingView in topPaddingViews) {
                        paddingView.setPadding(
                            paddingView.paddingLeft,
                            MathUtils.max(statusBarInsets.top, cutoutInsets.top),
                            paddingView.paddingRight,
                            paddingView.paddingBottom
                        )
                    }
                    topPadding = 0
                }
                if (getBottomViews().isNotEmpty()) {
                    for (bottomView in getBottomViews()) {
                        val params = bottomView.layoutParams as ViewGroup.MarginLayoutParams
                        // Uses the margin recorded when the view was added, not the current one,
                        // so repeated dispatches do not stack: recorded 16 with a 48 px bar gives
                        // 64 each time.
                        params.bottomMargin = getBottomViews().getBottomMargin(bottomView) + navBarInsets.bottom
                    }
                    bottomPadding = 0
                }

                if (getBottomPaddingViews().isNotEmpty()) {
                    for (padding in getBottomPaddingViews()) {
                        for (bottomView in getBottomPaddingViews()) {
                            bottomView.setPadding(
                                bottomView.paddingLeft,
                                bottomView.paddingTop,
                                bottomView.paddingRight,
                                navBarInsets.bottom
                            )
                        }
                    }
                    bottomPadding = 0
                }

                // Side padding always equals the navigation bar's left and right insets, as left
                // and right padding stay 0; only top and bottom move to registered views.
                view.setPadding(
                    leftPadding + navBarInsets.left,
                    topPadding,
                    rightPadding + navBarInsets.right,
                    bottomPadding
                )
                // The insets are returned unconsumed, so child views still receive them.
                windowInsets
            }
        }
    }

    private fun onNavigationClick(view: View) {
        navigateBack()
    }

    open fun getDefaultBarColor(): Int {
        return ResourcesCompat.getColor(resources, R.color.a, theme)
    }

    /**
     * Returns early when Utilities.canColorSystemBars is false or there is no toolbar.
     */
    open fun updateStatusBarColor() {
        if (!Utilities.canColorSystemBars) {
            return
        }
        // Inside apply, window is the activity's window, while setBackgroundColor is called on the
        // toolbar.
        getToolbar()?.apply {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            val defBarColor = getDefaultBarColor()
            val toolbarColor = getToolbarColor()
            // A color with alpha above 250 is used as is, otherwise the default bar color; either
            // is made fully opaque so contrast is measured against a solid color.
            val toolbarColorFix = ColorUtils.setAlphaComponent(
                if (Color.alpha(toolbarColor) > MAX_ALPHA_STATUS_BAR_COLOR) toolbarColor else defBarColor,
                255
            )
            val contrastWhite = ColorUtils.calculateContrast(Color.BLACK, toolbarColorFix)
            val contrastBlack = ColorUtils.calculateContrast(Color.WHITE, toolbarColorFix)

            // The tint is whichever of black or white contrasts more with that color, e.g. opaque
            // white gives about 21 against black and 1 against white, so the tint is black.
            setToolbarTint(
                if (contrastWhite > contrastBlack) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            )
            // Toolbar and container get the raw toolbar color, alpha included, not the opaque one
            // used for the tint.
            setBackgroundColor(toolbarColor)
            getToolbarContainer()?.setBackgroundColor(toolbarColor)
        }
    }

    // Remembers each view's original bottom margin so the navigation bar inset can be added to it.
    class BottomObservableList<T : View> : ObservableArrayList<T>() {
        /**
         * Keyed by view and filled only by add(element), so views inserted by index or addAll read
         * 0 from getBottomMargin.
         */
        private val bottomMargins = HashMap<View, Int>()

        override fun add(element: T): Boolean {
            return super.add(element).also {
                if (it) {
                    // A view without MarginLayoutParams is recorded with 0.
                    bottomMargins[element] = if (element.layoutParams is ViewGroup.MarginLayoutParams) {
                        val params = element.layoutParams as ViewGroup.MarginLayoutParams
                        params.bottomMargin
                    } else {
                        0
                    }
                }
            }
        }

        override fun remove(element: T): Boolean {
            return super.remove(element).also {
                if (it) {
                    // Dropping the record means a view added again later has its margin read
                    // afresh.
                    bottomMargins.remove(element)
                }
            }
        }

        /**
         * These overrides only delegate to ObservableArrayList.
         */
        override val size: Int
            get() = super.size

        override fun contains(element: T): Boolean {
            return super.contains(element)
        }

        override fun indexOf(element: T): Int {
            return super.indexOf(element)
        }

        override fun lastIndexOf(element: T): Int {
            return super.lastIndexOf(element)
        }

        /**
         * Returns 0 for views never added.
         */
        fun getBottomMargin(view: View): Int {
            return bottomMargins[view] ?: 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; setupWindowInsets then moves it clear of them.
        enableEdgeToEdge()
        StartupUtils.init()
        // Only when MiuiUtil reports a version above 0 and bars can be colored does the window
        // also ask for a translucent navigation bar.
        if (MiuiUtil.getMiuiVersionCode() > 0 && Utilities.canColorSystemBars) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        val setting = PreferenceManager.getDefaultSharedPreferences(this)
        setting.edit().apply()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the subclass's onCreate has set its content view, so the ids initToolbar
        // looks up can be found.
        initToolbar()
        val contentView = window.decorView
        // The decor view is the root, so its padding takes any inset no registered view absorbs.
        setupWindowInsets(contentView)
    }

    companion object {
        /**
         * Alpha 251 to 255 counts as opaque enough to use the toolbar color for the tint.
         */
        private const val MAX_ALPHA_STATUS_BAR_COLOR = 250
    }

}
