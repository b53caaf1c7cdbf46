/*
 * GLSurfaceView renderer that draws the selected effect. setSpec only records the entry and raises
 * a flag. The next onDrawFrame, on the GL thread, builds a new SceneController, destroys the
 * previous one and sizes the new scene on its first frame. It then draws the scene and sleeps
 * briefly when frames arrive less than 16 ms apart.
 */
package app.flower;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import particles.ParticleSpec;

public class FlowerRenderer implements GLSurfaceView.Renderer {
  private SceneController scene, oldScene;

  private Context context;
  private FlowerConfig spec;
  private int viewWidth,viewHeight;
  private boolean needsUpdate = true;

  public FlowerRenderer(Context context) {
    this.context = context;
  }

  /**
   * Only ParticleSpec entries get a scene. For "none" or a null spec the scene stays null, and
   * frames show just the transparent clear.
   */
  private void swapScene() {
    oldScene = scene;
    scene = null;
    if (spec != null) {
      if (spec instanceof ParticleSpec) {
        scene = new SceneController(context, 0, spec);
      }
    }
  }

  public void pause() {
    if (scene != null) {
      scene.pause();
    }
  }

  public void resume() {
    if (scene != null) {
      scene.resume();
    }
  }

  public void setMode(int mode) {
    if (scene != null) {
      scene.setMode(mode);
    }
  }

  public void setSpec(FlowerConfig spec) {
    this.spec = spec;
    needsUpdate = true;
  }


  long lastFrameTime = -1;

  @Override
  public void onDrawFrame(GL10 gl) {
    // Clear color buffer
    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    if (needsUpdate && context != null) {
      swapScene();
      needsUpdate = false;
    }

    //Destroy non-used scene
    if (oldScene != null) {
      oldScene.destroy();
      oldScene = null;
    }

    // Draw the current scene
    if (scene != null) {
      // A scene swapped in after onSurfaceChanged has not been sized yet, so it is prepared and
      // given the stored size here.
      if (!scene.isDrawn())
        scene.resize(viewWidth,viewHeight);

      scene.start();
    }


    // Sleep briefly when frames come faster than every 16 ms
    long t = System.currentTimeMillis();
    // Example: frames 10 ms apart give diff 10 and sleep min(5, 6) = 5 ms, while frames 14 ms
    // apart sleep 2 ms. The first frame has diff -1 and never sleeps.
    long diff = (lastFrameTime > 0) ? (t - lastFrameTime) : -1;
    lastFrameTime = t;
    final long spf = 16;
    if (diff > 0 && diff < spf) {
      long sleepspan = Math.min(5, spf - diff);
      try {
        Thread.sleep(sleepspan);
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }


  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    // The size is kept so that scenes created later can be sized in onDrawFrame.
    viewWidth = width;
    viewHeight = height;
    if (scene != null) {
      scene.applySize(width, height);
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Only a scene that already exists at surface creation is prepared here; later scenes are
    // prepared through resize.
    if (scene != null) {
      scene.prepare();
    }
  }
}
