/*
 * Turns a PointNode into a four-vertex triangle strip held in a direct float buffer. prepare
 * writes the strip, bindPainter points the painter's position attribute at it, and draw issues it,
 * so these calls run in that order for each particle.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Draws one particle: a textured square around its place, its side the ball's diameter. */
internal class ParticleDrawer {

    private val vertices = FloatArray(16)
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    fun prepare(node: PointNode) {
        // The half-side is the body's first fixture shape radius scaled by worldPerMeter, falling
        // back to 0.2 when owner, fixture or shape is null.
        val radius = (node.owner?.fixtureList?.shape?.m_radius ?: 0.2f) * ParticleScene.worldPerMeter
        val x = node.posX
        val y = node.posY
        // x, y, u, v for a triangle strip
        val quad = floatArrayOf(
            x - radius, y - radius, 0f, 1f,
            x + radius, y - radius, 1f, 1f,
            x - radius, y + radius, 0f, 0f,
            x + radius, y + radius, 1f, 0f
        )
        System.arraycopy(quad, 0, vertices, 0, 16)
        buffer.position(0)
        buffer.put(vertices)
        buffer.position(0)
    }

    fun bindPainter(painter: TexturePainter) {
        GLES20.glVertexAttribPointer(painter.positionLocation, 4, GLES20.GL_FLOAT, false, 0, buffer)
        GLES20.glEnableVertexAttribArray(painter.positionLocation)
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
