package app.render;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The light overlay of the parallax renderer: holds the light shader sources, builds the program
 * when a GL surface is created and keeps the surface size for it.
 */
public class LightRenderer {

    private final String vertexSource;
    private final String fragmentSource;
    private int program;
    private float width;
    private float height;

    public LightRenderer(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int vs = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        program = GlUtils.createProgram(vs, fs, null);
    }

    public void onSurfaceChanged(GL10 gl, float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getProgram() {
        return program;
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
