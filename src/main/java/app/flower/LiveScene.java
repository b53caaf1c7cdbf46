package app.flower;

import android.graphics.Canvas;

/**
 * A live effect scene drawn on the GL thread of the effect surface. SceneController drives it:
 * prepare once a GL context exists, setSize with the surface size, drawFrame on every frame, and
 * pause/resume/setMode as the view's state changes. Subclasses do the GL work in the on* hooks.
 */
public abstract class LiveScene {

    /** The effect this scene shows. */
    public abstract void setConfig(FlowerConfig config);

    /** Builds the GL program; runs on the GL thread with a current context. */
    public abstract void onCreate();

    public abstract void onSizeChanged(int width, int height);

    /** Draws one frame with GL. */
    public abstract void draw();

    /** Notes the moment time stops (pause), so the paused span can be skipped later. */
    public abstract void resetTime();

    /** Asks the next frame to move every particle's clock past the paused span. */
    public abstract void requestAdvance();

    /** 0: the scene is not seen (sensors off); 1: it is seen again. */
    public abstract void onVisibilityChanged(int visibility);

    public abstract void destroy();

    /** Frees the GL objects, then destroys the scene. */
    public abstract void release();

    public void prepare() {
        onCreate();
    }

    public void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    public void drawFrame() {
        draw();
    }

    /** GL scenes draw nothing on a canvas. */
    public void draw(Canvas canvas) {
    }

    public void pause() {
        resetTime();
        onVisibilityChanged(0);
    }

    public void resume() {
        requestAdvance();
        onVisibilityChanged(1);
    }

    /** The screen state (View.SCREEN_STATE_OFF 0, SCREEN_STATE_ON 1). */
    public void setMode(int mode) {
        onVisibilityChanged(mode);
    }
}
