/*
 * Draws a wallpaper scene with OpenGL ES 2.0: a background texture, an effect pass, and textured
 * particles that move with the accelerometer. onSurfaceCreated builds the painters, textures and
 * particle list. onSurfaceChanged then sets the viewport and matrices, sizes the scene and starts
 * sensor updates. Each frame draws the background and effect first and the particles after them.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix

import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

import java.util.ArrayList
import java.util.HashMap

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

open class ParticleRenderer(val context: Context, private val showType: ShowType = ShowType.preview) : GLSurfaceView.Renderer,SensorEventListener {

    /**
     * Texture id of the background wallpaper image, loaded in onSurfaceCreated and passed to the
     * background renderer on every frame.
     */
    private var textureId: Int = 0
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var ballShader: TexturePainter? = null

    private var backgroundRenderer : BackgroundRenderer? = null
    private var effectRenderer : EffectRenderer? = null
    private var  particleDrawer: ParticleDrawer? = null
    private var particleScene: ParticleScene = ParticleScene()

    /**
     * Holds only the perspective projection until updateViewMatrix folds the view translation into
     * it in place.
     */
    private val projectionMatrix = FloatArray(16)

    private val viewMatrix = FloatArray(16)
    /**
     * Caches one loaded texture per material number, so elements that share a material reuse a
     * single texture.
     */
    private var materialTextureIds = HashMap<String, Int>()
    private val particles = ArrayList<PointNode>()
    private val modelMatrix = FloatArray(16)

    /**
     * Projection times model, computed before the view translation is folded into
     * projectionMatrix, so particles never get the -2.4 view shift.
     */
    private val mvpMatrix = FloatArray(16)
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0.0f, -1.5f, -5.0f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        val temp = FloatArray(16)
        Matrix.multiplyMM(temp, 0, projectionMatrix, 0, viewMatrix, 0)
        // Copying back turns projectionMatrix into the projection-view product that the background
        // renderer receives.
        System.arraycopy(temp, 0, projectionMatrix, 0, temp.size)
    }

    private fun drawParticles() {
        // The scene is emptied and refilled from particles on every frame.
        particleScene.clear();
        ballShader?.use()
        for (particle in particles) {
            particleScene.addParticle(particle)
            particleDrawer?.prepare(particle)
            ballShader?.drawTexture(mvpMatrix, particle.nodeId)
            particleDrawer?.bindPainter(ballShader!!)
            particleDrawer?.draw()
        }
    }

    private fun rebuildParticles() {
        particles.clear()
        materialTextureIds.clear()
        // Each element adds count particles that all share its material's texture; for example,
        // counts 2 and 3 give particles with running indices 0 to 4.
        val elements = LandingWallpaperHelper.getElements(showType)
        for (data in elements) {
            val materialKey = data.materialNo.toString()
            if (!materialTextureIds.containsKey(materialKey)) {
                val loadTexture = TextureLoader.loadTexture(
                    LandingWallpaperHelper.buildFilePath(
                        materialKey
                    )
                )
                materialTextureIds[materialKey] = loadTexture
            }

            var j = 0
            val count = data.count
            while (j < count) {
                // The running index across all elements, not j, feeds the cycle and group size
                // helpers.
                val listSize: Int = particles.size
                particles.add(
                    PointNode(
                        LandingWallpaperHelper.getCycleSize(listSize),
                        LandingWallpaperHelper.getGroupSize(listSize),
                        materialTextureIds[materialKey]!!
                    )
                )
                j++
            }
        }
    }
    private fun updateRenderers() {
        backgroundRenderer?.use()
        backgroundRenderer?.draw(projectionMatrix, textureId)
        // The effect pass is drawn after the background and handed it; the assertion needs
        // onSurfaceCreated to have set backgroundRenderer.
        effectRenderer?.setBackground(backgroundRenderer!!)
        effectRenderer?.draw()
    }

    private fun loadTextureId() {
        textureId = TextureLoader.loadTexture(LandingWallpaperHelper.getWallpaperPath(showType))
    }

    override fun onDrawFrame(gl: GL10?) {
       updateRenderers()
       drawParticles()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }


    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            val values = event.values
            // X is negated and both axes are scaled by 3.5, so a reading of (2, 2) gives
            // velocities (-7, 7).
            val velocityX: Float = -(values[0] * 3.5f)
            val velocityY: Float = values[1] * 3.5f
            for (particle in particles) {
                particleScene.applyMotion(velocityX, velocityY,particle)
            }
        }
    }
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Perspective with a 45 degree field of view, the surface aspect ratio, and near and far
        // planes at 1 and 10.
        MatrixHelper.perspectiveM(projectionMatrix, 45f, width.toFloat() / height, 1f, 10f)
        updateModelMatrix()
        updateViewMatrix()
        // Sensor updates stop while particles are re-initialized for the new screen size, and they
        // resume afterward at UI rate.
        sensorManager?.unregisterListener(this)
        particleScene.setScreenSize(width,height)
        for (particle in particles) {
            particleScene.initParticle(particle)
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }


    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        particleScene.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Source colors are added at full weight over the destination scaled by one minus source
        // alpha, which is the blend for premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        effectRenderer = EffectRenderer()
        backgroundRenderer = BackgroundRenderer(context)
        loadTextureId()
        ballShader = TexturePainter(context)
        particleDrawer = ParticleDrawer()
        rebuildParticles()
        sensorManager = context.getSystemService(StringDecoder.decrypt("")) as SensorManager?
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
