/*
 * Switches every registered view to a hardware layer while an animation runs, and restores each
 * view's earlier layer type when it ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.collection.ArrayMap;

import com.velmero.launcher.AppFlags;

import java.util.Map;

public class LayerTypeAnimatorListener extends AnimatorListenerAdapter {

    private final ArrayMap<View,Integer> layerTypes = new ArrayMap<>();

    public void rememberLayerType(View view) {
        layerTypes.put(view, view.getLayerType());
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        for (Map.Entry<View, Integer> layerType : layerTypes.entrySet()) {
            layerType.getKey().setLayerType(layerType.getValue(), null);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (Map.Entry<View, Integer> layerType : layerTypes.entrySet()) {
            final View view = layerType.getKey();
            // The type is read again at start, so a change made after rememberLayerType is still
            // the one restored.
            layerType.setValue(view.getLayerType());
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // View.buildLayer throws when the view is not attached to a window, so it runs only
            // for attached, visible views.
            if (AppFlags.buildLayerSupported && view.isAttachedToWindow() && view
                    .getVisibility() == View.VISIBLE) {
                view.buildLayer();
            }
        }
    }
}
