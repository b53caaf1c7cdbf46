precision mediump float;
uniform sampler2D uTexture;
uniform sampler2D uMask;
uniform vec2 uOffset;
varying vec2 vTexCoords;
void main() {
    // The mask's red channel is the depth: near parts (white) shift most with the tilt offset.
    float depth = texture2D(uMask, vTexCoords).r;
    vec2 uv = clamp(vTexCoords + uOffset * depth * 0.05, 0.0, 1.0);
    gl_FragColor = texture2D(uTexture, uv);
}
