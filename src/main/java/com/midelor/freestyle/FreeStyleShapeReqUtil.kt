/*
 * Fetches the freestyle shape list through Request.reqNewData and passes it to filterNodes.
 * filterNodes copies each node's preview and name onto its FreeStyleItemBean, drops entries above
 * MAX_VERSION or outside the requested widget span, and hands the rest to DownloadCallback.
 */
package com.midelor.freestyle

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.lib.request.NodeBean
import com.lib.request.Request
import com.midelor.freestyle.bean.FreeStyleItemBean
import com.midelor.freestyle.util.ShapeView

object FreeStyleShapeReqUtil {
    /**
     * Highest shape version kept, so an item with version 3 is skipped.
     */
    private const val MAX_VERSION = 2

    interface DownloadCallback {
        fun onShapesLoaded(items: ArrayList<FreeStyleItemBean>)
    }

    fun requestShape(
        context: Context, callback: DownloadCallback,
        span: ShapeView.SPAN = ShapeView.SPAN.SPAN_4x4
    ) {
        Request.reqNewData(
            context, "https://res.shapes.example/freestyle-shape/",
            "free_style_shape_v2", "oreov2",
            object : Request.Callback<NodeBean<FreeStyleItemBean>> {
                // onNodes and onNodesParsed both filter and deliver, so if both are invoked the
                // callback receives two lists. Null nodes are removed first.
                override fun onNodes(nodes: ArrayList<NodeBean<FreeStyleItemBean>?>?) {
                    filterNodes(ArrayList(nodes.orEmpty().filterNotNull()), callback, span)
                }

                override fun onNodesParsed(nodes: ArrayList<NodeBean<FreeStyleItemBean>?>?) {
                    filterNodes(ArrayList(nodes.orEmpty().filterNotNull()), callback, span)
                }

                override fun onRaw(data: String?) {}

                override fun onUnparsed(data: String?) {}

                // Errors and raw or unparsed data are ignored, so the callback is not called in
                // those cases.
                override fun onError(e: Throwable?) {}
            }, TypeToken.getParameterized(NodeBean::class.java, FreeStyleItemBean::class.java).type
        )
    }

    fun requestAllShapes(context: Context, callback: DownloadCallback) {
        requestShape(context, callback)
    }

    fun filterNodes(
        nodes: ArrayList<NodeBean<FreeStyleItemBean>>,
        callback: DownloadCallback,
        span: ShapeView.SPAN
    ) {
        val shapes = ArrayList<FreeStyleItemBean>()
        val count = nodes.size
        "parseNodes: $count"
        for (nodeBean in nodes) {
            val item = nodeBean.resources as FreeStyleItemBean
            // The name is copied before the span check below because that check reads item.name.
            item.preview_url = nodeBean.preview
            item.name = nodeBean.name
            if (item.version > MAX_VERSION) {
                continue
            }
            // Keep only the shapes whose name matches the requested widget span
            val allowed: Boolean = when (span) {
                // For example, a name containing 4x2 passes only for SPAN_4x2. With the default
                // SPAN_4x4 it is rejected, and so is any name containing 4x1.
                ShapeView.SPAN.SPAN_4x2 -> item.name.contains("4x2")
                ShapeView.SPAN.SPAN_4x1 -> item.name.contains("4x1")
                else -> !item.name.contains("4x2") && !item.name.contains("4x1")
            }
            if (!allowed) {
                continue
            }
            shapes.add(item)
        }
        // Called even when the list is empty, for example when every item was filtered out.
        callback.onShapesLoaded(shapes)
    }
}
