/*
 * Bottom-sheet picker that lists clock and calendar widget styles for one widget id and applies
 * the one the user taps. The caller sets widgetId, widgetType and spanX before showing the dialog.
 * onCreateView builds a grid whose span sizes and insets depend on whether widgetType is a
 * nice_calendar type, then registers the dialog so node lists arrive through the Request.Callback
 * methods. updateData filters those nodes into ClockCalendarBean items and hands them to
 * WidgetAdapter after a short delay. A tap either downloads the item's resource first through
 * WidgetDownloadCallback or broadcasts clock_calendar_refresh_action at once, and on success both
 * paths dismiss the dialog.
 */
package app.resources

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ImageItemBinding
import app.binding2.RecyclerPanelBinding
import app.calendar.WidgetRegistry
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.lib.dalnorio.clockcalenderwidget.data.ClockCalendarBean
import com.midelor.util.ScreenUtils
import com.midelor.util.ToastUtil
import java.io.File

class ClockCalendarPickerDialog : BottomSheetDialogFragment(), Request.Callback<ClockCalendarBean> {

    lateinit var binding: RecyclerPanelBinding
    /**
     * -1 means unset, and onCreateView dismisses the dialog while it is still -1.
     */
    var widgetId: Int = -1
    var widgetType = ""
    /**
     * Widget width in cells, set by the launcher. A value of 2 gives a two-column grid and any
     * other value gives three columns. Outside nice mode, only beans with an equal span_x are
     * listed.
     */
    var spanX: Int = 2
    /**
     * Recomputed in onCreateView and read by WidgetAdapter and SpacingDecoration to size items.
     */
    var spanCount: Int = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These fields are never put in a Bundle, so a dialog recreated by the system comes back
        // with widgetId -1 and closes itself here.
        if (widgetId == -1) {
            dismissAllowingStateLoss()
            return null
        }
        // 设置对话框背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 初始化数据绑定
        binding = DataBindingUtil.inflate(inflater, LayoutIds.recycler_panel, container, false)
        // Keeps the sheet at least 200dp tall while the list is still empty and the loading
        // container shows.
        binding.panel.minHeight = ScreenUtils.dpToPx(200)
        binding.container.minimumHeight = ScreenUtils.dpToPx(200)
        val niceCalendarWidgets = arrayListOf<String>(
            "nice_calendar_1",
            "nice_calendar_2",
            "nice_calendar_3",
            "nice_calendar_4",
            "nice_calendar_5",
            "nice_calendar_6"
        )
        val niceOnly = niceCalendarWidgets.contains(widgetType)
        // One list is shared by the adapter and SpanSizeProvider, and updateItems fills it in
        // place, so both always see the same items.
        val beans = arrayListOf<ClockCalendarBean>()
        binding.container.isVisible = true
        // 设置RecyclerView
        val spanSizeProvider = SpanSizeProvider(niceOnly, beans)
        spanCount = 3
        if (spanX == 2) {
            spanCount = 2
        }
        // Orientation 1 is RecyclerView.VERTICAL.
        binding.list.layoutManager = GridLayoutManager(context, spanCount, 1, false).apply {
            setSpanSizeLookup(spanSizeProvider)
        }
        val itemSpacing = ScreenUtils.dpToPx(16)
        binding.list.addItemDecoration(
            SpacingDecoration(
                itemSpacing,
                this,
                niceOnly,
                spanSizeProvider
            )
        )

