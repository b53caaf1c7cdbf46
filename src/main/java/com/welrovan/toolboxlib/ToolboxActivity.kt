/*
 * Hosts a toolbox screen with two four-column grids of shortcut items and optional theme and
 * wallpaper sections. onCreate builds the app items and lets the application adjust them through
 * ToolboxWrapCallback. It then fills a ToolboxAdapter for each grid and registers a receiver that
 * reruns refreshItemViews on each broadcast. Theme and wallpaper data live in companion lists
 * shared by all instances, which onDestroy clears. Tapping a plain item returns its uri as the
 * activity result, while wrap items host an embedded view whose back handling the application may
 * take over.
 */
package com.welrovan.toolboxlib

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.toolboxlib.views.ToolboxThemeView
import com.welrovan.toolboxlib.views.ToolboxWallpaperView
import com.welrovan.toolboxlib.views.ToolboxWrapView
import com.midelor.ToolbarActivity
import com.midelor.util.MobclickAgentEvent
import com.midelor.util.Utilities
import bindings.ToolboxLibActivityLayoutBinding as ToolboxActivityBinding
import bindings.ToolboxItemViewBinding as ToolboxItemBinding
import res.ToolboxBindingIds
import res.ToolboxIds
import res.ToolboxStrings

/**
 * Open so subclasses can override initAppItems, initSettingItems and settingItems to change the
 * grids.
 */
open class ToolboxActivity : ToolbarActivity() {

    companion object {
        /**
         * Shared by every instance and filled from outside; refreshItemViews copies it before use
         * and onDestroy empties it.
         */
        val themeItems = ArrayList<ToolboxThemeView.ThemeItem>()
        val wallpaperItems = ArrayList<ToolboxWallpaperView.WallpaperItem>()
    }

    /**
     * Assigned in onCreate; setupWindowInsets reads it, so that override must not run before
     * setContentView.
     */
    lateinit var binding: ToolboxActivityBinding
    /**
     * Created the first time theme items exist and then reused, so the container gets at most one.
     */
    private var themeView: ToolboxThemeView? = null
    private var wallpaperView: ToolboxWallpaperView? = null

    val items = ArrayList<ToolboxItem>()
    open val settingItems = ArrayList<ToolboxItem>()

    private var themeChangeReceiver: BroadcastReceiver? = null

    /**
     * Ignores the requested tint and always passes black to the base toolbar.
     */
    override fun setToolbarTint(tint: Int) {
        super.setToolbarTint(Color.BLACK)
    }

    /**
     * Applies insets to the binding root instead of the view passed in.
     */
    override fun setupWindowInsets(view: View?, isSystemUI: Boolean) {
        super.setupWindowInsets(binding.root, isSystemUI)
    }

    /**
     * List order is grid order; with four columns these six items fill one full row and a second
     * row of two.
     */
    open fun initAppItems() {
        items.add(ToolboxItem(ToolboxIds.appsManager, "apps_manager", resources.getString(ToolboxStrings.appsManager)))
        items.add(ToolboxItem(ToolboxIds.launcherEditMode, "launcher_edit_mode", resources.getString(ToolboxStrings.launcherEditMode)))
        items.add(ToolboxItem(ToolboxIds.tidyIcons, "tidy_icons", resources.getString(ToolboxStrings.tidyIcons)))
        items.add(ToolboxItem(ToolboxIds.t9Search, "t9_search", resources.getString(ToolboxStrings.t9Search)))
        items.add(ToolboxItem(ToolboxIds.hideApp, "hide_app", resources.getString(ToolboxStrings.hideApp)))
        items.add(ToolboxItem(ToolboxIds.usageData, "usage_data", resources.getString(ToolboxStrings.usageData)))
    }

    open fun initSettingItems() {
        settingItems.add(ToolboxItem(ToolboxIds.eyeProtection, "eye_protection", resources.getString(
            ToolboxStrings.eyeProtection)))
        settingItems.add(ToolboxItem(ToolboxIds.controlCenter, "control_center", resources.getString(
            ToolboxStrings.controlCenter)))
        settingItems.add(ToolboxItem(ToolboxIds.desktopLockSwitch, "desktop_lock_switch", resources.getString(
            ToolboxStrings.desktopLockSwitch)))
    }

    /**
     * Works on snapshots of the shared lists. An empty list leaves any existing section untouched
     * with its previous items, while a non-empty one creates the view once, appends it to
     * themeContainer, then replaces its items.
     */
    fun refreshItemViews() {
        val themeItems = ArrayList(ToolboxActivity.themeItems)
        if (!themeItems.isEmpty()) {
            if (themeView == null) {
                themeView = ToolboxThemeView(this).also {
                    binding.themeContainer.addView(it)
                }
            }
            themeView!!.themeItems = themeItems
        }

        val wallpaperItems = ArrayList(ToolboxActivity.wallpaperItems)
        if (!wallpaperItems.isEmpty()) {
            if (wallpaperView == null) {
                wallpaperView = ToolboxWallpaperView(this).also {
                    binding.themeContainer.addView(it)
                }
            }
            wallpaperView!!.wallpaperItems = wallpaperItems
        }
    }

