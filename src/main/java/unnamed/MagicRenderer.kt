package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.random.Random

/**
 * Draws a magic (touch effect) wallpaper: its picture fills the screen, and where the finger moves its element
 * springs up again and again, each copy drifting up, shrinking and fading. The picture and the element are the files
 * WallpaperPathStore names; a new element chosen meanwhile is picked up on the next frame.
 */
open class MagicRenderer(private val context: Context, private val showType: ShowType = ShowType.preview) :
    GLSurfaceView.Renderer {

    private class Sprite(var x: Float, var y: Float, val dx: Float, val dy: Float, val born: Long, val size: Float)

    private val sprites = ArrayList<Sprite>()
    private var program = 0
    private var backgroundTexture = 0
    private var elementTexture = 0
    private var elementPath: String? = null
    private var width = 1
    private var height = 1
    private var lastSpawn = 0L

    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        program = GlProgram.link(
            GlProgram.compile(GLES20.GL_VERTEX_SHADER, VERTEX),
            GlProgram.compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT)
        )
        backgroundTexture = TextureLoader.loadTexture(path { WallpaperPathStore.getHomePath(showType) })
        elementPath = null
        elementTexture = 0
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (program == 0) return
        val currentElement = path { WallpaperPathStore.getLockPath(showType) }
        if (currentElement != elementPath) {
            if (elementTexture != 0) GLES20.glDeleteTextures(1, intArrayOf(elementTexture), 0)
            elementTexture = TextureLoader.loadTexture(currentElement)
            elementPath = currentElement
        }
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(position)
        if (backgroundTexture != 0) draw(backgroundTexture, 0f, 0f, 1f, 1f, 1f)
        val now = SystemClock.uptimeMillis()
        val iterator = sprites.iterator()
        while (iterator.hasNext()) {
            val sprite = iterator.next()
            val age = (now - sprite.born) / LIFETIME.toFloat()
            if (age >= 1f) {
                iterator.remove()
                continue
            }
            sprite.x += sprite.dx
            sprite.y += sprite.dy
            if (elementTexture != 0) {
                val scale = sprite.size * (1f - 0.5f * age)
                draw(elementTexture, sprite.x, sprite.y, scale, scale * width / height, 1f - age)
            }
        }
        GLES20.glDisableVertexAttribArray(position)
    }

    private fun draw(texture: Int, x: Float, y: Float, scaleX: Float, scaleY: Float, alpha: Float) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0)
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_Place"), x, y, scaleX, scaleY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Alpha"), alpha)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /** The finger is at (x, y) in surface pixels: a few copies of the element spring up there. */
    fun onTouchMove(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        if (now - lastSpawn < SPAWN_INTERVAL || sprites.size >= MAX_SPRITES) return
        lastSpawn = now
        val glX = x / width * 2f - 1f
        val glY = 1f - y / height * 2f
        repeat(2) {
            sprites.add(
                Sprite(
                    glX, glY,
                    Random.nextFloat() * 0.02f - 0.01f, 0.004f + Random.nextFloat() * 0.01f,
                    now, 0.08f + Random.nextFloat() * 0.08f
                )
            )
        }
    }

    /** The finger lifted: what sprang up plays out. */
    fun onTouchUp() {
        lastSpawn = 0L
    }

    private inline fun path(block: () -> String): String? = try {
        block()
    } catch (e: NullPointerException) {
        null
    }

    companion object {
        private const val LIFETIME = 1200L
        private const val SPAWN_INTERVAL = 40L
        private const val MAX_SPRITES = 80

        private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

        private const val VERTEX = """
            attribute vec2 a_Position;
            uniform vec4 u_Place;
            varying vec2 v_Tex;
            void main() {
                v_Tex = vec2((a_Position.x + 1.0) * 0.5, 1.0 - (a_Position.y + 1.0) * 0.5);
                gl_Position = vec4(u_Place.x + a_Position.x * u_Place.z, u_Place.y + a_Position.y * u_Place.w, 0.0, 1.0);
            }
        """

        private const val FRAGMENT = """
            precision mediump float;
            varying vec2 v_Tex;
            uniform sampler2D u_Texture;
            uniform float u_Alpha;
            void main() {
                vec4 color = texture2D(u_Texture, v_Tex);
                gl_FragColor = vec4(color.rgb, color.a * u_Alpha);
            }
        """
    }
}

/** The magic live wallpaper's renderer: the same drawing, from the files saved when the wallpaper was set. */
class MagicRenderer2(context: Context) : MagicRenderer(context, ShowType.applied)
