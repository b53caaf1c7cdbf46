/*
 * Shows a bottom sheet grid of freestyle clock styles fetched through
 * ClockFreeStyleManager.loadStyles, and applies the tapped style to the injected
 * ComposeWidgetView. onCreateView builds a two-column RecyclerView whose adapter and
 * GridSpacingDecoration share one datas list; the load callbacks replace that list on the UI
 * thread after filterNodes drops styles above version 3. A tap runs onItemClicked on the IO
 * dispatcher. It finds the style's resource folder, deletes it when the cached layer_cfg.json is
 * older, downloads if needed, then saves the style for the widget id and sets the theme name on
 * the main thread. clockFreeStyleView must be assigned before the dialog creates its view.
 */
package com.velmero.launcher.widget.custom

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmero.launcher.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.lib.request.NodeBean
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.midelor.util.ScreenUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.databinding.DualImageBinding
import widget.WidgetConfigStore

class ClockFreeStyleDialog : BottomSheetDialogFragment() {
    /**
     * Category key passed to PrefUtils.getConfigResFile when locating a style's resources; it
     * matches the category string used in ClockFreeStyleManager.loadStyles.
     */
    private val category = "cmn-freestyle"

    /**
     * Widget being styled; it must be set before show, as ClockFreeStyleManager.showDialog does,
     * otherwise onCreateView dismisses the dialog.
     */
    lateinit var clockFreeStyleView: ComposeWidgetView

    fun getCategory(): String {
        return category
    }

