/*
 * GLSurfaceView calls the three Renderer methods on its GL thread. onSurfaceCreated builds the
 * texture, program and SurfaceTexture before opening the camera, because the preview needs that
 * texture. release frees the camera and SurfaceTexture, and the next onSurfaceCreated rebuilds
 * both.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the back camera's live picture over the whole wallpaper surface (the "transparent" wallpaper):
 * the camera previews into an external OES texture, each new frame asks the view to render, and onDrawFrame
 * draws that texture on a full-screen quad. Without a camera (or a permission) the surface stays black.
 */
@Suppress("DEPRECATION")
class CameraRenderer(private val context: Context, private val view: GLSurfaceView?) : GLSurfaceView.Renderer {
    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var textureId = 0
    private var program = 0
    private val matrix = FloatArray(16)
    /**
     * Each vertex holds x, y, s, t (4 floats, 16 bytes). The order (-1,-1), (1,-1), (-1,1), (1,1)
     * makes a two-triangle strip covering the whole viewport.
     */
    private val quad: FloatBuffer = floatBuffer(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f)

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        textureId = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = buildProgram()
        // Each new camera frame asks for one render. With a null view nothing triggers drawing
        // from here.
        surfaceTexture = SurfaceTexture(textureId).apply { setOnFrameAvailableListener { view?.requestRender() } }
        // Must follow the SurfaceTexture creation, since setPreviewTexture uses it.
        openCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // The clear comes first, so a missing texture or camera leaves a black frame.
        val texture = surfaceTexture ?: return
        if (camera == null) return
        // updateTexImage latches the newest frame and must run on this GL thread. The transform
        // matrix then maps the quad's s,t into that frame's texture space.
        texture.updateTexImage()
        texture.getTransformMatrix(matrix)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        quad.position(0)
        // Both attributes read from the same buffer with a 16-byte stride: positions from offset
        // 0, texture coordinates from offset 2 floats.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** Stops the preview and lets the camera go (the wallpaper is hidden); the next surface opens it again. */
    fun release() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
        surfaceTexture?.release()
        surfaceTexture = null
    }

    private fun openCamera() {
        // While a camera is held, a second surface creation does not open another one.
        if (camera != null) return
        // Camera.open() returns null when there is no back camera. A setup failure releases the
        // opened camera and rethrows, so the outer catch leaves camera null.
        camera = try {
            Camera.open()?.apply {
                try {
                    // The fixed 90° rotation does not consult the display's actual rotation.
                    setDisplayOrientation(90)
                    setPreviewTexture(surfaceTexture)
                    startPreview()
                } catch (e: Exception) {
                    this.release()
                    throw e
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun buildProgram(): Int {
        // Positions pass through unchanged, and texture coordinates are multiplied by uMatrix, the
        // SurfaceTexture transform.
        val vertex = "attribute vec4 aPosition; attribute vec4 aCoord; uniform mat4 uMatrix; varying vec2 vCoord;" +
            "void main() { gl_Position = aPosition; vCoord = (uMatrix * aCoord).xy; }"
        val fragment = "#extension GL_OES_EGL_image_external : require\nprecision mediump float; varying vec2 vCoord;" +
            "uniform samplerExternalOES sTexture; void main() { gl_FragColor = texture2D(sTexture, vCoord); }"
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, shader(GLES20.GL_VERTEX_SHADER, vertex))
        GLES20.glAttachShader(id, shader(GLES20.GL_FRAGMENT_SHADER, fragment))
        GLES20.glLinkProgram(id)
        return id
    }

    private fun shader(type: Int, source: String): Int {
        val id = GLES20.glCreateShader(type)
        GLES20.glShaderSource(id, source)
        GLES20.glCompileShader(id)
        return id
    }

    /**
     * GLES reads a direct buffer in native byte order, 4 bytes per float. The position is reset to
     * 0 so reading starts at the first value.
     */
    private fun floatBuffer(vararg values: Float): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }
}
