/*
 * onSurfaceCreated fetches the bean for this type, links the shader pair and loads the cover and
 * back textures. onSurfaceChanged records the surface size, and onDrawFrame draws one full-screen
 * quad. The touch methods only write the volatile touch fields, which the next frame reads. The
 * radius is eased inside onDrawFrame, so the opening grows or closes only while frames keep being
 * drawn. release zeroes the texture ids, so later frames only clear.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import unnamed.GlProgram
import unnamed.TextureLoader
import unnamed.TouchWallpaperLoader
import unnamed.TouchWallpaperManager

/**
 * Draws a touch wallpaper: its cover fills the screen and, where the finger is, a circle of the picture beneath
 * opens up; it grows while the finger stays and closes again once it lifts. The preview draws the bean being
 * previewed, the live wallpaper the one that was set.
 */
class TouchWallpaperRenderer(private val context: Context, private val type: Type) : GLSurfaceView.Renderer {

    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    /**
     * Set here so isSpecial can answer before any surface exists; onSurfaceCreated fetches it
     * again for each new surface.
     */
    private var bean: TouchWallpaperBean? = TouchWallpaperManager.getBeanForType(type)
    private var program = 0
    private var coverTexture = 0
    private var backTexture = 0
    /**
     * These start at 1, and onSurfaceChanged keeps them at least 1, so the divisions in
     * onTouchMove and the aspect uniform never divide by zero.
     */
    private var width = 1
    private var height = 1

    @Volatile private var touchX = 0.5f
    @Volatile private var touchY = 0.5f
    @Volatile private var touching = false
    private var radius = 0f

    /**
     * A direct buffer in native order, as glVertexAttribPointer needs, holding the four corners;
     * position 0 rewinds it after the put.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    /** A wallpaper marked special (VIP feature 16) is set without the ad gate. */
    fun isSpecial(): Boolean = ((bean?.vipFeatures ?: 0) and SPECIAL_MARK) != 0

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        bean = TouchWallpaperManager.getBeanForType(type)
        program = GlProgram.link(
            GlProgram.compile(GLES20.GL_VERTEX_SHADER, VERTEX),
            GlProgram.compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT)
        )
        val current = bean
        coverTexture = if (current != null) TextureLoader.loadTexture(TouchWallpaperLoader.coverPath(current)) else 0
        // With no back image file, the cover is used for both textures, so the opening shows the
        // cover itself.
        backTexture = if (current != null && File(TouchWallpaperLoader.backPath(current)).isFile) {
            TextureLoader.loadTexture(TouchWallpaperLoader.backPath(current))
        } else coverTexture
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Nothing is drawn before the textures exist, after release, or while the cover texture id
        // is 0.
        if (program == 0 || coverTexture == 0) return
        val target = if (touching) MAX_RADIUS else 0f
        // Each frame closes 15% of the gap to the target. While touching, the radius goes from 0
        // to 0.033 and then to 0.061, nearing 0.22. After the finger lifts, it shrinks toward 0
        // the same way.
        radius += (target - radius) * 0.15f
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "a_Position")
        quad.position(0)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad)
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, coverTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Cover"), 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backTexture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Back"), 1)
        // The touch point is in 0–1 of the surface, matching v_Tex, whose y the vertex shader
        // flips so that 0 is the top, as in screen y.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_Touch"), touchX, touchY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Radius"), radius)
        // Width over height lets the shader divide the y offset by it, so the opening is round in
        // pixels, with its radius measured in widths.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Aspect"), width.toFloat() / height)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
    }

    /** The finger is at (x, y) in surface pixels. */
    fun onTouchMove(x: Float, y: Float) {
        // Pixels become 0–1 of the surface and are clamped; e.g. x 540 on a 1080-wide surface
        // gives 0.5.
        touchX = (x / width).coerceIn(0f, 1f)
        touchY = (y / height).coerceIn(0f, 1f)
        touching = true
    }

    /** The finger lifted: the opening closes. */
    fun onTouchRelease() {
        touching = false
    }

    /** Back to the closed cover. */
    fun resetState() {
        touching = false
        // radius is zeroed too, so the opening vanishes at once instead of easing shut.
        radius = 0f
    }

    /** Shows where to touch: a ring pulsing in the middle of [container] a few times. */
    fun showGuide(container: ViewGroup) {
        val size = (72 * container.resources.displayMetrics.density).toInt()
        val ring = View(container.context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke((3 * resources.displayMetrics.density).toInt(), 0xFFFFFFFF.toInt())
                setColor(0x33FFFFFF)
            }
        }
        // How the ring is centred depends on the container's type; any other ViewGroup gets plain
        // params, and the ring sits wherever that layout puts it.
        val params: ViewGroup.LayoutParams = when (container) {
            is RelativeLayout -> RelativeLayout.LayoutParams(size, size).apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
            is FrameLayout -> FrameLayout.LayoutParams(size, size, Gravity.CENTER)
            else -> ViewGroup.LayoutParams(size, size)
        }
        container.addView(ring, params)
        ObjectAnimator.ofPropertyValuesHolder(
            ring,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1.3f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1.3f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            duration = 900
            // repeatCount 3 runs the pulse four times at 900 ms each, about 3.6 s, after which the
            // ring removes itself.
            repeatCount = 3
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    container.removeView(ring)
                }
            })
            start()
        }
    }

    /** The screen is closing: nothing more is drawn. */
    fun release() {
        coverTexture = 0
        backTexture = 0
        bean = null
    }

    companion object {
        private const val SPECIAL_MARK = 16
        private const val MAX_RADIUS = 0.22f

        private val QUAD = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

        private const val VERTEX = """
            attribute vec2 a_Position;
            varying vec2 v_Tex;
            void main() {
                v_Tex = vec2((a_Position.x + 1.0) * 0.5, 1.0 - (a_Position.y + 1.0) * 0.5);
                gl_Position = vec4(a_Position, 0.0, 1.0);
            }
        """

        /**
         * inside is 1 within 85% of the radius, 0 beyond the radius and smooth in between, so the
         * edge is soft; mix shows the back image inside.
         */
        private const val FRAGMENT = """
            precision mediump float;
            varying vec2 v_Tex;
            uniform sampler2D u_Cover;
            uniform sampler2D u_Back;
            uniform vec2 u_Touch;
            uniform float u_Radius;
            uniform float u_Aspect;
            void main() {
                vec2 d = v_Tex - u_Touch;
                d.y = d.y / u_Aspect;
                float inside = 1.0 - smoothstep(u_Radius * 0.85, u_Radius, length(d));
                gl_FragColor = mix(texture2D(u_Cover, v_Tex), texture2D(u_Back, v_Tex), inside);
            }
        """
    }
}
