attribute vec4 a_Position;
uniform mat4 u_Matrix;
varying vec2 v_Tex;
void main() {
    v_Tex = a_Position.zw;
    gl_Position = u_Matrix * vec4(a_Position.xy, 0.0, 1.0);
}
