package com.velmero.launcher.widget.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lib.request.Request

class WidgetListCallback(
    private val rootView: View,
    private val widgets: ArrayList<Any>,
    private val recyclerView: RecyclerView,
    private val progressBar: View
) : Request.Callback {

    /**
     * Parsing happens on the calling thread. Only the list swap and refresh are posted to the UI
     * thread.
     */
    override fun onNodes(nodes: ArrayList<Any>) {
        val remoteNodes = AssetUtil.parseNodes(nodes)

        rootView.post {
            refreshWidgetsFromDownload(widgets, remoteNodes, recyclerView, progressBar)
        }
    }

    override fun onNodesParsed(nodes: ArrayList<Any>) {
        val parsedNodes = AssetUtil.parseNodes(nodes)

        // A parsed result with the same count as the current list is ignored to avoid a redundant
        // refresh.
        if (parsedNodes.size != widgets.size) {
            rootView.post {
                refreshWidgetsFromCache(widgets, parsedNodes, recyclerView, progressBar)
            }
        }
    }

    private fun refreshWidgetsFromDownload(
        widgets: MutableList<Any>,
        remoteNodes: ArrayList<Any>,
        recyclerView: RecyclerView,
        progressBar: View
    ) {

        // The shared list is updated even when the grid is detached. Only the notify step is
        // skipped then.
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

        if (!recyclerView.isAttachedToWindow) {
            return
        }

        progressBar.visibility = View.GONE

        val adapter = recyclerView.adapter
        adapter?.notifyDataSetChanged()
    }

}
