precision mediump float;
uniform vec2 u_LightPos;
uniform vec3 u_LightColor;
varying vec2 v_Uv;
void main() {
    float d = distance(v_Uv, u_LightPos);
    gl_FragColor = vec4(u_LightColor, max(0.0, 0.6 - d));
}
