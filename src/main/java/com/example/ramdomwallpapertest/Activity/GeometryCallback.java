/*
 * Relays a Request result for GeometryActivity: raw and unparsed JSON strings both go to
 * refreshWallpaperCache, node lists go to CallbackDispatcher together with this callback, and
 * errors are dropped.
 */
package com.example.ramdomwallpapertest.Activity;

import com.lib.request.Request;

import app.request.CallbackDispatcher;

import java.util.ArrayList;

class GeometryCallback implements Request.Callback {
    final GeometryActivity activity;

    GeometryCallback(GeometryActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so nothing reaches the activity when a load fails.
     */
    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onNodesParsed(ArrayList arrayList) {
        CallbackDispatcher.handleNodesParsed(this, arrayList);
    }

    @Override
    public final void onRaw(String json) {
        activity.refreshWallpaperCache(json);
    }

    @Override
    public final void onUnparsed(String json) {
        activity.refreshWallpaperCache(json);
    }

    @Override
    public final void onNodes(ArrayList arrayList) {
        CallbackDispatcher.handleNodes(this, arrayList);
    }
}
