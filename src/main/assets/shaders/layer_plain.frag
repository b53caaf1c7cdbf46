precision mediump float;
uniform sampler2D u_Texture;
uniform vec3 u_LightPos[4];
uniform vec3 u_LightColor[4];
uniform float u_LightIntensity[4];
uniform int u_NumLights;
uniform int u_light_mode;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;
varying vec3 v_Normal;
void main() {
    vec4 color = texture2D(u_Texture, v_TexCoordinate);
    if (u_light_mode == 1) {
        // A moving point light brightens the layer near it.
        vec3 light = vec3(0.0);
        for (int i = 0; i < 4; i++) {
            if (i >= u_NumLights) break;
            float d = distance(vec2(v_Position.x, v_Position.y), u_LightPos[i].xy);
            light += u_LightColor[i] * u_LightIntensity[i] * max(0.0, 1.0 - d);
        }
        color.rgb = min(vec3(1.0), color.rgb + light * color.a * 0.5);
    }
    gl_FragColor = color;
}
