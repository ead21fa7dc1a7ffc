/*
 * Draws the layer textures of a RenderConfig as stacked quads, each shifted by the current tilt
 * times its depth. onSurfaceCreated must run first: it links the shader program, loads one texture
 * per layer file and sets alpha blending, and only then asks the host to resume, so frames start
 * once the textures exist. onDrawFrame reads the tilt every frame and draws the layers in list
 * order, each later layer blended over the earlier ones. After release the texture id array is
 * empty, so frames only clear to black.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a gravity (4D) wallpaper: its layers one over the other, each shifted with the phone's tilt by its depth,
 * so that the picture seems to have depth. The host view asks for frames at a steady pace once the layers are loaded.
 */
class Renderer4D(private val context: Context, private val config: RendererSetup.RenderConfig) : GLSurfaceView.Renderer {

    /** The view that paces the frames. */
    interface RenderHost {
        fun resumeRendering()
    }

    /**
     * Set this before the surface is created; otherwise onSurfaceCreated has no host to ask for
     * frames.
     */
    private var host: RenderHost? = null
    private var sensorListener: MySensorEventListener? = null
    private var program = 0
    private var textures = IntArray(0)
    /**
     * A direct buffer with 4 bytes per float in native byte order, as GL reads it. The position is
     * reset to 0 so reading starts at the first vertex.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    fun setHost(host: RenderHost?) {
        this.host = host
    }

    fun setSensorListener(listener: MySensorEventListener?) {
        sensorListener = listener
    }

    override fun onSurfaceCreated(gl: GL10?, eglConfig: EGLConfig?) {
        program = GlProgram.link(
            GlProgram.compile(GLES20.GL_VERTEX_SHADER, VERTEX),
            GlProgram.compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT)
        )
        // Texture ids share their index with config.depths. An id of 0 is skipped when drawing.
        textures = IntArray(config.layers.size) { TextureLoader.loadTexture(config.layers[it].absolutePath) }
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        host?.resumeRendering()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // A program of 0 means the surface has not been created yet, so the frame is only cleared.
        if (program == 0) return
        // With no sensor listener the tilt is zero and every layer is drawn unshifted. The
        // rotation array must hold at least two values.
        val tilt = sensorListener?.rotation ?: floatArrayOf(0f, 0f)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        // The buffer position is rewound before each frame's attribute pointer is set, so the
        // pointer always starts at the first vertex.
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(position)
        for (i in textures.indices) {
            if (textures[i] == 0) continue
            // A layer with no depth entry gets 0 and does not move.
            val depth = config.depths.getOrElse(i) { 0f }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0)
            // Example: with tilt (0.5, -0.2) and depth 0.4 the offset is (0.5·0.4·0.1,
            // 0.2·0.4·0.1) = (0.02, 0.008). The y component is negated.
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_Offset"), tilt[0] * depth * 0.1f, -tilt[1] * depth * 0.1f)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
        GLES20.glDisableVertexAttribArray(position)
    }

    /** The surface is going: the layers are let go. */
    fun release() {
        sensorListener?.stop()
        textures = IntArray(0)
    }

    companion object {
        // a little larger than the screen, so that shifted layers never show an edge
        private val QUAD = floatArrayOf(-1.1f, -1.1f, 1.1f, -1.1f, -1.1f, 1.1f, 1.1f, 1.1f)

        /**
         * Texture coordinates undo the quad's 1.1 scale and flip y. For example, the vertex (-1.1,
         * 1.1) samples (0, 0), so the picture's first row is drawn at the top.
         */
        private const val VERTEX = """
            attribute vec2 a_Position;
            uniform vec2 u_Offset;
            varying vec2 v_Tex;
            void main() {
                v_Tex = vec2((a_Position.x / 1.1 + 1.0) * 0.5, 1.0 - (a_Position.y / 1.1 + 1.0) * 0.5);
                gl_Position = vec4(a_Position + u_Offset, 0.0, 1.0);
            }
        """

        private const val FRAGMENT = """
            precision mediump float;
            varying vec2 v_Tex;
            uniform sampler2D u_Texture;
            void main() {
                gl_FragColor = texture2D(u_Texture, v_Tex);
            }
        """
    }
}