    /**
     * Offers each wrap item's view to the application in list order; the first one that returns
     * true consumes the press and the default back handling is skipped.
     */
    override fun onBackPressed() {
        val application = application
        if (application is ToolboxWrapCallback) {
            items.forEach {
                it.view
                if (it.type == ToolboxItem.TYPE_WRAP_VIEW) {
                    if (application.handleBackPressed(this, it.view)) {
                        return
                    }
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Utilities.setFullscreenLayout(window)
        MobclickAgentEvent.onEvent(this, "202302_toolbox_click_ad_popup")

        // Must run before anything reads binding, including setupWindowInsets.
        binding = DataBindingUtil.setContentView(this, ToolboxBindingIds.activityToolbox)

        // App items are built before the callback so the application can see and change the list
        // before the adapter wraps it; setting items get no such callback.
        initAppItems()
        val application = application
        if (application is ToolboxWrapCallback) {
            application.onToolboxItemsCreated(this, items)
        }

        binding.itemList.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        binding.itemList.adapter = ToolboxAdapter(this, items)

        initSettingItems()

        binding.settingList.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        binding.settingList.adapter = ToolboxAdapter(this, settingItems)
        // Shows whatever theme and wallpaper items are already in the companion lists; later
        // changes arrive through the broadcast.
        refreshItemViews()

        // Rebuilds the theme and wallpaper sections whenever their item lists change.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                refreshItemViews()
            }
        }
        themeChangeReceiver = receiver
        // Not exported, so only broadcasts from this app with this action trigger the refresh.
        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("theme_wallpaper_items_change"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared lists means the next instance starts empty until they are filled
        // again.
        themeItems.clear()
        wallpaperItems.clear()
        // Swallows the exception thrown when the receiver is null or no longer registered.
        runCatching {
            unregisterReceiver(themeChangeReceiver)
        }
        // Frees embedded views from their grid cells so they can be attached elsewhere.
        items.forEach {
            it.detachView()
        }
        settingItems.forEach {
            it.detachView()
        }
    }

    /**
     * The constructor used fixes the type: the resource and bitmap forms give TYPE_ITEM_VIEW, the
     * View form gives TYPE_WRAP_VIEW.
     */
    class ToolboxItem {
        var iconRes = 0
            private set
        var icon: Bitmap? = null
        val title: String
        var uri: String
            private set
        var type = 0
            private set
        var view : View? = null
            private set

        constructor(iconRes: Int, uri: String, title: String) {
            this.iconRes = iconRes
            this.uri = uri
            this.title = title
            type = TYPE_ITEM_VIEW
        }

        constructor(icon: Bitmap?, uri: String, title: String) {
            this.icon = icon
            this.uri = uri
            this.title = title
            type = TYPE_ITEM_VIEW
        }

        constructor(view: View, uri: String, title: String) {
            this.view = view
            this.uri = uri
            this.title = title
            type = TYPE_WRAP_VIEW
        }

        /**
         * Does nothing when there is no view or it has no parent.
         */
        fun detachView() {
            view?.takeIf { it.parent != null }?.let {
                (it.parent as ViewGroup).removeView(view)
            }
        }

        companion object {
            const val TYPE_ITEM_VIEW = 0
            const val TYPE_WRAP_VIEW = 1
        }
    }

    /**
     * Every view type inflates the same layout; bindItem then shows either the icon or the wrap
     * container.
     */
    class ToolboxAdapter(private val activity: Activity, private var items: ArrayList<ToolboxItem>) : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = DataBindingUtil.inflate<ToolboxItemBinding>(
                LayoutInflater.from(parent.context), ToolboxBindingIds.toolboxItem, parent, false)
            return ItemViewHolder(binding!!)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            bindItem(holder, position)
        }

        fun bindItem(holder: ItemViewHolder, pos: Int) {
            // Holders are recycled, so any view embedded by an earlier bind is removed first.
            holder.wrapView.removeAllViews()

            holder.titleView.text = items[pos].title

            when (items[pos].type) {
                ToolboxItem.TYPE_ITEM_VIEW -> {
                    holder.iconView.visibility = View.VISIBLE
                    holder.wrapView.visibility = View.GONE
                    // A positive resource id wins over the bitmap; with iconRes 0 the bitmap,
                    // possibly null, is shown.
                    if (items[pos].iconRes > 0) {
                        holder.iconView.setImageResource(items[pos].iconRes)
                    } else {
                        holder.iconView.setImageBitmap(items[pos].icon)
                    }
                    (holder.titleView.parent as View).setOnClickListener {
                        onItemClick(pos, it)
                    }
                }
                ToolboxItem.TYPE_WRAP_VIEW -> {
                    holder.iconView.visibility = View.GONE
                    holder.wrapView.visibility = View.VISIBLE
                    // A View can have only one parent, so it is detached from any earlier holder
                    // before being added here.
                    items[pos].view?.let { view ->
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(items[pos].view)
                        }
                        holder.wrapView.addView(items[pos].view)
                    }
                    (holder.titleView.parent as View).setOnClickListener(null)
                }
            }
        }

        /**
         * Hands the item's uri back under the toolbox_uri extra with RESULT_OK and closes the
         * activity, so the caller reads the choice from the result.
         */
        private fun onItemClick(pos: Int, view: View) {
            val intent = Intent()
            intent.putExtra("toolbox_uri", items[pos].uri)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    class ItemViewHolder(binding: ToolboxItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val iconView: ImageView = binding.icon
        val titleView: TextView = binding.title
        val wrapView: ToolboxWrapView = binding.wrapView
    }

    interface ThemeItemCallback {
        fun onThemeItemSelected(themeItem: ToolboxThemeView.ThemeItem): Boolean
    }

}
