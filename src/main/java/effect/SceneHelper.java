package effect;

import android.content.Context;
import android.opengl.GLES20;

/**
 * GL state of the 3D wallpaper scene: blending for premultiplied layers and the surface size.
 */
public class SceneHelper {

    private final Context context;
    private int width;
    private int height;

    public SceneHelper(Context context) {
        this.context = context;
    }

    /** Runs on the GL thread once the surface exists. */
    public void init() {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
