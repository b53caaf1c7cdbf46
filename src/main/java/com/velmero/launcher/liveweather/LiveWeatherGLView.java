package com.velmero.launcher.liveweather;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import window.WindowItem;

/**
 * A translucent GL view that draws one live-weather scene over the home screen. Its renderer asks
 * the IconCallback about the icons under the scene (where drops can land, whether the home screen
 * is busy); without one it sees an empty home screen.
 */
public abstract class LiveWeatherGLView extends GLSurfaceView implements WeatherSceneView {

    /** What the scene needs to know about the home screen beneath it. */
    public interface IconCallback {
        boolean isBusy();
        boolean isScrolling();
        boolean isDragging();
        boolean isTouching();
        boolean isPaused();
        boolean isIdle();
        boolean isLocked();
        boolean isLoaded();
        boolean isActive();
        boolean isHidden();
        boolean isOccluded();
        boolean isCleared();
        boolean isOverlayVisible();
        boolean canHold();
        /** Whether an icon covers the screen point. */
        boolean isOccupied(int x, int y);
        boolean hasWindowAt(int x, int y);
        /** Free room around the screen point: left, right, up, down; null when none. */
        int[] getFreeSpace(int x, int y);
        int[] getWindowBounds(int x, int y);
        int[] queryIcon(int x, int y);
        int[] sampleEdge(int x, int y);
        int[] getEdgeProfile(int index);
        int getSlotCount();
        int getCount();
        int getIconCount();
        int getWindowCount();
        int getIconOffset();
        ArrayList<Rect> getRects();
        ArrayList<Rect> getIconRects();
        ArrayList<Rect> getWindowRects();
        WindowItem getItem(int index, int page);
        void markSplashed(int index, int page);
        void requestRedraw();
    }

    /** An empty, idle home screen: no icons, nothing busy. */
    static final IconCallback EMPTY_HOME = new IconCallback() {
        public boolean isBusy() { return false; }
        public boolean isScrolling() { return false; }
        public boolean isDragging() { return false; }
        public boolean isTouching() { return false; }
        public boolean isPaused() { return false; }
        public boolean isIdle() { return true; }
        public boolean isLocked() { return false; }
        public boolean isLoaded() { return true; }
        public boolean isActive() { return true; }
        public boolean isHidden() { return false; }
        public boolean isOccluded() { return false; }
        public boolean isCleared() { return false; }
        public boolean isOverlayVisible() { return false; }
        public boolean canHold() { return false; }
        public boolean isOccupied(int x, int y) { return false; }
        public boolean hasWindowAt(int x, int y) { return false; }
        public int[] getFreeSpace(int x, int y) { return null; }
        public int[] getWindowBounds(int x, int y) { return null; }
        public int[] queryIcon(int x, int y) { return null; }
        public int[] sampleEdge(int x, int y) { return null; }
        public int[] getEdgeProfile(int index) { return null; }
        public int getSlotCount() { return 0; }
        public int getCount() { return 0; }
        public int getIconCount() { return 0; }
        public int getWindowCount() { return 0; }
        public int getIconOffset() { return 0; }
        public ArrayList<Rect> getRects() { return new ArrayList<>(); }
        public ArrayList<Rect> getIconRects() { return new ArrayList<>(); }
        public ArrayList<Rect> getWindowRects() { return new ArrayList<>(); }
        public WindowItem getItem(int index, int page) { return null; }
        public void markSplashed(int index, int page) { }
        public void requestRedraw() { }
    };

    protected BaseRenderer glRenderer;
    protected int weatherType;
    protected boolean touchEnabled = true;
    protected boolean gestureEnabled = true;
    private float glAlpha = 1f;
    private boolean active;
    private int fadeTag;

    public LiveWeatherGLView(Context context) {
        super(context);
    }

    public LiveWeatherGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        if (renderer instanceof BaseRenderer) {
            glRenderer = (BaseRenderer) renderer;
            glRenderer.callback = EMPTY_HOME;
        }
    }

    public BaseRenderer getGlRenderer() {
        return glRenderer;
    }

    @Override
    public void setIconCallBack(IconCallback iconCallback) {
        if (glRenderer != null) {
            glRenderer.callback = iconCallback == null ? EMPTY_HOME : iconCallback;
        }
    }

    /** Stops what the scene is animating; scenes with something to stop override it. */
    public void stopAnimation() {
    }

    @Override
    public void show() {
        active = true;
        setVisibility(View.VISIBLE);
        onResume();
    }

    @Override
    public void hide() {
        active = false;
        onPause();
        setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void reset() {
        stopAnimation();
    }

    @Override
    public void update() {
        requestRender();
    }

    @Override
    public int getFadeTag() {
        return fadeTag;
    }

    @Override
    public void onTouch(float x, float y, int action) {
        if (touchEnabled && glRenderer != null) {
            glRenderer.onTouch(x, y, action);
        }
    }

    @Override
    public void setGLAlpha(float alpha) {
        glAlpha = alpha;
        if (glRenderer != null) {
            glRenderer.frameAlpha = alpha;
        }
    }

    @Override
    public float getGLAlpha() {
        return glAlpha;
    }

    @Override
    public int getWeatherType() {
        return weatherType;
    }

    @Override
    public void destroy() {
        hide();
    }
}
