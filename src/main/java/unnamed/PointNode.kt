/*
 * Holds a mutable point position with a fixed id and an optional JBox2D Body owner, which only
 * assignOwner can set.
 */
package unnamed

import org.jbox2d.dynamics.Body

class PointNode(
    var posX: Float,
    var posY: Float,
    val nodeId: Int,
) {
    var owner: Body? = null
        private set

    fun assignOwner(body: Body) {
        owner = body
    }
}
