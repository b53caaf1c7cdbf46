/*
 * Shows the clock/calendar widget themes in a three-column grid, lets the user pick one and sends
 * the pick back to the app by broadcast. onCreate reads the widget id and type and decides preset
 * mode from the type. It then builds the grid and asks ResourceLoader for the "calendar" nodes,
 * with this activity as the callback. Nodes arrive through onNodes or onNodesParsed and are
 * filtered in processNodes. The items list is then replaced on the UI thread. Tapping a tile sets
 * selectedBean, after a download if the item has one, and tapping the subtitle broadcasts that
 * bean.
 */
package com.lib.dalnorio.clockcalenderwidget

import android.widget.Toast
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.CallbackDispatcher
import com.google.gson.Gson
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.midelor.ToolbarActivity
import com.midelor.util.ScreenUtils
import com.midelor.util.ToastUtil
import com.midelor.util.Utilities
import app.binding2.ImageItemBinding
import app.binding2.RecyclerPanelBinding
import loader.ResourceLoader
import app.resources.LayoutIds
import java.io.File

class ClockCalenderThemeActivity : ToolbarActivity(), Request.Callback<NodeBean<ClockCalendarBean>> {
    companion object {
        /** Opens the themes of one placed clock/calendar widget: its id and its current type. */
        @JvmStatic
        fun start(context: Context, widgetId: Int, widgetType: String) {
            context.startActivity(Intent(context, ClockCalenderThemeActivity::class.java)
                .putExtra("widget_id", widgetId)
                .putExtra("widget_type", widgetType))
        }
    }

    lateinit var binding: RecyclerPanelBinding
    private var widgetId = -1
    private var widgetType = ""
    private var presetMode = false
    /**
     * The widget types that switch preset mode on. In preset mode the list shows only these types;
     * otherwise these types are left out.
     */
    private var presetTypes = arrayListOf(
        "nice_calendar_1",
        "nice_calendar_2",
        "nice_calendar_3",
        "nice_calendar_4",
        "nice_calendar_5",
        "nice_calendar_6"
    )

    /**
     * Backing list read by the adapter, the span lookup and the item decoration; only refreshList
     * replaces its contents, on the UI thread.
     */
    val items = ArrayList<ClockCalendarBean>()
    /**
     * Stays null until a tile is picked; the subtitle handler treats null as "no change".
     */
    var selectedBean: ClockCalendarBean? = null
    /**
     * Gutter in pixels: three columns use four gutters, one at each side and two between columns.
     */
    val spacing = ScreenUtils.dpToPx(16)
    val isPresetMode get() = presetMode

    /**
     * binding is lateinit, so this throws if it runs before setContentView in onCreate assigns it.
     */
    override fun setupWindowInsets(root: View?, mIsCutoutAvailable: Boolean) {
        super.setupWindowInsets(binding.root, mIsCutoutAvailable)
    }

