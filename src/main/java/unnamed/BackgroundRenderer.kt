/*
 * Renders a texture across the whole viewport with a GL ES 2.0 program linked once at
 * construction. draw clears the colour buffer, remembers the texture and draws it with no
 * darkening, while drawQuad can also darken towards the corners. Both draw a four-vertex strip
 * from one direct float buffer, so construction and every draw must run on the thread that owns
 * the GL context.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Draws the landing wallpaper's picture over the whole screen. */
class BackgroundRenderer(context: Context) {

    private val program = GlProgram.link(
        GlProgram.compile(GLES20.GL_VERTEX_SHADER, VERTEX),
        GlProgram.compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT)
    )
    /**
     * A direct buffer in native order, as glVertexAttribPointer requires: 8 floats at 4 bytes
     * each, two per corner.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    /** The picture drawn last, for the effect pass. */
    var textureId = 0
        private set

    fun use() {
        GLES20.glUseProgram(program)
    }

    /** The picture fills the screen whatever [matrix] the particles use. */
    fun draw(matrix: FloatArray, textureId: Int) {
        this.textureId = textureId
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // A program id or texture id of 0 leaves only the cleared screen.
        if (program == 0 || textureId == 0) return
        drawQuad(textureId, 1f)
    }

    /** Draws [textureId] over the screen with the given darkening towards the corners (1: none). */
    fun drawQuad(textureId: Int, vignette: Float) {
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        // Rewound before each draw, because the pointer call reads from the buffer's current
        // position.
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Vignette"), vignette)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
    }

    companion object {
        /**
         * Corners in strip order (bottom-left, bottom-right, top-left, top-right), spanning clip
         * space from -1 to 1.
         */
        private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

        /**
         * Maps clip x from -1..1 to u 0..1 and flips y so v is 0 at the top; corner (-1, 1)
         * samples (0, 0), the texture's first row.
         */
        private const val VERTEX = """
            attribute vec2 a_Position;
            varying vec2 v_Tex;
            void main() {
                v_Tex = vec2((a_Position.x + 1.0) * 0.5, 1.0 - (a_Position.y + 1.0) * 0.5);
                gl_Position = vec4(a_Position, 0.0, 1.0);
            }
        """

        /**
         * With u_Vignette 1 the factor is always 1. With 0.6, a pixel 0.75 or more from the centre
         * keeps 1 − 0.4 = 0.6 of its colour, and pixels nearer than 0.35 are untouched.
         */
        private const val FRAGMENT = """
            precision mediump float;
            varying vec2 v_Tex;
            uniform sampler2D u_Texture;
            uniform float u_Vignette;
            void main() {
                vec4 color = texture2D(u_Texture, v_Tex);
                float edge = 1.0 - (1.0 - u_Vignette) * smoothstep(0.35, 0.75, distance(v_Tex, vec2(0.5)));
                gl_FragColor = vec4(color.rgb * edge, color.a);
            }
        """
    }
}
