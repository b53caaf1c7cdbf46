package com.lib.request

/** A node list as the server sends it: {"version": ..., "nodes": [...]}. */
class JsonResult<T> {
    var version: String? = null
    var nodes: ArrayList<T?>? = null
}
