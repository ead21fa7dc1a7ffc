package unnamed

/** The colours and line width of the text lock, read from the PatternLockerView attributes. */
class CellStyleOptions(
    val normalColor: Int,
    val fillColor: Int,
    val hitColor: Int,
    val errorColor: Int,
    val lineWidth: Float
)

/** The cell drawers' names for [CellStyleOptions]. */
typealias Locker = CellStyleOptions
typealias LockerView = CellStyleOptions
