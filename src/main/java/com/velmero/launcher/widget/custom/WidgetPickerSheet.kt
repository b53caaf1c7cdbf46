/*
 * Shows a bottom sheet grid of widget styles and applies the tapped one to composeWidgetView,
 * saving it under selectedId. One list instance is shared by the adapter, GridSpacingDecoration
 * and WidgetListCallback, which fills it. A tap either applies a style at once or first downloads
 * its resource, and WidgetDownloadCallback applies it afterwards. The caller must set
 * composeWidgetView before the view is created, otherwise the sheet dismisses itself.
 */
package com.velmero.launcher.widget.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DualImageBinding
import app.flush.LauncherDataMigrator
import com.velmero.launcher.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lib.request.PrefUtils
import com.lib.request.Request
import com.midelor.util.ScreenUtils
import widget.WidgetConfigStore

class WidgetPickerSheet : BottomSheetDialogFragment() {
    /**
     * The target whose theme name changes on selection; each cell compares against it to mark the
     * applied style.
     */
    lateinit var composeWidgetView: OSBasicWidget
    private val placeholderIds = IntArray(16) { R.drawable.z2 }
    /**
     * The key under which WidgetConfigStore saves the chosen style, also read by
     * WidgetDownloadCallback.
     */
    var selectedId = 0

    private val smallWidgetNames = arrayListOf(
        "internal_widget_1_1_default",
        "internal_widget_1_default",
        "internal_widget_3_1_default",
        "internal_widget_4_1_default",

        "internval_color_widget_1_1_default",
        "internval_color_widget_2_1_default",
        "internval_color_widget_3_1_default",
        "internval_color_widget_4_1_default"
    )

    private val largeWidgetNames = arrayListOf(
        "internal_widget_1_2_default",
        "internal_widget_1_3_default",
        "internal_widget_2_default",
        "internal_widget_3_default",

        "internal_widget_3_2_default",
        "internal_widget_3_3_default",
        "internal_widget_4_2_default",
        "internal_widget_4_3_default",

        "internval_color_widget_1_2_default",
        "internval_color_widget_2_2_default",
        "internval_color_widget_3_2_default",
        "internval_color_widget_4_2_default"
    )

    class WidgetViewHolder(val binding: DualImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is not retained, and the incoming state bundle is emptied after
        // super.onCreate has used it.
        retainInstance = false
        savedInstanceState?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without a target the sheet closes. dismissAllowingStateLoss does not fail if state has
        // already been saved.
        if (!this::composeWidgetView.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }

        val rootView = inflater.inflate(R.layout.y1, container, false)

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.I3)
        val progressBar = rootView.findViewById<View>(R.id.i3)
        progressBar.visibility = View.VISIBLE

        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        // Starts empty. getItemCount reads its size, so the grid shows nothing until
        // WidgetListCallback posts its results.
        val widgets = ArrayList<Any>()

        // Adding the decoration is queued on the root view rather than done inline. The decoration
        // reads the parent's measured width only when offsets are computed.
        rootView.postDelayed({
            addGridDecoration(recyclerView, widgets)
        }, 0L)


        recyclerView.adapter = object : RecyclerView.Adapter<WidgetViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
                val binding = DualImageBinding.inflate(
                    LayoutInflater.from(context)
                )



                return WidgetViewHolder(binding)
            }

            override fun getItemCount(): Int {
                return widgets.size
            }

            override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
                bindWidget(holder, position)
            }

            private fun bindWidget(holder: WidgetViewHolder, position: Int) {
                // Cells are fixed at 120 dp, the width GridSpacingDecoration assumes when it
                // computes gaps, so both values must change together.
                val layoutParams = FrameLayout.LayoutParams(
                    ScreenUtils.dpToPx(120),
                    ScreenUtils.dpToPx(120)
                )
                holder.binding.root.layoutParams = layoutParams

                // The list is typed Any, and an entry of any other type would throw a
                // ClassCastException here.
                val widgetBean = widgets[position] as ClockFreeStyleBean



                // A non-zero previewId is a bundled drawable and an empty name gets a fallback
                // drawable. Anything else is loaded through Request.setPreview from preview_name
                // and preivewUrl.
                if (widgetBean.previewId != 0) {
                    holder.binding.firstImage.setImageResource(widgetBean.previewId)
                } else if (widgetBean.name.isEmpty()) {
                    holder.binding.firstImage.setImageResource(R.drawable.f7)
                } else {
                    val preivewUrl = widgetBean.preivewUrl
                    val preview_name = widgetBean.preview_name

                    "onBindViewHolder: $preview_name $preivewUrl"


                    Request.setPreview(
                        requireContext(),
                        holder.binding.firstImage,
                        widgetBean.preview_name,
                        widgetBean.preivewUrl,
                        0,
                        null
                    )
                }

                // secondImage marks the cell whose name equals the target's current theme name.
                val applied = widgetBean.name == composeWidgetView.themeName
                holder.binding.secondImage.visibility = if (applied) View.VISIBLE else View.GONE

                holder.binding.firstImage.setOnClickListener {
                    onWidgetClick(widgetBean, recyclerView, progressBar, it)
                }
            }

            private fun onWidgetClick(
                widgetBean: ClockFreeStyleBean,
                recyclerView: RecyclerView,
                progressBar: View,
                clickView: View
            ) {

                val widgetName = widgetBean.name
                val configFile = PrefUtils.getResFile(
                    recyclerView.context,
                    widgetBean.name
                )

                // There are three cases. A positive previewId applies at once, a missing or
                // zero-length resource file is downloaded first, and an existing non-empty file
                // applies at once. For example, previewId 0 with an absent file takes the download
                // path.
                if (widgetBean.previewId > 0) {
                    // 本地资源
                    WidgetConfigStore.saveWidgetStyle(requireContext(), selectedId, widgetName)
                    composeWidgetView.setThemeName(widgetName)

                } else if (!configFile.exists() || configFile.length() == 0L) {
                    // A leftover zip and directory at the resource path are removed so the
                    // download starts from nothing.
                    LauncherDataMigrator.deleteFile("${configFile.absolutePath}.zip")

                    LauncherDataMigrator.deleteDirectory(configFile.absolutePath)

                    Toast.makeText(recyclerView.context, "Loading", Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.VISIBLE

                    // The style is saved and applied only when WidgetDownloadCallback reports
                    // completion; on failure the previous style stays.
                    Request.downloadResource(
                        recyclerView.context,
                        widgetBean.download_url,
                        configFile,
                        false,
                        WidgetDownloadCallback(this@WidgetPickerSheet, progressBar, widgetName)
                    )
                } else {
                    WidgetConfigStore.saveWidgetStyle(requireContext(), selectedId, widgetName)
                    composeWidgetView.setThemeName(widgetName)

                }
            }
        }

        progressBar.visibility = View.GONE

        WidgetStyleHelper.loadStyles(
            requireContext(),
            WidgetListCallback(rootView, widgets, recyclerView, progressBar)
        )


        return rootView
    }

    private fun addGridDecoration(recyclerView: RecyclerView, widgets: ArrayList<Any>) {
        recyclerView.addItemDecoration(GridSpacingDecoration(widgets))
    }


    /**
     * Skipping super and emptying the bundle means neither the dialog nor the sheet saves instance
     * state of its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
    }
}
