package app.flower;

import com.velmero.launcher.R;

/** Raw resources holding the shaders of the petal scenes (particles.PetalRenderer). */
public final class ShaderResources {
    public static final int VERTEX_SHADER = R.raw.petal_vertex_shader;
    public static final int FRAGMENT_SHADER = R.raw.petal_fragment_shader;

    private ShaderResources() {
    }
}
