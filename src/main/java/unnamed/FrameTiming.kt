package unnamed

/** The gravity preview's frame pace. */
object FrameTiming {
    /** Milliseconds between two frames (30 frames a second). */
    val frameCost: Long = 33L
}
