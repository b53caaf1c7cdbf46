/*
 * Wraps one LiveScene chosen by type. Type 0 creates a PetalRenderer and hands it the config; any
 * other type leaves the scene null, so every method becomes a no-op. The drawn flag starts false
 * and is set by applySize, and the renderer checks it to size a new scene once.
 */
package app.flower;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import particles.PetalRenderer;

public class SceneController {
    private int sceneType;
    private int frameRate;
    private boolean drawn = false;
    private LiveScene scene;

    public SceneController(@NonNull Context context,int type, FlowerConfig flowerConfig){
        sceneType = type;
        frameRate = flowerConfig.getDuration();

        if(sceneType == 0){
            scene = new PetalRenderer(context);
            scene.setConfig(flowerConfig);
        }
  }

    public void destroy() {
        if (scene != null) {
            scene.destroy();
            scene = null;
        }
    }

    public void start() {
        if (scene != null)
            scene.drawFrame();
    }

    public void draw(Canvas canvas) {
        if (scene != null)
            scene.draw(canvas);
    }

    /**
     * Prepare runs before sizing, which is the order the renderer relies on for a scene created
     * mid-run.
     */
    public void resize(int width, int height) {
        prepare();
        applySize(width, height);
    }

    public boolean isDrawn() {
        return drawn;
    }

    public void pause() {
        if (scene != null)
            scene.pause();
    }

    public void resume() {
        if (scene != null)
            scene.resume();
    }

    public void setMode(int mode) {
        if (scene != null)
            scene.setMode(mode);
    }

    public void applySize(int width, int height) {
        if (scene != null)
            scene.setSize(width, height);
        // Set even when there is no scene, so a no-op controller is not resized on every frame.
        drawn = true;
    }

    public void prepare() {
        if (scene != null)
            scene.prepare();
    }

    /**
     * Like destroy but calls release instead. Both null the scene, so a second call does nothing.
     */
    public void release() {
        if (scene != null) {
            scene.release();
            scene = null;
        }
    }
}