        // 初始化适配器
        binding.list.adapter = WidgetAdapter(binding, beans, widgetId, niceOnly, niceCalendarWidgets)
        // Passes this dialog under the calendar key; node lists reaching onNodes or onNodesParsed
        // go on to updateData.
        WidgetRegistry.register(requireContext(), "calendar", this)
        return binding.root
    }

    /**
     * Together with the clearing in onCreate, no saved state survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存任何状态
        outState.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = false
        savedInstanceState?.clear()
    }

    // RecyclerView适配器
    inner class WidgetAdapter(
        val binding: RecyclerPanelBinding,
        private val beans: ArrayList<ClockCalendarBean>,
        private val widgetId: Int,
        private val niceOnly: Boolean,
        private val niceCalendarWidets: ArrayList<String>
    ) : RecyclerView.Adapter<WidgetViewHolder>() {

        /**
         * Set in onAttachedToRecyclerView, which runs before any bind, so onBindViewHolder can
         * read the list width.
         */
        private lateinit var rv: RecyclerView
        override fun onBindViewHolder(holder: WidgetViewHolder, i: Int) {
            val item = beans[i]
            val itemSpacing = ScreenUtils.dpToPx(16)
            // Width of one column after spanCount+1 gaps. For example, a 1080px list with 48px
            // spacing and 3 columns gives (1080-192)/3 = 296px.
            val itemW =
                (rv.measuredWidth - (spanCount + 1) * itemSpacing) / spanCount
            // In that example, span_x 2 gets a 296x296 square, and span_x 4 covers two columns
            // plus the gap between them, giving 640x296. Other span_x values leave the size
            // unchanged.
            if (item.span_x == 2) {
                holder.binding.avatar.layoutParams.width = itemW
                holder.binding.avatar.layoutParams.height = itemW
            } else if (item.span_x == 4) {
                holder.binding.avatar.layoutParams.width = 2 * itemW + itemSpacing
                holder.binding.avatar.layoutParams.height = itemW
            }
            Request.setPreview(
                requireContext(),
                holder.binding.avatar,
                item.preview_name,
                item.preivewUrl,
                24,
                null
            )
            // Marks items whose type matches the widget being edited.
            holder.binding.icon.isVisible = item.type == widgetType
            holder.binding.avatar.setOnClickListener { based ->
                val folder = PrefUtils.getResFile(requireContext(), "widget_cfg_res")
                val fileName = item.name
                val cacheFile = File(folder, fileName)
                // Items with a download URL are first fetched into widget_cfg_res under item.name,
                // with the container shown as a loading state. The broadcast is then sent from
                // WidgetDownloadCallback.onComplete.
                if (item.download_url.isNotEmpty()) {
                    binding.container.isVisible = true
                    Request.downloadResource(
                        requireContext(),
                        item.download_url,
                        cacheFile,
                        false,
                        WidgetDownloadCallback(
                            this@ClockCalendarPickerDialog,
                            this@WidgetAdapter,
                            widgetId,
                            item
                        )
                    )
                } else {
                    // No download is needed, so the choice is broadcast at once within this app's
                    // package, carrying the widget id, the bean as JSON and its type.
                    activity?.run {
                        val intent = Intent("clock_calendar_refresh_action").also {
                            it.setPackage(this.packageName)
                            it.putExtra("widget_id", widgetId)
                            it.putExtra("widget_bean", Gson().toJson(item))
                            it.putExtra("widget_type", item.type)
                        }
                        sendBroadcast(intent)
                    }
                    this@ClockCalendarPickerDialog.dismissAllowingStateLoss()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
            return WidgetViewHolder(
                ImageItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }

        // 仅在数据数量变化时更新数据
        fun updateItems(newData: ArrayList<ClockCalendarBean>) {
            // Only a change in item count replaces the list; a new list of the same size leaves
            // the old items on screen.
            if (newData.size != beans.size) {
                beans.clear()
                beans.addAll(newData)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = beans.size

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            rv = recyclerView
        }
    }

    // ViewHolder
    class WidgetViewHolder(val binding: ImageItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps the dialog and adapter so a finished download can be applied on the UI thread.
     */
    class WidgetDownloadCallback(
        private val dialog: ClockCalendarPickerDialog,
        private val adapter: WidgetAdapter,
        private val widgetId: Int,
        private val bean: ClockCalendarBean
    ) : Request.DownloadCallback {

        override fun onComplete() {
            dialog.activity?.let {
                it.runOnUiThread {
                    dialog.activity?.let { activity ->
                        runCatching {
                            // Skips the broadcast if the activity is finishing or the dialog is
                            // detached. runCatching swallows any exception from these view and
                            // dismiss calls.
                            if (!activity.isFinishing && !dialog.isDetached) {
                                adapter.binding.container.isVisible = false
                                val intent = Intent("clock_calendar_refresh_action").also {
                                    it.setPackage(activity.packageName)
                                    it.putExtra("widget_id", widgetId)
                                    it.putExtra("widget_bean", Gson().toJson(bean))
                                    it.putExtra("widget_type", bean.type)
                                }
                                activity.sendBroadcast(intent)
                                dialog.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }

        override fun onProgress(curLnegth: Long, totalLength: Long) {
        }

        /**
         * Hides the loading container and shows a toast; the dialog stays open so another item can
         * be tapped.
         */
        override fun onFailed() {
            dialog.activity?.let { activity ->
                activity.runOnUiThread {
                    adapter.binding.container.isVisible = false
                    ToastUtil.makeToastWithText(activity, "Download failed", 0).show()
                }
            }
        }
    }

    // 更新数据
    private fun updateData(newData: ArrayList<NodeBean>) {
        val nodes = ArrayList<ClockCalendarBean>()
        val niceCalendarWidgets = arrayListOf<String>(
            "nice_calendar_1",
            "nice_calendar_2",
            "nice_calendar_3",
            "nice_calendar_4",
            "nice_calendar_5",
            "nice_calendar_6"
        )
        // Uses the same nice-mode rule as onCreateView.
        val niceOnly = niceCalendarWidgets.contains(widgetType)

        // 过滤和添加数据
        for (it in newData) {
            // Each node's resources is cast to ClockCalendarBean, and the node's name and preview
            // URL are copied onto it.
            val item = it.resources as ClockCalendarBean
            item.name = it.name
            item.preivewUrl = it.preview
            // Nice mode keeps only nice_calendar types. Otherwise nice types are dropped and
            // span_x must equal spanX. Both paths require version 2 or lower, so a version 3 item
            // is never listed.
            if (niceOnly) {
                if (niceCalendarWidgets.contains(item.type)) {
                    if (2 >= item.version) {
                        nodes.add(item)
                    }
                }
            } else {
                if (!niceCalendarWidgets.contains(item.type)) {
                    if (item.span_x == spanX) {
                        if (2 >= item.version) {
                            nodes.add(item)
                        }
                    }
                }
            }
        }

        // 在主线程更新UI
        binding.list.postDelayed({
            // After 200ms, the binding is looked up again from the current view, so nothing
            // happens if the view is gone. Then the loading container is hidden and the items are
            // passed on.
            activity?.runOnUiThread {
                view?.let { DataBindingUtil.findBinding<RecyclerPanelBinding>(it) }?.let { binding ->
                    binding.container.isVisible = false
                    (binding.list.adapter as? WidgetAdapter)?.updateItems(nodes)
                }
            }
        }, 200L)
    }

    // Request.Callback实现
    override fun onError(e: Throwable) {
        // Error, unparsed and raw responses fall back to the interface defaults; only node lists
        // update the grid.
        super.onError(e)
    }

    override fun onNodes(nodes: ArrayList<NodeBean>) {
        updateData(nodes)
    }

    override fun onUnparsed(response: String) {
        super.onUnparsed(response)
    }

    override fun onNodesParsed(nodes: ArrayList<NodeBean>) {
        updateData(nodes)
    }

    override fun onRaw(json: String) {
        super.onRaw(json)
    }

    // 间距装饰器
    class SpacingDecoration(
        private val spacing: Int,
        private val dialog: ClockCalendarPickerDialog,
        private val niceOnly: Boolean,
        private val spSize: SpanSizeProvider
    ) : RecyclerView.ItemDecoration() {
        /**
         * Every item gets 8dp above and below, and the left inset depends on the grid mode.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemW =
                (parent.measuredWidth - spacing * (dialog.spanCount + 1)) / dialog.spanCount
            val itemPosition = parent.getChildAdapterPosition(view)
            val moveW = (parent.measuredWidth / dialog.spanCount)
            outRect.top = ScreenUtils.dpToPx(8)
            outRect.bottom = ScreenUtils.dpToPx(8)
            // In nice mode or with three columns, the left inset centres a block two columns wide,
            // e.g. (1080 - 2*296)/2 = 244px.
            if (niceOnly || dialog.spanCount == 3) {
                outRect.left = (parent.measuredWidth - itemW * 2) / 2
            } else {
                // In a two-column non-nice grid, the first column is inset by spacing and the
                // other columns end with no left inset.
                if (spSize.getSpanIndex(itemPosition, dialog.spanCount) == 0) {
                    outRect.left = spacing
                } else {
                    outRect.left = spacing - ((moveW - itemW) * spSize.getSpanIndex(
                        itemPosition,
                        dialog.spanCount
                    ))
                    outRect.left = 0
                }
            }
        }
    }

    // Span大小提供器
    class SpanSizeProvider(private val niceOnly: Boolean, private val beans: ArrayList<ClockCalendarBean>) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Nice mode makes every item 3 spans wide. Otherwise span_x 4 takes 3 spans, other values
         * above 2 take 2 spans, and 2 or less takes 1 span, which is half a row when spanCount is
         * 2.
         */
        override fun getSpanSize(position: Int): Int {
            return if (niceOnly) {
                3
            } else {
                if (beans[position].span_x == 4) 3 else if (beans[position].span_x > 2) 2 else 1
            }
        }
    }
}
