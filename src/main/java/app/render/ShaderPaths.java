package app.render;

/**
 * Asset paths of the shaders of the parallax renderers.
 */
public final class ShaderPaths {

    /** Flat layer: textured quad, optional moving light. */
    public static final String PLAIN_VERTEX = "shaders/layer_plain.vert";
    public static final String PLAIN_FRAGMENT = "shaders/layer_plain.frag";

    /** Layer with a depth mask: texture lookup shifted by uOffset times the mask. */
    public static final String MASK_VERTEX = "shaders/layer_mask.vert";
    public static final String MASK_FRAGMENT = "shaders/layer_mask.frag";

    /** Light overlay of LightRenderer. */
    public static final String LIGHT_VERTEX_SHADER = "shaders/light.vert";
    public static final String LIGHT_FRAGMENT_SHADER = "shaders/light.frag";

    private ShaderPaths() {
    }
}
