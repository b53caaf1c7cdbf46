/*
 * Connects the live effect picker to the GL surface that renders the chosen effect. After
 * inflation it finds the surface through the launcher activity and the picker among its own
 * children, then seeds pendingItem from the effect key saved in LiveEffectPrefs. Picking an item
 * applies and saves it at once. For non-premium users, a pick at index 0 to 3 becomes the new
 * fallback, and a pick at 4 or above marks a pending apply. applyPendingItem then restores and
 * saves that fallback, reselects it in the picker and starts PrimeActivityShow.
 */
package com.velmero.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.flower.FlowerCatalog;
import app.flower.FlowerConfig;
import app.flush.AppLaunchUtil;
import com.velmero.launcher.Launcher;
import com.velmero.launcher.R;
import com.velmero.launcher.prime.PrimeActivityShow;
import com.tortadex.lite.LiveEffectContainerView;
import com.tortadex.lite.LiveEffectGLSurfaceView;
import wallpaper.LiveEffectPrefs;

public class EffectContainerView extends FrameLayout {
    // region Member variables.
    private LiveEffectContainerView effectContainer;
    private LiveEffectGLSurfaceView glSurfaceView;
    private Launcher launcher;

    // region Initialization.
    public EffectContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be the Launcher activity, or this cast throws ClassCastException during
        // inflation.
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The surface is looked up on the activity, not inside this view, so it may sit elsewhere
        // in the layout; it can still be null here, which is why the listener looks it up again.
        glSurfaceView = launcher.findViewById(R.id.z2);
        effectContainer = findViewById(R.id.A2);
        pendingItem = FlowerCatalog.findSpecByKey(LiveEffectPrefs.loadEffectKey(launcher));
        effectContainer.setOnItemClickListener(new LiveEffectContainerView.ItemClickListener() {
            @Override
            public void onItemSelected(int i, FlowerConfig item) {
                if (glSurfaceView == null) {
                    glSurfaceView = launcher.findViewById(R.id.z2);
                }
                glSurfaceView.setLiveEffectItem(item);
                LiveEffectPrefs.saveEffectKey(getContext(), item.getKey());
                // Without premium, remember the last free effect so applyPendingItem() can restore it.
                if(!AppLaunchUtil.isPremiumUser(launcher)){
                    // Example: picking index 2 stores it as pendingItem; picking index 5
                    // afterwards leaves that earlier item in place and sets pendingApply.
                    if(i<4){
                        pendingItem = item;
                        pendingApply = false;
                    } else {
                        pendingApply = true;
                    }
                }
            }
        });

    }

    private FlowerConfig pendingItem = null;
    private boolean pendingApply = false;

    public void applyPendingItem(){
        if(pendingApply) {
            if (pendingItem != null) {
                glSurfaceView.setLiveEffectItem(pendingItem);
                LiveEffectPrefs.saveEffectKey(getContext(), pendingItem.getKey());
                effectContainer.setSelectedKey(pendingItem.getKey());
                PrimeActivityShow.start(launcher);
            }
        }
        // Cleared whether or not anything was applied, so each call consumes the pending state
        // once.
        pendingApply = false;
    }

}
