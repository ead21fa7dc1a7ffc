package unnamed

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