    /**
     * Back first hides the loading overlay; the download it covers is not cancelled here.
     */
    override fun onBackPressed() {
        if (binding.container.visibility == View.VISIBLE) {
            binding.container.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetId = intent.getIntExtra("widget_id", 0)
        widgetType = intent.getStringExtra("widget_type") ?: ""
        // For example a type of "nice_calendar_3" turns preset mode on, and an empty or missing
        // type leaves it off.
        presetMode = presetTypes.contains(widgetType)
        binding = DataBindingUtil.setContentView(this, LayoutIds.clockCalenderTheme)
        Utilities.setFullscreenLayout(window)
        Utilities.setLayoutInDisplayCutoutMode(window)
        // The adapter must exist before any result arrives, because refreshList calls
        // notifyDataSetChanged on adapter!!.
        setupRecyclerView()
        fetchThemes()
        binding.title.setOnClickListener {
            this.finish()
        }
        // The broadcast is limited to this app's package and carries the widget id, the chosen
        // bean as JSON and its type. With no pick, a toast is shown and the screen still closes.
        binding.subtitle.setOnClickListener {
            if (selectedBean != null) {
                sendBroadcast(Intent("clock_calendar_refresh_action").apply {
                    this.setPackage(this@ClockCalenderThemeActivity.packageName)
                    putExtra("widget_id", widgetId)
                    putExtra("widget_bean", Gson().toJson(selectedBean!!))
                    putExtra("widget_type", selectedBean!!.type)
                })
                finish()
            } else {
                ToastUtil.makeToastWithText(this, "No Change", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onError(e: Throwable?) {
        CallbackDispatcher.dispatchError(this, e)
    }

    override fun onNodes(nodes: ArrayList<NodeBean<ClockCalendarBean>?>?) {
        // Null nodes are dropped before filtering. A null list becomes empty, which clears the
        // grid.
        processNodes(ArrayList(nodes.orEmpty().filterNotNull()))
    }

    override fun onNodesParsed(nodes: ArrayList<NodeBean<ClockCalendarBean>?>?) {
        processNodes(ArrayList(nodes.orEmpty().filterNotNull()))
    }

    override fun onRaw(responseBody: String?) {
        CallbackDispatcher.dispatchRaw(this, responseBody)
    }

    override fun onUnparsed(responseBody: String?) {
        CallbackDispatcher.dispatchUnparsed(this, responseBody)
    }

    class ThemeViewHolder(val binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ThemeAdapter : RecyclerView.Adapter<ThemeViewHolder>() {
        private lateinit var recyclerView: RecyclerView

        /**
         * Written while the selected item is bound, so it points at the old selection when a new
         * tile is picked. It stays -1 until that happens.
         */
        var selectedPosition = -1
            private set

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
            return ThemeViewHolder(ImageItemBinding.inflate(layoutInflater, parent, false))
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.recyclerView = recyclerView
        }

        /**
         * Tile sizes come from the grid width. With a 1080 px list and 48 px spacing, width =
         * (1080 - 192) / 3 = 296. A span_x of 2 gives a 296×296 tile, and a span_x of 4 gives 296
         * × 2 + 48 = 640 by 296.
         */
        override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
            val item = items[position]
            val spacing = ScreenUtils.dpToPx(16)
            val width = (recyclerView.measuredWidth - spacing * 4) / 3
            // Before anything is picked, the check icon keeps whatever visibility the item layout
            // gives it.
            if (selectedBean != null) {
                if (selectedBean == item) {
                    holder.binding.icon.visibility = View.VISIBLE
                    selectedPosition = position
                } else {
                    holder.binding.icon.visibility = View.GONE
                }
            }
            if (item.span_x == 2) {
                holder.binding.avatar.layoutParams.width = width
                holder.binding.avatar.layoutParams.height = width
            } else if (item.span_x == 4) {
                holder.binding.avatar.layoutParams.width = width * 2 + spacing
                holder.binding.avatar.layoutParams.height = width
            }

            Request.setPreview(this@ClockCalenderThemeActivity, holder.binding.avatar, item.preview_name, item.preivewUrl, 24, null)
            holder.binding.avatar.setOnClickListener {
                // The resource is saved under the item's name in the widget_cfg_res folder.
                val file = File(PrefUtils.getFileDir(this@ClockCalenderThemeActivity, "widget_cfg_res"), item.name)
                // An item with a download URL becomes selected only after its download completes.
                // Without one it is selected at once.
                if (item.download_url.length > 0) {
                    // Shows the overlay while the download runs. onComplete or onFailed hides it again.
                    binding.container.visibility = View.VISIBLE
                    Request.downloadResource(
                        this@ClockCalenderThemeActivity,
                        item.download_url,
                        file,
                        false,
                        object : Request.DownloadCallback {
                            override fun onProgress(downloaded: Long, total: Long) {
                            }

                            // Refreshing the old selectedPosition and this holder's position hides
                            // the old check and shows the new one. runOnUiThread keeps the view
                            // changes on the main thread whatever thread calls back.
                            override fun onComplete() {
                                selectedBean = item
                                runOnUiThread {
                                    notifyItemChanged(selectedPosition)
                                    notifyItemChanged(holder.adapterPosition)
                                    binding.container.visibility = View.GONE
                                }
                            }

                            override fun onFailed() {
                                runOnUiThread {
                                    binding.container.visibility = View.GONE
                                    ToastUtil.makeToastWithText(this@ClockCalenderThemeActivity, "Download failed", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                } else {
                    selectedBean = item
                    notifyItemChanged(selectedPosition)
                    notifyItemChanged(holder.adapterPosition)
                }

            }
        }
    }


    private fun setupRecyclerView() {
        binding.list.adapter = ThemeAdapter()
        val lookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Preset items fill the whole row of 3 spans. Items wider than 2 cells, such as
                // span_x 4, take 2 columns, and the rest take 1.
                return if (isPresetMode) {
                    3
                } else if (items[position].span_x > 2) {
                    2
                } else {
                    1
                }
            }

            override fun getSpanGroupIndex(adapterPosition: Int, spanCount: Int): Int {
                return super.getSpanGroupIndex(adapterPosition, spanCount)
            }
        }
        binding.list.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false).apply {
            spanSizeLookup = lookup
        }
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Each column owns a cell of measuredWidth / 3, and the left offset moves the tile
                // to its gutter position. With 1080 px, spacing 48 and itemWidth 296, column 0
                // gets 48, column 1 gets 296 + 96 - 360 = 32 (tile at 392) and column 2 gets 592 +
                // 144 - 720 = 16 (tile at 736).
                val itemWidth = (parent.measuredWidth - spacing * 4) / 3
                val position = parent.getChildAdapterPosition(view)
                outRect.top = ScreenUtils.dpToPx(8)
                outRect.bottom = ScreenUtils.dpToPx(8)
                if (isPresetMode) {
                    // In preset mode every tile is inset by half of what is left after two item
                    // widths, (1080 - 592) / 2 = 244 in the example above.
                    outRect.left = (parent.measuredWidth - itemWidth * 2) / 2
                } else {
                    val span = lookup.getSpanIndex(position, 3)
                    when (span) {
                        0 -> outRect.left = spacing
                        2 -> outRect.left = itemWidth * 2 + spacing * 3 - parent.measuredWidth / 3 * span
                        else -> outRect.left = itemWidth + spacing * 2 - parent.measuredWidth / 3 * span
                    }
                }

            }
        })
    }

    private fun fetchThemes() {
        // Results come back through the Request.Callback methods of this activity: nodes through
        // onNodes or onNodesParsed, and failures through onError.
        ResourceLoader.load(
            this,
            "calendar",
            this
        )
    }

    /**
     * The node's name and preview URL are copied onto its resources bean, so the bean alone
     * carries what the adapter and the broadcast need.
     */
    private fun processNodes(nodes: ArrayList<NodeBean<ClockCalendarBean>>) {
        val size = nodes.size
        "updateData: $size"
        val newItems = ArrayList<ClockCalendarBean>()
        nodes.forEach {
            val config = it.resources
            config.name = it.name
            config.preivewUrl = it.preview
            // Preset mode keeps only preset types; otherwise preset types are skipped
            if (if (isPresetMode) !presetTypes.contains(config.type) else presetTypes.contains(config.type)) {
                return@forEach
            }
            // Beans with a version below 2 are not listed.
            if (config.version < 2) {
                return@forEach
            }
            newItems.add(config)
        }
        // The list is replaced on the UI thread because this may be called from the loader's
        // callback thread.
        runOnUiThread {
            refreshList(this, newItems)
        }
    }

    private fun refreshList(activity: ClockCalenderThemeActivity, newItems: ArrayList<ClockCalendarBean>) {
        // Hides the overlay and replaces the whole list, then redraws every tile, so items also
        // reaches the span lookup and the decoration.
        activity.binding.container.visibility = View.GONE
        activity.items.clear()
        activity.items.addAll(newItems)
        activity.binding.list.adapter!!.notifyDataSetChanged()
    }
}