    class ItemViewHolder(val binding: DualImageBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Spaces a two-column grid of 120dp cells so both outer margins and the middle gap are equal;
     * list is the same ArrayList the adapter reads, so its current size decides which item is
     * last.
     */
    class GridSpacingDecoration(private val list: ArrayList<ClockFreeStyleBean>) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val h = ScreenUtils.dpToPx(120)
            val pw = parent.measuredWidth
            val cp = parent.getChildAdapterPosition(view)// childPosition
            // Three equal gaps share the width left after two cells, e.g. pw 1080px and h 360px
            // give sp 120.
            val sp = (pw - h * 2) / 3// space
            // Each column owns half the width; left-column items get sp, and right-column items
            // shift back by pw/2 - h - sp so the middle gap also equals sp. With the numbers
            // above, 540 - 360 - 120 = 60, so left = 60 and the right cell spans 600 to 960,
            // leaving 120 on each side.
            outRect.left = sp - (pw / 2 - h - sp) * ((cp) % 2)
            // The first row (positions 0 and 1) gets a full top gap; later rows get half, which
            // together with the half bottom gap of the row above gives sp between rows.
            if (cp < 2) {
                outRect.top = sp
            } else {
                outRect.top = sp / 2
            }
            // cp > size - 2 holds only for the last position, e.g. with 4 items only cp 3 gets the
            // full bottom gap.
            if (cp > list.size - 2) {
                outRect.bottom = sp
            } else {
                outRect.bottom = sp / 2
            }
        }
    }

    private fun addGridDecoration(recyclerView: RecyclerView, list: ArrayList<ClockFreeStyleBean>) {
        recyclerView.addItemDecoration(GridSpacingDecoration(list))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with clearing savedInstanceState here and in onSaveInstanceState, nothing from
        // a previous instance is kept.
        retainInstance = false
        savedInstanceState?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The widget is only assigned by showDialog; an instance created without it, for example
        // when the framework recreates the fragment, cannot work, so it closes itself and returns
        // no view.
        if (!this::clockFreeStyleView.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }
        val rootView = inflater.inflate(R.layout.y1, container, false)
        val list = rootView.findViewById<RecyclerView>(R.id.I3)
        val llLoading = rootView.findViewById<View>(R.id.i3)
        // The loading indicator stays visible until a load callback fills the list while it is
        // attached.
        llLoading.visibility = View.VISIBLE
        list.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        val datas = ArrayList<ClockFreeStyleBean>()
        // The decoration is attached on a later main-loop pass rather than immediately; it
        // receives datas by reference, so later refills change its last-item check too.
        rootView.postDelayed({
            addGridDecoration(list, datas)
        }, 0L)
        list.adapter = object : RecyclerView.Adapter<ItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

                val binding = DualImageBinding.inflate(LayoutInflater.from(context))
                return ItemViewHolder(binding)
            }

            override fun getItemCount(): Int {
                return datas.size
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                // Fixed 120dp cell matching the h used by GridSpacingDecoration, so the spacing
                // arithmetic holds.
                val layoutParams = FrameLayout.LayoutParams(
                    ScreenUtils.dpToPx(120), ScreenUtils.dpToPx(120)
                )
                holder.binding.root.layoutParams = layoutParams
                val nodeBean = datas[position]
                // Styles with an empty name show a local drawable instead of loading a preview.
                if (nodeBean.name.isEmpty()) {
                    holder.binding.firstImage.setImageResource(R.drawable.f7)
                } else {
                    Request.setPreview(
                        requireContext(),
                        holder.binding.firstImage,
                        nodeBean.preview_name,
                        nodeBean.preivewUrl,
                        0,
                        null
                    )
                }
                // The second image marks the style whose name equals the widget's current theme.
                holder.binding.secondImage.visibility =
                    if (nodeBean.name == clockFreeStyleView.themeName) View.VISIBLE else View.GONE
                holder.binding.firstImage.setOnClickListener {
                    onItemClicked(
                        nodeBean,
                        this@ClockFreeStyleDialog,
                        list,
                        llLoading,
                        it
                    )
                }
            }
        }
        // Both node callbacks replace datas inside rootView.post, so the list the adapter reads
        // only changes on the main thread; if the view is no longer attached, the data is still
        // swapped but neither the indicator nor the adapter is touched.
        ClockFreeStyleManager.loadStyles(requireContext() ,object :Request.Callback<NodeBean<ClockFreeStyleBean>>{
            override fun onNodes(nodes: ArrayList<NodeBean<ClockFreeStyleBean>?>?) {
                val nodeDatas = filterNodes(nodes.orEmpty().filterNotNull())
                rootView.post {
                    datas.clear()
                    datas.addAll(nodeDatas)
                    if (list.isAttachedToWindow) {
                        llLoading.visibility = View.GONE
                        list.adapter?.notifyDataSetChanged()
                    }
                }
            }

            override fun onNodesParsed(nodes: ArrayList<NodeBean<ClockFreeStyleBean>?>?) {
                val nodeDatas = filterNodes(nodes.orEmpty().filterNotNull())
                // A second delivery is applied only when its filtered count differs from what is
                // shown, so a same-size result keeps the current items.
                if (nodeDatas.size != datas.size) {
                    rootView.post {
                        datas.clear()
                        datas.addAll(nodeDatas)
                        if (list.isAttachedToWindow) {
                            llLoading.visibility = View.GONE
                            list.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            // Raw, unparsed and error results are ignored; the indicator stays visible if no node
            // callback arrives.
            override fun onRaw(data: String?) {
            }

            override fun onUnparsed(data: String?) {
            }

            override fun onError(e: Throwable?) {
            }
        })
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
    }


    private fun onItemClicked(
        bean: ClockFreeStyleBean,
        fragment: ClockFreeStyleDialog,
        recycerView: RecyclerView,
        llLoading: View,
        itemView: View
    ) {
        // The name is captured before the coroutine so the callbacks below save and apply this
        // exact style.
        val styleName = bean.name

        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // Resources are looked up first under this dialog's category, then by name alone; dir
            // ends up as whichever path was chosen, or the fallback path when neither exists, and
            // that is where a download goes.
            var dir = PrefUtils.getConfigResFile(recycerView.context, fragment.getCategory(), bean.name)
            if (!dir.exists()) {
                dir = PrefUtils.getResFile(recycerView.context, bean.name)
            }
            var shouldDelete = false
            if (dir.exists()) {
                val layerFile = File(dir, "layer_cfg.json")
                if (layerFile.exists()) {
                    try {
                        val jsonStr = PrefUtils.readFile(layerFile)
                        val cachedBean = Gson().fromJson(jsonStr, ClockFreeStyleBean::class.java)
                        // A cached copy is discarded when the offered version is newer and still
                        // within the limit of 3, e.g. cached 1 and offered 2 deletes, while
                        // offered 4 never does; read or parse errors are only logged and keep the
                        // cache.
                        if (bean.version > cachedBean.version && bean.version <= 3) {
                            shouldDelete = true
                            PrefUtils.deleteRecursively(dir)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Download when there is no usable folder or it was just deleted; otherwise the cached
            // files are applied directly.
            if (!dir.exists() || dir.length() == 0L || shouldDelete) {
                // Show the loading state on the main thread before downloading
                withContext(Dispatchers.Main) {
                    Toast.makeText(recycerView.context, "Loading", Toast.LENGTH_SHORT).show()
                    llLoading.visibility = View.VISIBLE
                }

                // Download callbacks hop to the UI thread through the activity; if the fragment
                // has no activity by then, nothing is updated.
                Request.downloadResource(recycerView.context, bean.download_url, dir,false, object : Request.DownloadCallback {
                    override fun onComplete() {
                        fragment.activity?.runOnUiThread {
                            applyDownloadedFile(fragment, llLoading, styleName)
                        }
                    }

                    override fun onFailed() {
                        fragment.activity?.runOnUiThread {
                            llLoading.visibility = View.GONE
                            Toast.makeText(recycerView.context, "Download failed", Toast.LENGTH_SHORT).show()
                        }

                    }

                    override fun onProgress(downloaded: Long, total: Long) {

                    }

                })
            } else {
                withContext(Dispatchers.Main) {
                    // Persists the style for this widget id before switching the displayed theme.
                    WidgetConfigStore.ColorHelper.saveClockStyle(
                        fragment.requireContext(),
                        fragment.clockFreeStyleView.widgetId,
                        styleName
                    )
                    fragment.clockFreeStyleView.setThemeName(styleName)
                }
            }
        }
    }


    private fun applyDownloadedFile(
        fragment: ClockFreeStyleDialog,
        llLoading: View,
        styleName: String
    ) {
        val activity = fragment.activity
        // Nothing to update without an activity
        if (activity == null) return

        // runCatching swallows failures such as requireContext throwing once the fragment has lost
        // its host, and the finishing and detached check skips updating a closed screen.
        runCatching {
            if (!activity.isFinishing && !fragment.isDetached) {
                llLoading.visibility = View.GONE
                WidgetConfigStore.ColorHelper.saveClockStyle(
                    fragment.requireContext(),
                    fragment.clockFreeStyleView.widgetId,
                    styleName
                )
                fragment.clockFreeStyleView.setThemeName(styleName)
            }
        }
    }

    /**
     * Turns each node's resources into a ClockFreeStyleBean, copying the node's name and preview
     * into that bean in place, and drops any whose version is above 3; e.g. versions 1, 3 and 4
     * keep the first two.
     */
    fun filterNodes(nodes: List<NodeBean<ClockFreeStyleBean>>): ArrayList<ClockFreeStyleBean> {
        return ArrayList(nodes.mapNotNull {
            val data = it.resources as ClockFreeStyleBean
            data.name = it.name
            data.preivewUrl = it.preview
            // Only styles up to version 3 are supported
            if (data.version <= 3) data else null
        })
    }
}
