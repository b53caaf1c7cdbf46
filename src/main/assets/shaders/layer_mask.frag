precision mediump float;
uniform sampler2D u_Texture;
uniform sampler2D uMask;
uniform vec2 uOffset;
varying vec2 v_TexCoordinate;
void main() {
    // The mask's red channel is the depth: near parts (white) shift most with the tilt offset.
    float depth = texture2D(uMask, v_TexCoordinate).r;
    vec2 uv = clamp(v_TexCoordinate + uOffset * depth * 0.05, 0.0, 1.0);
    gl_FragColor = texture2D(u_Texture, uv);
}
