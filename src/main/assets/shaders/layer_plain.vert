uniform mat4 u_MVPMatrix;
uniform mat4 u_MVMatrix;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoordinate;
varying vec2 v_TexCoordinate;
varying vec3 v_Position;
varying vec3 v_Normal;
void main() {
    v_TexCoordinate = a_TexCoordinate;
    v_Position = vec3(u_MVMatrix * a_Position);
    v_Normal = vec3(0.0, 0.0, 1.0);
    gl_Position = u_MVPMatrix * a_Position;
}
