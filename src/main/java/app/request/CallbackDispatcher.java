package app.request;

import com.lib.request.Request;

import java.util.ArrayList;

import app.config.IconConfigManager;

/**
 * The node-list answers of the geometric wallpaper config request (GeometryCallback): a list of
 * generator previews, cached (onNodes) or fresh (onNodesParsed), goes to IconConfigManager.
 */
public final class CallbackDispatcher {

    public static void handleNodes(Request.Callback callback, ArrayList nodes) {
        if (nodes != null) {
            IconConfigManager.applyPreviews(nodes);
        }
    }

    public static void handleNodesParsed(Request.Callback callback, ArrayList nodes) {
        handleNodes(callback, nodes);
    }

    private CallbackDispatcher() {
    }
}
