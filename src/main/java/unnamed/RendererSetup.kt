package unnamed

import java.io.File

/** What the gravity renderer draws. */
object RendererSetup {
    /** The layer pictures, back to front, and how far each moves with the tilt. */
    class RenderConfig(val layers: List<File>, val depths: FloatArray)
}
