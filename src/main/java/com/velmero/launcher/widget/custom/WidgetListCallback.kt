/*
 * Feeds style nodes from WidgetStyleHelper.loadStyles into the picker's shared widget list. Both
 * node callbacks drop null nodes and parse the rest on the calling thread. They then post the swap
 * to the root view, so the list changes and the adapter is notified on the UI thread. The raw,
 * unparsed and error callbacks do nothing.
 */
package com.velmero.launcher.widget.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lib.request.NodeBean
import com.lib.request.Request

class WidgetListCallback(
    private val rootView: View,
    private val widgets: ArrayList<Any>,
    private val recyclerView: RecyclerView,
    private val progressBar: View
) : Request.Callback<NodeBean<ClockFreeStyleBean>> {

    override fun onNodes(nodes: ArrayList<NodeBean<ClockFreeStyleBean>?>?) {
        val remoteNodes: ArrayList<Any> = ArrayList(ClockFreeStyleManager.parseNodes(nodes.orEmpty().filterNotNull()))

        rootView.post {
            refreshWidgetsFromDownload(widgets, remoteNodes, recyclerView, progressBar)
        }
    }

    override fun onNodesParsed(nodes: ArrayList<NodeBean<ClockFreeStyleBean>?>?) {
        val parsedNodes: ArrayList<Any> = ArrayList(ClockFreeStyleManager.parseNodes(nodes.orEmpty().filterNotNull()))

        // Parsed results are applied only when their count differs from the current list, so a
        // result of the same size leaves the list untouched even if its entries differ.
        if (parsedNodes.size != widgets.size) {
            rootView.post {
                refreshWidgetsFromCache(widgets, parsedNodes, recyclerView, progressBar)
            }
        }
    }

    override fun onRaw(data: String?) {
    }

    override fun onUnparsed(data: String?) {
    }

    override fun onError(e: Throwable?) {
    }

    private fun refreshWidgetsFromDownload(
        widgets: MutableList<Any>,
        remoteNodes: ArrayList<Any>,
        recyclerView: RecyclerView,
        progressBar: View
    ) {

        // This is the same list instance the adapter and GridSpacingDecoration read, so it is
        // replaced in place and is updated even when the view is detached.
        widgets.clear()
        widgets.addAll(remoteNodes)

        if (!recyclerView.isAttachedToWindow) {
            return
        }

        progressBar.visibility = View.GONE

        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
    }

    private fun refreshWidgetsFromCache(
        widgets: MutableList<Any>,
        parsedNodes: ArrayList<Any>,
        recyclerView: RecyclerView,
        progressBar: View
    ) {
        widgets.clear()
        widgets.addAll(parsedNodes)

        // A detached grid keeps the new data, but its spinner and adapter are left as they are.
        if (!recyclerView.isAttachedToWindow) {
            return
        }

        progressBar.visibility = View.GONE

        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
    }

}
