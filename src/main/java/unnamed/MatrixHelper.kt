package unnamed

/** Projection matrices for the GL wallpapers. */
object MatrixHelper {

    /** A perspective projection (column-major, as android.opengl.Matrix uses) with [yFovInDegrees] vertical view. */
    fun perspectiveM(m: FloatArray, yFovInDegrees: Float, aspect: Float, n: Float, f: Float) {
        val angle = (yFovInDegrees * Math.PI / 180.0).toFloat()
        val a = (1.0 / Math.tan(angle / 2.0)).toFloat()
        m.fill(0f)
        m[0] = a / aspect
        m[5] = a
        m[10] = -((f + n) / (f - n))
        m[11] = -1f
        m[14] = -((2f * f * n) / (f - n))
    }
}
