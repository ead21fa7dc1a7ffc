package unnamed

/**
 * One cell of the 3×3 text lock: its [getIndex] (0..8), column [getX] and row [getY], centre and radius in
 * pixels, whether the finger has hit it, and its one-character text.
 */
class Cell(
    private val cellIndex: Int,
    private val column: Int,
    private val row: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    private var hit: Boolean,
    private var cellText: String
) {
    fun getIndex(): Int = cellIndex
    fun getX(): Int = column
    fun getY(): Int = row
    fun centerX(): Float = centerX
    fun centerY(): Float = centerY
    fun radius(): Float = radius
    fun isHit(): Boolean = hit
    fun setHit(hit: Boolean) {
        this.hit = hit
    }
    fun text(): String = cellText
    fun setText(text: String) {
        cellText = text
    }

    /** True when (x, y) lies within the cell's circle. */
    fun isInHitArea(x: Float, y: Float): Boolean {
        val dx = x - centerX
        val dy = y - centerY
        return dx * dx + dy * dy <= radius * radius
    }
}

/** The lock view's name for [Cell]. */
typealias LockerCell = Cell
