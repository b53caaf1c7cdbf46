precision mediump float;
uniform sampler2D u_Texture;
varying vec2 v_TexCoords;
varying float v_Alpha;

void main() {
    // Premultiplied output for the ONE, ONE_MINUS_SRC_ALPHA blend of the petal scene.
    gl_FragColor = texture2D(u_Texture, v_TexCoords) * v_Alpha;
}
