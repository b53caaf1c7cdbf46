package wallpaper;

import android.content.Context;
import android.opengl.GLES20;

import app.render.GlUtils;
import res.ResourceLoader;

/** Compiles a shader kept in a raw resource. */
public final class ShaderLoader {

    /**
     * Compiles the raw resource's source; a source that writes gl_Position is a vertex shader,
     * any other a fragment shader. Returns 0 when it does not compile.
     */
    public static int compileShader(Context context, int rawResId) {
        String source = ResourceLoader.loadString(context, rawResId);
        int type = source.contains("gl_Position") ? GLES20.GL_VERTEX_SHADER : GLES20.GL_FRAGMENT_SHADER;
        return GlUtils.compileShader(type, source);
    }

    private ShaderLoader() {
    }
}
