package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.random.Random

/**
 * The landing wallpaper's little physics world: each particle is a ball that the phone's tilt pushes around
 * inside walls at the screen's edges. Positions go back to the particles in the renderer's model space.
 */
class ParticleScene {

    private val world = World(Vec2(0f, 0f))
    private var density = 1f
    private var width = 1
    private var height = 1
    private var walls = false
    private val visible = ArrayList<PointNode>()

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setScreenSize(width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
        aspect = this.width.toFloat() / this.height
        pixelsPerMeter = this.height / (2f * HALF_HEIGHT) * WORLD_PER_METER
        if (!walls) {
            walls = true
            val w = this.width / pixelsPerMeter
            val h = this.height / pixelsPerMeter
            wall(w / 2, -0.5f, w / 2, 0.5f)
            wall(w / 2, h + 0.5f, w / 2, 0.5f)
            wall(-0.5f, h / 2, 0.5f, h / 2)
            wall(w + 0.5f, h / 2, 0.5f, h / 2)
        }
    }

    private fun wall(x: Float, y: Float, halfW: Float, halfH: Float) {
        val body = world.createBody(BodyDef().apply { position.set(x, y) })
        body.createFixture(PolygonShape().apply { setAsBox(halfW, halfH) }, 0f)
    }

    /** A ball for [node]: its size from the node's group size, dropped at a random place across the top. */
    fun initParticle(node: PointNode) {
        if (node.owner != null) return
        val diameterPx = node.posY * 0.2f * density
        val radius = diameterPx / 2f / pixelsPerMeter
        val def = BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(
                Random.nextFloat() * (width / pixelsPerMeter - 2 * radius) + radius,
                Random.nextFloat() * (height / pixelsPerMeter / 3f) + radius
            )
        }
        val body = world.createBody(def)
        body.createFixture(FixtureDef().apply {
            shape = CircleShape().apply { m_radius = radius }
            this.density = 1f
            friction = 0.3f
            restitution = 0.4f
        })
        body.linearDamping = 0.3f
        node.assignOwner(body)
    }

    /** The tilt pushes every ball: (vx, vy) in screen directions. */
    fun applyMotion(vx: Float, vy: Float, node: PointNode) {
        val body = node.owner ?: return
        body.applyForceToCenter(Vec2(vx * body.mass, vy * body.mass))
        body.isAwake = true
    }

    /** A new frame: the world moves on one step. */
    fun clear() {
        visible.clear()
        world.step(1f / 60f, 6, 2)
    }

    /** [node] is drawn this frame: its place goes back to it in model space. */
    fun addParticle(node: PointNode) {
        val body = node.owner ?: return
        visible.add(node)
        val px = body.position.x * pixelsPerMeter
        val py = body.position.y * pixelsPerMeter
        node.posX = (px / width * 2f - 1f) * HALF_HEIGHT * aspect
        node.posY = CENTER_Y + (1f - py / height * 2f) * HALF_HEIGHT
    }

    companion object {
        /** Half the visible height of the model plane (perspective 45° at distance 5) and its centre's height. */
        const val HALF_HEIGHT = 2.0710678f
        const val CENTER_Y = 1.5f
        private const val WORLD_PER_METER = 0.25f

        /** Model units per physics metre, for the drawer. */
        val worldPerMeter: Float get() = WORLD_PER_METER
        var pixelsPerMeter = 100f
            private set
        var aspect = 1f
            private set
    }
}
